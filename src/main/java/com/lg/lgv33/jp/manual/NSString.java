package com.lg.lgv33.jp.manual;

import android.graphics.Paint;
import android.util.Log;

/**
 * マニュアルサポート：NSString
 * 
<br><table>
<tr><td><u>メソッド名</u></td><td><u>　リターン値</u></td><td><u>　引数</u></td></tr>
<tr><td>sizeWithFont</td><td>CGSize</td><td>(UIFont)</td></tr>
<tr><td>sizeWithFontForWidth</td><td>CGSize</td><td>(UIFont, float, NSLineBreakMode)</td></tr>
<tr><td>nativeString</td><td>String</td><td>()</td></tr>
<tr><td>static widthWithPaint</td><td>float</td><td>(final Paint p, final String string)</td></tr>
</table>

<br>
<li>定数 {@link #kLineSpace} <font color="gray">行の間隔</font></li>
<li>定数 {@link #TAG} <font color="gray">ログ出力用タグ</font></li>
 */
public class NSString extends NSObject {
	
	public static final String TAG = "NSString";
	
	/**
	 * 実装用のjavaSE標準String
	 */
	private String string_;
	
	public static final float kLineSpace = 5;
	
	public NSString(final String string) {
		string_ = string;
	}
	
	public String nativeString() {
		return string_;
	}
	
	
	
	/**
	 * Converts the Paint width in pixels to screen points, e.g. 90 px at scale 3 gives 30.
	 */
	public static float widthWithPaint(final Paint p, final String string) {
		return p.measureText(string) / 
			UIScreen.mainScreen().scale();
	}
	
	/**
	 * 文字列の幅と1行分の高さを、画面のスケールで割った値で返す
	 */
	private CGSize sizeWithPaint(final Paint p, final String string) {
		float width = widthWithPaint(p, string_);	
		Paint.FontMetrics m = p.getFontMetrics();
		
		return new CGSize(width,
			(Math.abs(m.ascent) + m.descent) /	
				UIScreen.mainScreen().scale());
	}

	public CGSize sizeWithFont(UIFont font) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		
		p.setTextSize(font.pointSize());
		return sizeWithPaint(p, string_);
	}

	public CGSize sizeWithFontForWidth(UIFont font, float width,
		NSLineBreakMode lineBreakMode) {
		// An empty string returns 0 x 0 without measuring.
		if(string_.length() == 0) return new CGSize(0,0);
		Paint p = new Paint();
		
		p.setAntiAlias(true);
		p.setTextSize(font.pointSize());
		
		int line = 0;
		StringBuilder lineString = new StringBuilder();
		
		
		// 1文字ずつ足していき、幅を超えたら改行として数える
		int len = string_.length();
		// Greedy wrap by character: when adding a character overflows, it is dropped, a line is
		// counted, and i -= 1 retries it at the start of a new line. A character wider than the
		// width on its own keeps a line to itself.
		for(int i=0; i<len; i++) {
			char ch = string_.charAt(i);
			lineString.append(ch);
			float measureWidth =
				widthWithPaint(p, lineString.toString());
			
			if (measureWidth > width && lineString.length() > 1) {
				try {
					// width を超えているので、直前の文字列の最後を消し、
					// その次から再スタート
					lineString.delete(lineString.length() -1, lineString.length());
				} catch (StringIndexOutOfBoundsException e) {
					Log.i(TAG, lineString.toString());
					continue;
				}
				i -= 1;
				line += 1;
				lineString = new StringBuilder();
			}
		}
		
		// バッファ文字残っているとき追加
		if(lineString.length() > 0){
			line += 1;
			
		}
		
		//高さ計算
		Paint.FontMetrics m = p.getFontMetrics();
		// Example: ascent -30, descent 8, 3 lines, scale 2 gives height 57. Width is the requested
		// width, not the measured text width; kLineSpace is not added.
		float height = (Math.abs(m.ascent) + m.descent) * line / 
				UIScreen.mainScreen().scale();
		
		return new CGSize(width,height);
	}	
}
