/*
 * Process-wide holder for the application delegate and key window. sharedApplication creates the
 * single instance on its first call and returns it on every later call; the setters only store
 * references that the getters hand back.
 */
package com.lg.lgv33.jp.manual;

public class UIApplication {

    private UIApplicationDelegate delegate_;
    private UIWindow keyWindow_;

    private static UIApplication instance_;

    private UIApplication() {
        super();
    }

    public static UIApplication sharedApplication() {
        if (instance_ == null) {
            instance_ = new UIApplication();
        }
        return instance_;
    }


    public UIApplicationDelegate delegate() {
        return delegate_;
    }

    public void setDelegate(UIApplicationDelegate delegate) {
        this.delegate_ = delegate;
    }

    public void setKeyWindow(UIWindow window) {
        this.keyWindow_ = window;
    }

    public UIWindow keyWindow() {
        return keyWindow_;
    }
}
