/*
 * Detects a single quick or long straight swipe and reports it only in the directions set by the
 * direction mask. touchesBegan starts a fresh point list and a start time, and touchesMoved
 * appends points. touchesEnded adds the last point, measures duration and straight-line distance,
 * rejects paths with sharp turns or a circular shape, and sorts the angle into one of four
 * 40-degree bands. It notifies actions when that band's bit is in direction_, and finishes with
 * state Ended.
 */
package com.lg.lgv33.jp.manual;

import java.util.Iterator;
import java.util.Set;

public class UISwipeGestureRecognizer extends UIGestureRecognizer {
    @SuppressWarnings("unused")
    private final static String TAG = "UISwipeGestureRecognizer";

    public static final float kSwipeMinDistanceThreshold = 10;
    public static final float kSwipeDurationThreshold = 0.3f;
    public static final float kSwipeDistanceThreshold = 50;

    /**
     * Bit flags combined with OR for setDirection: Left | Up is 6.
     */
    public static final int DirectionRight = 1;
    public static final int DirectionLeft = 2;
    public static final int DirectionUp = 4;
    public static final int DirectionDown = 8;

    /**
     * Defaults to 0, which matches no direction, so nothing fires until setDirection is called.
     */
    private int direction_;
    public void setDirection(int direction) {this.direction_ = direction;}
    public int direction() {return direction_;}

    private double duration_;
    public double duration() {return duration_;}

    private double distance_;
    public double distance() {return distance_;}

    private int numberOfTouchesRequired_ = 1;
    public void setNumberOfTouchesRequired(int numberOfTouchesRequired) {this.numberOfTouchesRequired_ = numberOfTouchesRequired;}
    public int numberOfTouchesRequired() {return numberOfTouchesRequired_;}


    private double beginTime_;
    private double endTime_;
    /**
     * Touch positions in view_ coordinates, recreated on each touchesBegan; touchesMoved and
     * touchesEnded need it, so touchesBegan must come first.
     */
    private NSMutableArray plots_;

    public UISwipeGestureRecognizer(NSObject target, String action) {
        super(target, action);
    }

    @Override
    public void touchesBegan(Set<UITouch> touches, UIEvent event) {
        plots_ = new NSMutableArray();

        final CGPoint beginPoint = event.firstTouch().locationInView(view_);
        plots_.addObject(NSValue.valueWithCGPoint(new CGPoint(beginPoint.x, beginPoint.y)));
        beginTime_ = event.firstTouch().timestamp();
    }

    @Override
    public void touchesMoved(Set<UITouch> touches, UIEvent event) {
        final CGPoint movePoint = event.firstTouch().locationInView(view_);
        plots_.addObject(NSValue.valueWithCGPoint(new CGPoint(movePoint.x, movePoint.y)));
    }

    @Override
    public void touchesEnded(Set<UITouch> touches, UIEvent event) {
        final CGPoint endPoint = event.firstTouch().locationInView(view_);
        plots_.addObject(NSValue.valueWithCGPoint(new CGPoint(endPoint.x, endPoint.y)));
        endTime_ = event.firstTouch().timestamp();

        final CGPoint begin = ((NSValue)plots_.firstObject()).CGPointValue();
        final CGPoint end = ((NSValue)plots_.lastObject()).CGPointValue();

        duration_ = endTime_ - beginTime_;

        double dx = Math.pow(end.x - begin.x, 2);
        double dy = Math.pow(end.y - begin.y, 2);
        distance_ = Math.sqrt(dx + dy);

        // Fires only when the path is longer than 10 and either shorter in time than 0.3 or longer
        // than 50, has no turn sharper than 90 degrees, and passes the circle check. Duration is
        // in the touch timestamp's units.
        if (distance_ > kSwipeMinDistanceThreshold &&
                (duration_ < kSwipeDurationThreshold || distance_ > kSwipeDistanceThreshold) && getAngleCount() == 0
                && !isCircleGesture()) {

            // Angle from begin to end, from -π to π; y grows downward, so up is -π/2.
            double angle = (Math.atan2(end.y - begin.y, end.x - begin.x));
            // 20 degrees either side of each axis; angles between the bands leave direction at -1.
            double tolerance = Math.PI / 9;
            int direction = -1;
            if (-tolerance < angle && angle < tolerance) {
                direction = DirectionRight;
            } else if (-(Math.PI - tolerance) > angle && angle > -Math.PI || Math.PI - tolerance < angle && angle <= Math.PI) {
                direction = DirectionLeft;
            } else if (-Math.PI / 2 - tolerance < angle && angle < -Math.PI / 2 + tolerance) {
                direction = DirectionUp;
            } else if (Math.PI / 2 - tolerance < angle && angle < Math.PI / 2 + tolerance) {
                direction = DirectionDown;
            }

            // Mask test: with direction_ 6 and a Left result of 2, 6 & 2 = 2, so actions run with
            // state Began.
            if ((direction_ & direction) == direction) {
                state_ = UIGestureRecognizerState.Began;
                touch_ = event.firstTouch();

                Iterator<ObjcMsg> itr = selectors_.iterator();
                while (itr.hasNext()) {
                    ObjcMsg objMsg = itr.next();
                    objMsg.invoke(this);
                }
            }
        }
        // Set after any notification, so actions see Began during the call and Ended afterwards.
        state_ = UIGestureRecognizerState.Ended;
    }

    @Override
    public void touchesCancelled(Set<UITouch> touches, UIEvent event) {
        state_ = UIGestureRecognizerState.Cancelled;
    }

    /**
     * Returns the angle at the middle point (x2, y2) between the rays to the other two points, in
     * whole degrees rounded up: a straight run gives 180 and a reversal gives near 0. If either
     * ray has zero length the result is NaN, which fails both the < 90 and > 90 tests.
     */
    private double getAngle(float x1, float y1, float x2, float y2, float x3, float y3) {
        double radian;
        float ax = x1 - x2;
        float ay = y1 - y2;
        float cx = x3 - x2;
        float cy = y3 - y2;

        radian = Math.acos((ax * cx + ay * cy) / (Math.sqrt(ax * ax + ay * ay) * Math.sqrt(cx * cx + cy * cy)));
        double degree = 180 * radian / Math.PI;
        return Math.ceil(degree);
    }

    /**
     * Counts turns under 90 degrees over consecutive triples for start indices 0 to count − 4, so
     * the final triple is not examined. With 5 points, the triples starting at 0 and 1 are
     * checked.
     */
    private int getAngleCount() {
        int angleCount = 0;
        for (int i = 0; i < plots_.count(); i++) {
            if (i < plots_.count() - 3) {
                CGPoint p1 = ((NSValue)plots_.objectAtIndex(i)).CGPointValue();
                CGPoint p2 = ((NSValue)plots_.objectAtIndex(i + 1)).CGPointValue();
                CGPoint p3 = ((NSValue)plots_.objectAtIndex(i + 2)).CGPointValue();
                if (getAngle(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y) < 90) {
                    angleCount++;
                }
            }
        }
        return angleCount;
    }

    /**
     * Measures, at the first point, the angle between point i and the last point; any angle over
     * 90 means the path bent back toward its start. Only i from 1 to count − 4 is tested, so a
     * 4-point path is never judged circular.
     */
    private boolean isCircleGesture() {
        boolean isCircle = false;
        if (plots_.count() >= 4) {
            for (int i = 1; i < plots_.count() - 1; i++) {
                if (i < plots_.count() - 3) {
                    CGPoint p1 = ((NSValue)plots_.objectAtIndex(i)).CGPointValue();
                    CGPoint p2 = ((NSValue)plots_.objectAtIndex(0)).CGPointValue();
                    CGPoint p3 = ((NSValue)plots_.objectAtIndex(plots_.count() - 1)).CGPointValue();
                    if (getAngle(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y) > 90) {
                        isCircle = true;
                        break;
                    }
                }
            }
        }
        return isCircle;
    }
}
