/*
 * Runs the app's launch sequence and offers shared helpers to the screens. On launch it creates
 * the settings store, records the installed version code there, copies the two bundled SQLite
 * files from assets into the app's databases directory, reads an optional search word from the
 * launching intent and shows a window whose root is a UIManualViewController built with that word.
 * Other controllers reach this object through the shared application's delegate, as
 * UIHowtoViewController does to get the stored text zoom.
 */
package com.lg.lgv33.jp.manual.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSDictionary;
import com.lg.lgv33.jp.manual.NSValue;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIApplication;
import com.lg.lgv33.jp.manual.UIApplicationDelegate;
import com.lg.lgv33.jp.manual.UIFont;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIWindow;
import com.lg.lgv33.jp.manual.manager.IntentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AppDelegate implements UIApplicationDelegate {

    private static final String kModelName = "KYL22";
    private static final String kSearchWordExtraKey = "SEARCH_WORDS";

	/**
	 * Null until applicationDidFinishLaunchingWithOptions has run, like the window and the root
	 * controller.
	 */
	private AppSetting appSetting_;
	private UIWindow window_;
	private UIManualViewController mainViewController_;


	public UIWindow window() {
		return window_;
	}

	public AppSetting appSetting() {
		return appSetting_;
	}

	@Override
	public void applicationWillTerminate(UIApplication application) {
	}

	@Override
	public void applicationDidBecomeActive(UIApplication application) {
	}

	/**
	 * Order matters here: the settings exist before any screen can read them, and both database
	 * copies finish before the root controller is constructed.
	 */
	@Override
	public void applicationDidFinishLaunchingWithOptions(UIApplication application,
			NSDictionary launchOptions) {
		Log.i("AppDelegate", "font scale" + UIFont.systemFontScale());
		appSetting_ = new AppSetting();

		// Version 上がったときの処理
		if (versionCode() != appSetting_.contentsVersion()) {
			appSetting_.setContentsVersion(versionCode());
		}

		// Both copies run on every launch, not only after a version change, so each start
		// overwrites the files with the bundled assets.
		copyDatabaseToDisk("menu.sqlitedb");
		copyDatabaseToDisk("search.sqlitedb");

		String searchWord = null;
		// When the launch options hold an intent, its SEARCH_WORDS extra becomes the search word;
		// otherwise the controller below receives null.
		NSValue intentValue = (NSValue) launchOptions.objectForKey(UIApplicationLaunchOptionsSourceApplicationKey);
		if (intentValue != null) {
			searchWord = intentValue.intentValue().getStringExtra(kSearchWordExtraKey);
		}

		window_ = new UIWindow(UIScreen.mainScreen().bounds());
		mainViewController_ = new UIManualViewController(searchWord);
		window_.setRootViewController(mainViewController_);
		window_.makeKeyAndVisible();
	}

	@Override
	public void applicationWillResignActive(UIApplication application) {
	}

	@Override
	public void applicationDidReceiveMemoryWarning(UIApplication application) {
	}

	/**
	 * Builds a non-cancelable alert whose only button closes the dialog and finishes the main
	 * activity.
	 */
	private void showDisableModelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mainActivity());
		builder.setMessage(R.string.msg_not_match_model).setCancelable(false).setPositiveButton(
				R.string.msg_finish, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						MainActivity.mainActivity().finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Streams the named asset into dataDir/databases/ in 1 KB chunks, creating the directory
	 * first; mkdirs just returns false when it already exists. Any exception, such as a missing
	 * asset, ends the method silently, and a copy that stops midway is left on disk as written.
	 */
	private void copyDatabaseToDisk(String databaseName) {
		try {
            String databasePath = MainActivity.mainActivity().getApplicationInfo().dataDir + "/databases/";
            File databaseDirectory = new File(databasePath);
            databaseDirectory.mkdirs();

            try (InputStream asset  = MainActivity.mainActivity().getAssets().open(databaseName);
                 OutputStream db    = new FileOutputStream(databasePath + databaseName)) {
                byte[] buffer = new byte[1024];
                int length;

                // read returns -1 at end of stream, which ends the loop; try-with-resources closes
                // both streams even when a read or write throws.
                while ((length = asset.read(buffer)) > 0) {
                    db.write(buffer, 0, length);
                }

                db.flush();
            }
        } catch(Exception e) {
            // コピー失敗は無視する
        }
	}

	/**
	 * Opens a fixed web page with ACTION_VIEW, letting the system pick the viewer, via
	 * IntentManager.
	 */
	public void startAuSupportActivity() {
		Uri uri = Uri.parse("http://support.example/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		IntentManager intentManager = new IntentManager(MainActivity.mainActivity());
		intentManager.startActivity(intent);
	}
	/**
	 * Passes a fixed video id to IntentManager's YouTube launcher.
	 */
	public void startAuMovieLinkActivity() {
		IntentManager intentManager = new IntentManager(MainActivity.mainActivity());
		intentManager.startActivityWithYouTube("TzwfsslAsSk");
	}

	/**
	 * Looks up this package's versionCode; returns -1 if the package manager cannot find the
	 * package name.
	 */
	public int versionCode() {
		String packegeName = MainActivity.mainActivity().getPackageName();
		PackageInfo packageInfo;
		try {
			packageInfo = MainActivity.mainActivity().getPackageManager().getPackageInfo(packegeName,
					PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
		return packageInfo.versionCode;
	}

	/**
	 * Base URL of the HTML contents bundled under assets.
	 */
	public String contentsDirectoryUrl() {
		return "file:///android_asset/contents/";
	}

	/**
	 * Resolves menu.sqlitedb through the platform's databases directory for this app, the
	 * directory copyDatabaseToDisk writes into.
	 */
	public String menuDatabasePath() {
		return MainActivity.context().getDatabasePath("menu.sqlitedb").getPath();
	}
}
