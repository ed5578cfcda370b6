/*
 * An ImageView subclass that paints its own row or column of tabs and shows the view of whichever
 * tab the user touches. setTabOrientation must run before the first draw or touch, because it
 * installs the layout strategy and default backgrounds that onDraw and onTouchEvent use without
 * checks. The strategy splits the drawing rect, less marginBothEnd_ at each end, into equal
 * sections, one per entry in tabs_. Both painting and hit-testing go through that split. A touch
 * on another tab updates currentTabIndex_ and notifies the delegate; only when it was notified is
 * the tab's view shown and the control redrawn.
 */
package com.lg.lgv33.jp.manual.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lg.lgv33.jp.manual.R;

import java.util.ArrayList;

public class UIAndroidTabController extends ImageView {
	public enum TabOrientation {
		TabOrientationVertical,
		TabOrientationHorizontal,
		;
	}
	
	/**
	 * Stays null until setTabOrientation picks the horizontal or vertical implementation.
	 */
	private TabOrientationStrategy tabLayoutStrategy_;
	private Drawable tabBackgroundDrawable_ = null;
	private Drawable activeTabBackgroundDrawable_ = null;
	private Paint textPaint_ = null;
	private Paint activeTextPaint_ = null;
	protected int currentTabIndex_ = 0;
	protected View currentView_ = null;
	private Delegate delegate_;
	protected TabOrientation tabOrientation_;
	protected int marginBothEnd_ = 0;	// 左右(上下)余白のpx
	private ArrayList<TabItem> tabs_ = new ArrayList<TabItem>();
	/**
	 * Pixels the vertical layout adds to the text x and subtracts from the text baseline y.
	 */
	private static final int kTextDrawOffsetWhenTabOrientationVertical = 4;
	
	public UIAndroidTabController(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupTextPaint();
	}
	
	public UIAndroidTabController(Context context) {
		this(context, null);
	}
	
	/**
	 * Returns the live list, so tabs added through it change the section count used by layout and
	 * hit-testing.
	 */
	public ArrayList<TabItem> getTabs() {
		return tabs_;
	}
	
	public int getMargin() {
		return marginBothEnd_;
	}

	public void setMargin(int marginBothEnd) {
		this.marginBothEnd_ = marginBothEnd;
	}
	
	public int getCurrentTabIndex() {
		return currentTabIndex_;
	}
	
	/**
	 * Not range-checked and does not redraw or switch views; an index outside the list leaves no
	 * tab drawn as active.
	 */
	public void setCurrentTabIndex(int index) {
		currentTabIndex_ = index;
	}
	
	void setupTextPaint()
	{
		activeTextPaint_ = new Paint();
		textPaint_ = new Paint();
		float density = getContext().getResources().getDisplayMetrics().density;
		// Converts 22 dp to px, rounded to nearest: density 2.0 gives 44.5, cast to 44.
		int fontSize = (int)(22 * density + 0.5f);
		activeTextPaint_.setTextAlign(Paint.Align.CENTER);
		activeTextPaint_.setFakeBoldText(true);
		activeTextPaint_.setTextSize(fontSize);
		activeTextPaint_.setColor(Color.WHITE);
		textPaint_.setTextAlign(Paint.Align.CENTER);
		textPaint_.setTextSize(fontSize);
		textPaint_.setFakeBoldText(true);
		textPaint_.setColor(0xff666666);
		activeTextPaint_.setAntiAlias(true);
		textPaint_.setAntiAlias(true);
	}
	
	/**
	 * Returns -1 for an index outside the list; invokeOnTabChangeListener treats that as no
	 * selection.
	 */
	int getCurrentTabId() {
		if (currentTabIndex_ >= 0 && currentTabIndex_ < tabs_.size()) {
			return tabs_.get(currentTabIndex_).getId();
		} else {
			return -1;
		}
	}
	
	public void addTabSpec(TabItem tabSpec) {
		tabs_.add(tabSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// background drawable
		for (int i = 0; i < tabs_.size(); i++) {
			TabItem tab = tabs_.get(i);
			Rect area = tabLayoutStrategy_.getDrawAreaAt(i);
			
			if (tab.backgroundDrawable_ != null) {
				tab.backgroundDrawable_.setBounds(area);
				tab.backgroundDrawable_.draw(canvas);
			} else {
				// Falls back to the orientation's default set by setTabOrientation when the tab
				// has no own drawable.
				tabBackgroundDrawable_.setBounds(area);
				tabBackgroundDrawable_.draw(canvas);
			}
			// Active text is skipped here so it can be drawn after the active background and not
			// be covered by it.
			if (currentTabIndex_ != i) {
				// inactive tab text
				Point pt = tabLayoutStrategy_.getTextDrawPointAt(i);
				canvas.drawText(tab.getText(), pt.x, pt.y, textPaint_);
			}
		}

		// active tab background, drawn last so it overlaps its neighbours; none while the index
		// lies outside the tab list
		if (currentTabIndex_ < 0 || currentTabIndex_ >= tabs_.size()) {
			return;
		}
		TabItem tab = tabs_.get(currentTabIndex_);
		Rect area = tabLayoutStrategy_.getDrawAreaWhenActiveAt(currentTabIndex_);
		if (tab.activeBackgroundDrawable_ != null) {
			tab.activeBackgroundDrawable_.setBounds(area);
			tab.activeBackgroundDrawable_.draw(canvas);
		} else {
			activeTabBackgroundDrawable_.setBounds(area);
			activeTabBackgroundDrawable_.draw(canvas);
		}
		
		// text
		Point pt = tabLayoutStrategy_.getTextDrawPointAt(currentTabIndex_);
		canvas.drawText(tab.getText(), pt.x, pt.y, activeTextPaint_);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:	// 触れられたら
		case MotionEvent.ACTION_MOVE:	// スライドされたら
			// Touches in the margins can yield -1 or tabs.size(); a touch less than one section
			// left of the margin truncates toward zero, e.g. -0.5 becomes tab 0.
			int tab = tabLayoutStrategy_.getPressedTab(event);
			if (currentTabIndex_ != tab && tab >= 0 && tab < tabs_.size()) {
				currentTabIndex_ = tab;
				// Without a delegate the index still changes, but the view switch and invalidate
				// are skipped.
				if (invokeOnTabChangeListener()) {
					currentView_ = tabs_.get(currentTabIndex_).view_;
					showActiveView();
					invalidate();
				}			
			}
			break;
		default:
			break;
		}
	    // Consuming every event keeps the MOVE events coming, so sliding across the strip changes
	    // tabs continuously.
	    return true;
	}
	
	/**
	 * GONE also removes hidden views from layout; tabs without a view are left untouched.
	 */
	public void showActiveView() {
		for (int i = 0; i < tabs_.size(); i++) {
			TabItem tab = tabs_.get(i);
			if (tab.view_ != null) {
				tab.view_.setVisibility(i == currentTabIndex_ ? View.VISIBLE : View.GONE);
			}
		}
	}
	
	public void setDelegate(Delegate listener) {
		delegate_ = listener;
	}
	
	/**
	 * True only after the delegate has been given a valid tab id; false when no delegate is set or
	 * the index is outside the list.
	 */
	private boolean invokeOnTabChangeListener() {
		if (delegate_ != null) {
			int tabId = getCurrentTabId();
			if (tabId >= 0) {
				delegate_.tabControllerDidSelectTab(tabId);
				return true;
			}
		}
		return false;
	}
	
	public TabOrientation getTabOrientation() {
		return tabOrientation_;
	}
	
	public void setTabOrientation(TabOrientation tabOrientation) {
		this.tabOrientation_ = tabOrientation;
		
		// Each call reloads the default drawables and replaces the strategy, so switching
		// orientation at runtime also swaps the artwork.
		switch (tabOrientation) {
		case TabOrientationVertical:
			tabLayoutStrategy_ = new TabOrientationVerticalStrategy(this);
			tabBackgroundDrawable_ = getResources().getDrawable(R.drawable.tab_mid);
			activeTabBackgroundDrawable_ = getResources().getDrawable(R.drawable.tab_active);
			break;
		case TabOrientationHorizontal:
			tabLayoutStrategy_ = new TabOrientationHorizontalStrategy(this);
			tabBackgroundDrawable_ = getResources().getDrawable(R.drawable.tab_land_mid);
			activeTabBackgroundDrawable_ = getResources().getDrawable(R.drawable.tab_land_active);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * All four methods work on the same equal split of the drawing rect, so drawn tabs and touch
	 * targets line up.
	 */
	private interface TabOrientationStrategy {
		Rect getDrawAreaAt(int index);
		Rect getDrawAreaWhenActiveAt(int index);
		Point getTextDrawPointAt(int index);
		int getPressedTab(MotionEvent event);
	}
	
	private class TabOrientationHorizontalStrategy implements TabOrientationStrategy {
		private UIAndroidTabController mTabHost;
		public TabOrientationHorizontalStrategy(UIAndroidTabController tabHost) {
			mTabHost = tabHost;
		}
		
		@Override
		public int getPressedTab(MotionEvent event) {
			Rect area = new Rect();
			mTabHost.getDrawingRect(area);
			
			// No half-pixel padding here, unlike the draw methods: width 400, margin 20, 4 tabs
			// gives section 90, and x=200 gives (200-20)/90 = tab 2.
			float sectionWidth = ((float)area.width() - marginBothEnd_ * 2) / mTabHost.getTabs().size();
			// The left margin is removed before dividing, as in drawing.
			return (int)((event.getX() - marginBothEnd_) / sectionWidth);
		}
		
		@Override
		public Rect getDrawAreaAt(int index) {
			TabItem tab = tabs_.get(index);
			Rect area = new Rect();
			mTabHost.getDrawingRect(area);
			
			// With width 400, margin 20, 4 tabs the section is 90.5; tab 2 then has left 201 and
			// spans 200 to 292 before expansion, 1 px past each edge so neighbours overlap.
			float sectionWidth = (float)(area.width() - marginBothEnd_ * 2) / mTabHost.getTabs().size() + 0.5f;

			float left = area.left + index * sectionWidth + marginBothEnd_;
			Rect result = new Rect((int)left - 1 - tab.drawStartExpandSize_, area.top, (int)(left + sectionWidth) + 1 + tab.drawEndExpandSize_,
					area.bottom);
			return result;
		}
		
		@Override
		public Rect getDrawAreaWhenActiveAt(int index) {
			TabItem tab = tabs_.get(index);
			Rect area = new Rect();
			mTabHost.getDrawingRect(area);
			
			float sectionWidth = (float)(area.width() - marginBothEnd_ * 2) / mTabHost.getTabs().size() + 0.5f;

			float left = area.left + index * sectionWidth + marginBothEnd_;
			// Same geometry as getDrawAreaAt but widened by the active expand sizes, letting the
			// selected tab spread over its neighbours.
			Rect result = new Rect((int)left - 1 - tab.drawStartExpandSizeWhenActive_, area.top, (int)(left + sectionWidth + 1 + tab.drawEndExpandSizeWhenActive_),
					area.bottom);
			return result;
		}

		@Override
		public Point getTextDrawPointAt(int index) {
			TabItem tab = tabs_.get(index);
			Rect textSize = tab.textSize(textPaint_);
			// Half the ink height added to the vertical centre puts the baseline so the glyphs sit
			// roughly centred.
			int offset = textSize.height() / 2;
			
			Rect area = new Rect();
			mTabHost.getDrawingRect(area);
			
			float sectionWidth = (float)(area.width() - marginBothEnd_ * 2) / mTabHost.getTabs().size() + 0.5f;

			float left = area.left + index * sectionWidth + marginBothEnd_;
			// With Paint.Align.CENTER the x given is the middle of the text, here the section
			// centre.
			return new Point((int)(left + sectionWidth / 2), (area.bottom - area.top) / 2 + offset);
		}
	}
	
	private class TabOrientationVerticalStrategy implements TabOrientationStrategy {
		private UIAndroidTabController mTabHost;
		public TabOrientationVerticalStrategy(UIAndroidTabController tabHost) {
			mTabHost = tabHost;
		}
		
		@Override
		public int getPressedTab(MotionEvent event) {
			Rect area = new Rect();
			mTabHost.getDrawingRect(area);
			
			float sectionHeight = ((float)area.height() - marginBothEnd_ * 2) / mTabHost.getTabs().size();
			// Same mapping as the horizontal case, applied to y and height.
			return (int)((event.getY() - marginBothEnd_) / sectionHeight);
		}
		
		@Override
		public Rect getDrawAreaAt(int index) {
			TabItem tab = tabs_.get(index);
			Rect area = new Rect();
			mTabHost.getDrawingRect(area);
			float sectionHeight = ((float)area.height() - marginBothEnd_ * 2) / mTabHost.getTabs().size() + 0.5f;

			float top = area.top + index * sectionHeight + marginBothEnd_;
			// Rounding and 1 px overlap follow the horizontal layout, along y instead of x.
			Rect result = new Rect(area.left, (int)top - 1 - tab.drawStartExpandSize_, area.right, (int)(top + sectionHeight + 1 + tab.drawEndExpandSize_));
			return result;
		}
		
		@Override
		public Rect getDrawAreaWhenActiveAt(int index) {
			TabItem tab = tabs_.get(index);
			Rect area = new Rect();
			mTabHost.getDrawingRect(area);
			
			float sectionHeight = ((float)area.height() - marginBothEnd_ * 2) / mTabHost.getTabs().size() + 0.5f;

			float top = area.top + index * sectionHeight + marginBothEnd_;
			Rect result = new Rect(area.left, (int)top - 1 - tab.drawStartExpandSizeWhenActive_, area.right, (int)(top + sectionHeight + 1 + tab.drawEndExpandSizeWhenActive_));
			return result;
		}

		@Override
		public Point getTextDrawPointAt(int index) {
			TabItem tab = tabs_.get(index);
			Rect textSize = tab.textSize(textPaint_);
			int offset = textSize.height() / 2;
			
			Rect area = new Rect();
			mTabHost.getDrawingRect(area);
			
			float sectionHeight = ((float)area.height() - marginBothEnd_ * 2) / mTabHost.getTabs().size() + 0.5f;

			float top = area.top + index * sectionHeight + marginBothEnd_;
			// Text is centred across the full width, then nudged right and up by
			// kTextDrawOffsetWhenTabOrientationVertical.
			return new Point((area.right - area.left) / 2 + kTextDrawOffsetWhenTabOrientationVertical, (int)(top + sectionHeight / 2) + offset - kTextDrawOffsetWhenTabOrientationVertical);
		}
	}
	
	/**
	 * Receives the tab's id, not its position in the list.
	 */
	public interface Delegate {
		void tabControllerDidSelectTab(int tabId);
	}
	
	/**
	 * Null drawables fall back to the controller defaults. Expand sizes are pixels added before
	 * (left or top) and after (right or bottom) the section when drawing; touch areas ignore them.
	 */
	public static class TabItem {
		protected int id_;
		protected String text_;
		protected View view_ = null;
		protected Drawable backgroundDrawable_ = null;
		protected Drawable activeBackgroundDrawable_ = null;
		protected int drawStartExpandSize_ = 0;
		protected int drawEndExpandSize_ = 0;
		protected int drawStartExpandSizeWhenActive_ = 0;
		protected int drawEndExpandSizeWhenActive_ = 0;

		public TabItem(int id, String text, View view) {
			id_ = id;
			text_ = text;
			view_ = view;
		}
		
		public int getId()
		{
			return id_;
		}
		
		public String getText() {
			return text_;
		}

		public void setText(String text) {
			text_ = text;
		}
		
		public View getView() {
			return view_;
		}

		public void setView(View view) {
			view_ = view;
		}

		public Drawable getBackgroundDrawable() {
			return backgroundDrawable_;
		}

		public void setBackgroundDrawable(Drawable backgroundDrawable) {
			backgroundDrawable_ = backgroundDrawable;
		}

		public Drawable getActiveBackgroundDrawable() {
			return activeBackgroundDrawable_;
		}

		public void setActiveBackgroundDrawable(Drawable activeBackgroundDrawable) {
			activeBackgroundDrawable_ = activeBackgroundDrawable;
		}
		
		public int getDrawStartExpandSize() {
			return drawStartExpandSize_;
		}

		public void setDrawStartExpandSize(int drawStartExpandSize) {
			drawStartExpandSize_ = drawStartExpandSize;
		}

		public int getDrawEndExpandSize() {
			return drawEndExpandSize_;
		}

		public void setDrawEndExpandSize(int drawEndExpandSize) {
			drawEndExpandSize_ = drawEndExpandSize;
		}

		public int getDrawStartExpandSizeWhenActive() {
			return drawStartExpandSizeWhenActive_;
		}
		
		public void setDrawStartExpandSizeWhenActive(int drawStartExpandSizeWhenActive)
		{
			drawStartExpandSizeWhenActive_ = drawStartExpandSizeWhenActive;
		}
		
		public int getDrawEndExpandSizeWhenActive() {
			return drawEndExpandSizeWhenActive_;
		}
		
		public void setDrawEndExpandSizeWhenActive(int drawEndExpandSizeWhenActive)
		{
			drawEndExpandSizeWhenActive_ = drawEndExpandSizeWhenActive;
		}
		
		/**
		 * The compound add truncates the running sum at each step: widths 10.6 and 10.6 give 10,
		 * then 20.
		 */
		public int textWidth(Paint paint) {
			int width = 0;
			int count = text_.length();
			float[] widths = new float[count];
			paint.getTextWidths(text_, widths);
			
			for (int i = 0; i < count; ++i){
				width += widths[i];
			}
			return width;
		}
		
		/**
		 * Bounds are relative to the baseline (top is usually negative); the layouts use only
		 * their height.
		 */
		public Rect textSize(Paint paint) {
			int lengthOfText = text_.length();
			Rect r = new Rect();
			paint.getTextBounds(text_, 0, lengthOfText, r);
			return r;
		}
	}
}
