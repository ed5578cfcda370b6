/*
 * Android view that draws a label's text with a single Paint, storing the font size in pixels and
 * converting it back to points on read. The setters for text, size and colour call invalidate so
 * the next onDraw repaints. The alignment, line count and break mode setters only store values,
 * which show on the next redraw. onDraw either wraps the text into lines that fit the owner view's
 * width or, for a single line, shortens it with an ellipsis, then hands each line to drawLine for
 * placement.
 */
package com.lg.lgv33.jp.manual;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;


public class UILabelInternal extends View {
	private static final String TAG = "UILabelInternal";
	private String text_;
	private int    numberOfLines_;
	private float  fontSize_;
	private UIColor color_;
	private Paint  paint_;
	private UITextAlignment textAlignment_;
	private UIVerticalTextAlignment verticalTextAlignment_;
	private NSLineBreakMode lineBreakMode_;
	private UIView ownerView_;
	
	public UILabelInternal(Context context, UIView view) {
		super(context);
		text_ = new String();
		ownerView_ = view;
		numberOfLines_ = 1;
		textAlignment_ = UITextAlignment.Left;
		verticalTextAlignment_= UIVerticalTextAlignment.Top;
		lineBreakMode_ = NSLineBreakMode.TruncatingTail;
		paint_ = new Paint();
		paint_.setAntiAlias(true);
		// The paint must already exist here, because setTextColor and setFontSize both write to
		// it.
		setTextColor(UIColor.whiteColor());
		setFontSize(14);
	}

	public void setLineBreakMode(NSLineBreakMode lineBreakMode) {
		lineBreakMode_ = lineBreakMode;
	}
	
	public NSLineBreakMode lineBreakMode() {
		return lineBreakMode_;
	}
	
	public void setNumberOfLines(int numberOfLines) {
		numberOfLines_ = numberOfLines;
	}
	
	public int numberOfLines() {
		return numberOfLines_;
	}
	
	public void setText(String text) {
		text_ = text;
		invalidate();
	}

	public String text() {
		return text_;
	}
	
	public void setFontSize(float size) {
		// Stored in pixels: at scale 2, setFontSize(14) keeps 28 and fontSize() returns 14 again.
		fontSize_ = size * UIScreen.mainScreen().scale();
		paint_.setTextSize(fontSize_);
		invalidate();
	}

	public float fontSize() {
		return fontSize_ / UIScreen.mainScreen().scale();
	}

	public void setTextColor(UIColor color) {
		color_ = color;
		paint_.setColor(color.color());
		invalidate();
	}

	public UIColor textColor() {
		return color_;
	}

	public UITextAlignment textAlignment() {
		return textAlignment_;
	}
	
	public void setTextAlignment(UITextAlignment textAlignment) {
		textAlignment_ = textAlignment;
	}
	
	public UIVerticalTextAlignment verticalTextAlignment() {
		return verticalTextAlignment_;
	}
	
	public void setVerticalTextAlignment(UIVerticalTextAlignment textAlignment) {
		verticalTextAlignment_ = textAlignment;
	}
	
	// Only TruncatingTail is handled; other modes give the string as is.
	private String stringWithLineBreakMode(
			String str, 
			float width, 
			NSLineBreakMode lineBreakMode
			) {
		String ret = str;
		switch(lineBreakMode) {
		case TruncatingTail: {
			float ellipsisWidth = NSString.widthWithPaint(paint_, "...");
			StringBuilder newString = new StringBuilder();
			char c;
			int len = str.length();
			float stringWidth;
			// Characters are added one at a time until the text plus the ellipsis would exceed the
			// width; the last character is then swapped for the ellipsis. With 10 px per
			// character, a 15 px ellipsis and width 30, "ab" measures 35, so "abc" becomes "a...".
			// A string that never overflows comes back whole, with no ellipsis.
			for (int idx=0; idx<len; idx++) {
				c = str.charAt(idx);
				newString.append(c);
				stringWidth = NSString.widthWithPaint(paint_, newString.toString());
				if (stringWidth + ellipsisWidth > width) {
					try {
						newString.replace(newString.length()-1, newString.length(), "...");
					} catch(StringIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					break;
				} else {
					continue;
				}
			}
			ret = newString.toString();
			break;
		}
		default: {
			break;
		}
		}
		return ret;
	}

	private void drawLine(String string, int line, Canvas canvas) {
		Paint.FontMetrics fontMetrics = paint_.getFontMetrics();
		float x = 0;
		float y = 0;
		// Line height is descent plus the absolute ascent, because ascent is negative above the
		// baseline.
		float fontHeight = fontMetrics.descent + Math.abs(fontMetrics.ascent);
		if (verticalTextAlignment_ == UIVerticalTextAlignment.Top) {
			y = Math.abs(fontMetrics.ascent);
			y += (line - 1) * fontHeight;
		} else 
		if (verticalTextAlignment_ == UIVerticalTextAlignment.Center) {
			y = Math.abs(fontMetrics.ascent);
			y += ((ownerView_.bounds().size.height * UIScreen.mainScreen().scale()) - fontHeight) / 2;
			y += (line - 1) * fontHeight;
		}
		float stringWidth = NSString.widthWithPaint(paint_, string);
		// Left alignment keeps x at 0. Center and Right offset from the owner view's width and
		// then multiply by the screen scale.
		if (textAlignment_ == UITextAlignment.Center) {
			x = (ownerView_.bounds().size.width - stringWidth) / 2;
			x *= UIScreen.mainScreen().scale();
		} else
		if (textAlignment_ == UITextAlignment.Right) {
			x = ownerView_.bounds().size.width - stringWidth;
			x *= UIScreen.mainScreen().scale();
		}
		canvas.drawText(string, x, y, paint_);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (paint_ != null) {
			
			// Any line count other than 1, including 0, takes the wrapping path, which draws as
			// many lines as the text needs.
			if (numberOfLines_ != 1) {
				StringBuilder lineString = new StringBuilder();
				int line = 0;
				char c;
				int len = text_.length();
				float viewWidth = ownerView_.bounds().size.width;
				float stringWidth;
				for (int idx=0; idx<len; idx++) {
					c = text_.charAt(idx);
					lineString.append(c);
					stringWidth = NSString.widthWithPaint(paint_, lineString.toString());
					// A line breaks when it grows wider than the owner view, but never while it
					// holds only one character.
					if (stringWidth > viewWidth && lineString.length() > 1) {
						try {
							lineString.delete(lineString.length()-1, lineString.length());
						} catch(StringIndexOutOfBoundsException e) {
							Log.i(TAG, lineString.toString());
							continue;
						}
						// The character that overflowed is removed and read again as the first one
						// of the next line; one wider than the view on its own keeps its line.
						--idx;
						line++;
						drawLine(lineString.toString(), line, canvas);
						lineString = new StringBuilder();
					}
				}
				// Draws whatever is left after the last break; empty text draws nothing.
				if (lineString.length() > 0) {
					line++;
					drawLine(lineString.toString(), line, canvas);
				}
			} else {
				float stringWidth = NSString.widthWithPaint(paint_, text_);
				String drawString = text_;
				// The ellipsis is applied only when the whole text is wider than the owner view.
				if (stringWidth > ownerView_.bounds().size.width) {
					drawString = 
						stringWithLineBreakMode(
								text_, 
								ownerView_.bounds().size.width, 
								lineBreakMode_);
				}
				drawLine(drawString, 1, canvas);
			}
		}
	}
}
