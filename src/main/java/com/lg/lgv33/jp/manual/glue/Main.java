/*
 * Installs an AppDelegate as the shared UIApplication's delegate when Android creates the
 * Application, before any activity starts.
 */
package com.lg.lgv33.jp.manual.glue;

import android.app.Application;

import com.lg.lgv33.jp.manual.UIApplication;
import com.lg.lgv33.jp.manual.main.AppDelegate;

public class Main extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        UIApplication.sharedApplication().setDelegate(new AppDelegate());
    }
}
