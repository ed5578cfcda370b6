/*
 * Base recognizer that keeps a set of target and selector messages along with the current state,
 * which starts at Possible. Its touch hooks and control-event dispatch do nothing here. Subclasses
 * override them, set state_ and touch_, then invoke each ObjcMsg with the recognizer itself.
 */
package com.lg.lgv33.jp.manual;

import java.util.HashSet;
import java.util.Set;

public class UIGestureRecognizer extends NSObject implements UIControlDelegate{
	protected UIView view_;
	protected UIGestureRecognizerState state_;
	protected UITouch touch_;
	protected HashSet<ObjcMsg> selectors_;
	
	public UIGestureRecognizer(NSObject target, String selector) {
		state_ = UIGestureRecognizerState.Possible;
		selectors_ = new HashSet<ObjcMsg>();
		selectors_.add(new ObjcMsg(target, selector, UIGestureRecognizer.class));
	}
	
	public void setView(UIView view) {
		view_ = view;
	}

	public UIGestureRecognizerState state() {
		return state_;
	}

	public UITouch touch() {
		return touch_;
	}
	
	public CGPoint locationInView(UIView view) {
		// Until a subclass records a touch, the location falls back to the origin.
		return touch_ == null ? new CGPoint(0, 0) : touch_.locationInView(view);
	}

	public void addTarget(NSObject target, String selector)
	{
		selectors_.add(new ObjcMsg(target, selector, UIGestureRecognizer.class));
	}

	public void removeTarget(NSObject target, String selector)
	{
		// Removal builds a new ObjcMsg, so HashSet finds the stored entry only through ObjcMsg's
		// equals and hashCode.
		selectors_.remove(new ObjcMsg(target, selector, UIGestureRecognizer.class));
	}
	
	public void touchesBegan(Set<UITouch> touches, UIEvent event)
	{
		
	}
	
	public void touchesMoved(Set<UITouch> touches, UIEvent event)
	{
		
	}
	
	public void touchesEnded(Set<UITouch> touches, UIEvent event)
	{
		
	}
	
	public void touchesCancelled(Set<UITouch> touches, UIEvent event)
	{
		
	}

	@Override
	public void dispatchEvent(UIControl sender, int event) {
		
	}
}
