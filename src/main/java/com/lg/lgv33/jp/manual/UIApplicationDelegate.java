/*
 * Callback contract for application lifecycle events, each receiving the application; launch
 * completion also gets an options dictionary.
 */
package com.lg.lgv33.jp.manual;

public interface UIApplicationDelegate {
    /**
     * An interface field is implicitly static and final, so all implementers share this one key
     * object.
     */
    public static NSString UIApplicationLaunchOptionsSourceApplicationKey = new NSString("UIApplicationLaunchOptionsSourceApplicationKey");

    public void applicationDidFinishLaunchingWithOptions(UIApplication app, NSDictionary dic);
    public void applicationDidBecomeActive(UIApplication app);
    public void applicationWillResignActive(UIApplication app);
    public void applicationWillTerminate(UIApplication app);
    public void applicationDidReceiveMemoryWarning(UIApplication app);
}
