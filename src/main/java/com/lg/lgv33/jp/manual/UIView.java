/*
 * Builds a view tree on Android GlueViews, where each GlueView's tag points back to its UIView, so
 * superview and subviews are read from the Android parent and children rather than stored here.
 * Frame and bounds are kept in fields and pushed to the GlueView as layout params. For touches,
 * hitTest finds the deepest interactive view and convertPointFromView maps points across the tree,
 * allowing for scroll offsets. The _touchesX methods hand each event first to every gesture
 * recognizer, then to the view's own touchesX.
 */
package com.lg.lgv33.jp.manual;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lg.lgv33.jp.manual.glue.GlueView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class UIView extends UIResponder {

	private static final String TAG = "UIView";
	
	private int tag_ = 0;
	private CGRect frame_ = CGRect.Zero();
	/**
	 * Always has origin zero and the frame's size; both setFrame and the constructor keep it so.
	 */
	private CGRect bounds_ = CGRect.Zero();
	/**
	 * A set, so adding the same recognizer twice keeps one entry; its iteration order is
	 * unspecified.
	 */
	private HashSet<UIGestureRecognizer> gestureRecognizers_ = new HashSet<UIGestureRecognizer>();
	private boolean isUserInteractionEnabled_ = true;
	
	/**
	 * The constructor tags this GlueView with its UIView, which superview() and subviews() depend
	 * on.
	 */
	private GlueView glueView_ = new GlueView(MainActivity.context()); 
	
	public void setGlueView(GlueView glueView) {
		glueView_ = glueView;
	}
	
	/**
	 * Keeps the current size; for example, center (100,50) with 40×20 bounds gives a frame origin
	 * of (80,40).
	 */
	public void setCenter(CGPoint center) {
		float x = center.x - bounds_.size.width / 2;
		float y = center.y - bounds_.size.height / 2;
		setFrame(CGRect.make(x, y, bounds_.size.width, bounds_.size.height));
	}
	
	public CGPoint center() {
		float x = frame_.origin.x + bounds_.size.width / 2;
		float y = frame_.origin.y + bounds_.size.height / 2;
		return new CGPoint(x, y);
	}

	public void setFrame(CGRect frame) {
		// An equal frame skips both the bounds reset and the new layout params.
		if (!frame.equals(frame_)) {
			frame_ = frame;
			bounds_ = CGRect.make(0, 0, frame.size.width, frame.size.height);
			glueView_.setLayoutParams(new GlueView.LayoutParams(frame));
		}
	}
	
	public int tag() {
		return tag_;
	}
	
	public void setTag(int tag) {
		tag_ = tag;
	}
	
	public void setUserInteractionEnabled(boolean yesOrNo) {
		if (isUserInteractionEnabled_ != yesOrNo) {
			isUserInteractionEnabled_ = yesOrNo;
		}
	}
	
	public boolean isUserInteractionEnabled() {
		return isUserInteractionEnabled_;
	}

	public void addGestureRecognizer(UIGestureRecognizer gestureRecognizer) {
		gestureRecognizer.setView(this);

		// The test is an exact class match, so subclasses of UIButton do not get addTarget.
		if (this.getClass().equals(UIButton.class)) {
			((UIButton)this).addTarget(gestureRecognizer, -1);
		}
		gestureRecognizers_.add(gestureRecognizer);
	}
	
	public void removeGestureRecognizer(UIGestureRecognizer gestureRecognizer) {
		gestureRecognizers_.remove(gestureRecognizer);
	}
	
	@SuppressLint("NewApi") 
	public float alpha() {
		return glueView().getAlpha();
	}
	
	public boolean isHidden() {
		// Only INVISIBLE counts as hidden; GONE does not.
		return glueView_.getVisibility() == View.INVISIBLE;
	}
	
	/**
	 * Walks up through superviews and returns the first UIWindow ancestor, or null at the root;
	 * the view itself is never returned.
	 */
	public UIWindow window() {
		UIView parent = this;
		do {
			parent = parent.superview();
			if (parent == null) {
				break;
			}
			if (parent instanceof UIWindow) {
				break;
			}
		} while (true);
		
		return (UIWindow)parent;
	}

	public CGRect bounds() {
		return bounds_;
	}
	
	public CGRect frame() {
		return frame_;
	}

	public GlueView glueView() {
		return glueView_;
	}
	
	public void computeScrollChain () {
	}
	
	public UIView(CGRect frame) {
		// The tag is set first so that the tree lookups can map this GlueView back to its UIView.
		glueView_.setTag(this);
		
		frame_ = frame;
		bounds_ = CGRect.make(0, 0, frame.size.width, frame.size.height);
		
		glueView_.setLayoutParams(new GlueView.LayoutParams(frame));
	}
	
	@SuppressLint("NewApi") 
	public void setAlpha(float alpha) {
		glueView_.setAlpha(alpha);
		// Pushes the same alpha to every descendant, overwriting their own values.
		for (NSObject subView : subviews().objects()) {
			UIView v = (UIView)subView;
			v.setAlpha(alpha);
		}
	}
	
	public void bringSubviewToFront(UIView view) {
		glueView_.bringChildToFront(view.glueView());
	}
	
	public void addSubview(UIView view) {
		// An Android view can have only one parent, so it is detached before being re-added.
		if (view.superview() != null) {
			view.removeFromSuperView();
		}
		
		glueView_.addView(view.glueView());
	}
	
	public void insertSubview(UIView view, int index) {
		if (view.superview() != null) {
			view.removeFromSuperView();
		}
		glueView_.addView(view.glueView(), index);
	}
	
	/**
	 * Returns -1 when there is no UIView superview.
	 */
	private int indexInSuperView() {
		UIView superview = superview();
		int i = -1;
		if (superview != null) {
			ViewGroup parent = (ViewGroup)glueView().getParent();
			i = parent.indexOfChild(glueView());
		}
		return i;
	}
	
	public void insertSubviewAboveSubview(UIView view, UIView siblingSubview) {
		if (view.superview() != null) {
			view.removeFromSuperView();
		}
		int siblingSubviewIndex = siblingSubview.indexInSuperView();
		// When the sibling has no superview, the view is still detached but nothing is inserted.
		if (siblingSubviewIndex != -1) {
			// Index plus one places the view just above the sibling in child order, which is
			// drawing order.
			insertSubview(view, siblingSubviewIndex + 1 );
		}

	}

	public void insertSubviewBelowSubview(UIView view, UIView siblingSubview) {
		if (view.superview() != null) {
			view.removeFromSuperView();
		}
		
		int siblingSubviewIndex = siblingSubview.indexInSuperView();
		if (siblingSubviewIndex != -1) {
			insertSubview(view, siblingSubviewIndex );
		}
		
	}

	/**
	 * Rebuilt on every call from the GlueView's children, skipping non-GlueView children; the last
	 * entry is the frontmost.
	 */
	public NSMutableArray subviews() {
		NSMutableArray views = new NSMutableArray();
		
		for (int i = 0; i < glueView().getChildCount(); i++) {
		    if (GlueView.class.isAssignableFrom(glueView().getChildAt(i).getClass())) {
		        GlueView iosView = (GlueView)glueView().getChildAt(i);
		        views.addObject((NSObject)iosView.getTag());
		    }
		}
		
		return views;
	}
	
	public UIView superview() {
		
		ViewParent parent = glueView_.getParent();
		
		// A parent that is a plain Android view, not a GlueView, counts as having no superview.
		if (parent != null && parent instanceof GlueView) {
			return (UIView)(((GlueView)parent).getTag());
		} else {
			return null;
		}
	}
	
	synchronized public void removeFromSuperView() {
		UIView superView = superview();
		if (superView != null) {
			superView.glueView().removeView(glueView_);
		}
	}
	
	public void setNeedsDisplay() {
		glueView_.requestLayout();
	}
	
	public void layoutSubviews() {
	}
	
	public void sizeToFit() {
		// sub class implements this method when it is needed.
	}
	
	public void setBackgroundColor(UIColor color) {
		glueView_.setBackgroundColor(color.color());
	}
	
	@SuppressLint("NewApi") 
	public void setBackgroundImage(final UIImage image) {
		// A null image clears the background to transparent.
		if (image == null) {
			glueView_.setBackgroundColor(Color.TRANSPARENT);
		} else {
			// Images made from a bitmap or a view have no drawable; their bitmap is shown.
			glueView_.setBackgroundDrawable(image.drawble() != null ? image.drawble()
					: new BitmapDrawable(glueView_.getResources(), image.bitmap()));
		}
	}
	
	// Converts a point given in the coordinates of view into this view's coordinates.
	// Returns null when the two views do not share a tree.
	public CGPoint convertPointFromView(CGPoint point, UIView view) {
		
		// Works on a copy, so the caller's point is never changed.
		CGPoint p = point == null ? null : new CGPoint(point.x, point.y);
		
		if (view == this) {
			// If from is equal to to, we can simply return p immediately.
			return p;
		}
		
	    if (view == null) {
	    	// try window if view == null, means point is a window location.
	    	view = window();
	    }
		
		// This first loop turns a point in an ancestor's coordinates into this view's. For
		// example, with this view at (10,20) in a parent scrolled by (0,5), the point (30,40) in
		// the parent becomes (30-10+0, 40-20+5) = (20,25).
		UIView lastfrom = this;
		UIView parent;
		
		// First, from this view upward to the root
		for (;;) {
			parent = lastfrom.superview();
			
			if (parent == null) {
				// lastfrom is the root of this view's tree
				break;
			}
			
			CGRect frame = lastfrom.frame();
			p.x -= frame.origin.x;
			p.y -= frame.origin.y;

			p.x += parent.glueView().scrollX();
			p.y += parent.glueView().scrollY();
			
			lastfrom = parent;
			
			if (parent == view) {
				// view was found in the chain of this view's ancestors.
				return p;
			}
		}
		
		// view can only still be null here if window() returned null above.
		UIView lastto;
		
		if (view == null) {
			lastto = window();
		} else {
			lastto = view;
		}
		
		if (lastto == null) {
			// no window to convert from
			return null;
		}
		
		//
		// Second, go from view upward to the root found above.
		//
		for (;;) {
			parent = lastto.superview();
			
			if (parent == null) {
				// view is not on the same tree
				return null;
			}
			
			CGRect frame = lastto.frame();
			p.x += frame.origin.x;
			p.y += frame.origin.y;

			// Each step up takes the parent's scroll off again.
			p.x -= parent.glueView().scrollX();
			p.y -= parent.glueView().scrollY();
			
			lastto = parent;
			
			// Both chains must end at the same root; reaching lastfrom means the point now sits in
			// root coordinates, already mapped down to this view by the first loop.
			if (parent == lastfrom) {
				// lastfrom was found in the chain of view's ancestors.
				return p;
			}
		}
	}
		
	public UIView hitTest(CGPoint point) {
		
		// Views that have interaction disabled, are hidden, or have zero alpha block the hit for
		// themselves and their whole subtree.
		if (!isUserInteractionEnabled_ || isHidden() || !(alpha() > 0)) {
			return null;
		}
		CGRect frame = frame();
		// The incoming point is in superview coordinates; localPoint is in this view's coordinates.
		CGPoint localPoint = new CGPoint(point.x - frame.origin.x, point.y - frame.origin.y);
		NSMutableArray children = subviews();
		// Children are checked from back to front, so the frontmost child that hits wins over this
		// view.
		for (int i = children.count() - 1; i >= 0; i--) {
			UIView view = (UIView)children.objectAtIndex(i);
			UIView superView = superview();
			float scrollX = 0, scrollY = 0;
			
			// This view's scroll offset is added only when it has a superview, so a root view's
			// scroll is ignored.
			if (superView != null) {
				scrollX = glueView().scrollX();
				scrollY = glueView().scrollY();
			}
			UIView hitView = view.hitTest(new CGPoint(localPoint.x + scrollX, localPoint.y + scrollY));
			if (hitView != null) {
				return hitView;
			}
		}
		
		if (pointInside(localPoint)) {
			return this;
		}

		return null;
	}

	public boolean pointInside(CGPoint point) {
		if (point == null || frame() == null) {
			return false;
		}
		CGRect frame = frame();
		// Edges are excluded; with a width of 100, only 0 < x < 100 is inside, so x = 0 misses.
		if (point.x <= 0 || point.y <= 0 || point.x >= frame.size.width || point.y >= frame.size.height) {
			return false;
		}
			
		return true;
	}

	/**
	 * Recognizers see the touch before the view's own handler, in the set's unspecified order; the
	 * _touchesX methods below follow the same pattern.
	 */
	public void _touchesBegan(Set<UITouch> touches, UIEvent event) {
		for (Iterator<UIGestureRecognizer> itr = gestureRecognizers_.iterator(); itr.hasNext();) {
			UIGestureRecognizer gestureRecognizer = itr.next();
			gestureRecognizer.touchesBegan(touches, event);
		}
		touchesBegan(touches, event);
	}
	
	public void _touchesMoved(Set<UITouch> touches, UIEvent event) {
		for (Iterator<UIGestureRecognizer> itr = gestureRecognizers_.iterator(); itr.hasNext();) {
			UIGestureRecognizer gestureRecognizer = itr.next();
			gestureRecognizer.touchesMoved(touches, event);
		}
		touchesMoved(touches, event);
	}
	
	public void _touchesEnded(Set<UITouch> touches, UIEvent event) {
		for (Iterator<UIGestureRecognizer> itr = gestureRecognizers_.iterator(); itr.hasNext();) {
			UIGestureRecognizer gestureRecognizer = itr.next();
			gestureRecognizer.touchesEnded(touches, event);
		}
		touchesEnded(touches, event);
	}
	
	public void _touchesCancelled(Set<UITouch> touches, UIEvent event) {
		for (Iterator<UIGestureRecognizer> itr = gestureRecognizers_.iterator(); itr.hasNext();) {
			UIGestureRecognizer gestureRecognizer = itr.next();
			gestureRecognizer.touchesCancelled(touches, event);
		}
		touchesCancelled(touches, event);
	}
	
	@Override
	public void touchesBegan(Set<UITouch> touches, UIEvent event) {
	}
	
	@Override
	public void touchesMoved(Set<UITouch> touches, UIEvent event) {
	}
	
	@Override
	public void touchesEnded(Set<UITouch> touches, UIEvent event) {
	}
	
	@Override
	public void touchesCancelled(Set<UITouch> touches, UIEvent event) {
	}
	
	public void drawRect(CGRect rect) {
	}
	
	@Override
	public boolean becomeFirstResponder() {
		// Maps to an Android focus request on the GlueView.
		return glueView_.requestFocus();
	}
	
	/**
	 * Places the view at (x,y) in the key window's coordinates, keeping its size.
	 */
	public void addSubViewGlobal(final float x, final float y) { 
		setFrame(CGRect.make(x, y, bounds().size.width, bounds().size.height));
		UIApplication.sharedApplication().keyWindow().addSubview(this);
	}
}
