/*
 * Holds a font size already multiplied by the screen scale, and reads the user's system font
 * scale, which defaults to 1.0 when unset.
 */
package com.lg.lgv33.jp.manual;

import android.provider.Settings;

public class UIFont extends NSObject {
	private float fontSize_;
	
	public static UIFont systemFontOfSize(float fontSize) {
		UIFont font = new UIFont();
		// pointSize returns this scaled value, so 14 at scale 2 gives 28.
		font.fontSize_ = fontSize * UIScreen.mainScreen().scale();
		return font;
	}

	public float pointSize() {
		return fontSize_;
	}

	public static float systemFontScale() {
		return Settings.System.getFloat(
				MainActivity.mainActivity().getContentResolver(),
				Settings.System.FONT_SCALE, 1.0F);
	}

}
