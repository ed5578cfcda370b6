/*
 * Holds an image as a bitmap or as a resource drawable, with its size in points: the pixel
 * dimensions divided by the screen scale. An image can be made by snapshotting a view, from a
 * bitmap, or from a resource id; only the resource path stores a drawable.
 */
package com.lg.lgv33.jp.manual;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

public class UIImage {
	private Bitmap bitmap_;
	private Drawable drawble_;
	private float width_;
	private float height_;
	
	public UIImage(View view) {
		// The snapshot uses RGB_565, which has no alpha channel, and the view needs a nonzero
		// width and height because Bitmap.createBitmap rejects zero.
		Bitmap bitmap = Bitmap.createBitmap(
				view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		initWithBitmap(bitmap);
	}

	public UIImage(Bitmap bitmap){
		initWithBitmap(bitmap);
	}
	
	public UIImage(int resourceId) {
		initWithResourceId(resourceId);
	}
	
	private void initWithResourceId(int resourceId) {
		drawble_ = MainActivity.context().getResources().getDrawable(resourceId);
		// This is an exact class match, so a subclass of BitmapDrawable gets neither a bitmap nor
		// a size.
		if (drawble_.getClass().equals(BitmapDrawable.class)) {
			BitmapDrawable bmpDrawable = (BitmapDrawable)drawble_;
			initWithBitmap(bmpDrawable.getBitmap());
		} else if (drawble_.getClass().equals(NinePatchDrawable.class)) {
			// other drawables keep no bitmap and no size
		}
	}
	
	private void initWithBitmap(Bitmap bitmap) {
		bitmap_ = bitmap;
		// At scale 2, a 300 by 200 pixel bitmap gives width 150 and height 100.
		height_ = bitmap_.getHeight() / UIScreen.mainScreen().scale();
		width_ = bitmap_.getWidth() / UIScreen.mainScreen().scale();
	}

	public Bitmap bitmap() {
		return bitmap_;
	}

	public Drawable drawble() {
		return drawble_;
	}

	public float width() {
		return width_;
	}

	public float height() {
		return height_;
	}
}
