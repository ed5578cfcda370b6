/*
 * Bridges Android activity events to the UIApplication delegate: onCreate, onPause, onResume and
 * onStop each become a launch, resign, become-active or terminate call. Hard keys, long presses,
 * touches and low-memory events are forwarded to the UIWindow set through setWindow(). The static
 * context_ and mainActivity_ let other classes, such as NSObject's UI-thread helpers, reach the
 * activity. One speech-recognition request at a time can be open: its handler is stored until
 * onActivityResult delivers the recognized strings.
 */
package com.lg.lgv33.jp.manual;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * アプリ
 * <p>
 * アクティビティのライフサイクルをアプリのデリゲートへ通知し、
 * キー入力・タッチ入力をウィンドウへ渡す。
 * </p>
 */
public class MainActivity extends Activity {

	/**
	 * Both statics stay null until the first onCreate, so context() and mainActivity() return null
	 * before that point.
	 */
	private static Context context_;
	private static MainActivity mainActivity_;
	private UIWindow window_;

	private final static int kKeyCodeNone = -1;
	/**
	 * Records the last key pressed and whether its first, non-repeat down was seen, so that
	 * onKeyUp acts on a key only once per press.
	 */
	private int currentTouchDownKeyCode_;
	private boolean isFirstTouchDownForCurrentKeyCode_ = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context_ = this.getApplicationContext();
		mainActivity_ = this;
		// Screen bounds are set before the delegate is told about launch, so code in
		// applicationDidFinishLaunchingWithOptions already sees the corrected size.
		setScreenBounds();

		/*
		 * Step 1.
		 * オプションを設定する。
		 */
		NSDictionary options = createOptions();

		/*
		 * Step 2.
		 * デリゲートに起動完了を通知する。
		 */
		if (UIApplication.sharedApplication() != null
			&& UIApplication.sharedApplication().delegate() != null) {
			// The delegate is only called when both the shared application and its delegate exist;
			// otherwise launch is silently skipped.
			UIApplication.sharedApplication().delegate()
				.applicationDidFinishLaunchingWithOptions(UIApplication
				.sharedApplication(), options);
		}
	}

	/**
	 * Wraps the launch Intent under the source-application key. If there is no Intent, the
	 * returned dictionary is empty.
	 */
	private NSDictionary createOptions() {
		NSMutableDictionary options= new NSMutableDictionary();

		// source application.
		Intent intent =  getIntent();
		if (intent != null) {
			options.setObjectforKey(NSValue.valueWithIntent(intent),
					UIApplicationDelegate.UIApplicationLaunchOptionsSourceApplicationKey);
		}

		return options;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The delegate gets applicationWillTerminate on every onStop, not only when the activity
		// is finishing.
		mainActivity_ = this;

		/*
		 * アプリが終了する。
		 */
		if (UIApplication.sharedApplication() != null
			&& UIApplication.sharedApplication().delegate() != null) {
			UIApplication.sharedApplication().delegate()
				.applicationWillTerminate(UIApplication.sharedApplication());
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		/*
		 * アプリを非アクティブにする
		 */
		if (UIApplication.sharedApplication() != null
			&& UIApplication.sharedApplication().delegate() != null) {
			UIApplication.sharedApplication().delegate()
				.applicationWillResignActive(UIApplication.sharedApplication());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		/*
		 * アプリをアクティブにする
		 */
		if (UIApplication.sharedApplication() != null
			&& UIApplication.sharedApplication().delegate() != null) {
			UIApplication.sharedApplication().delegate()
				.applicationDidBecomeActive(UIApplication.sharedApplication());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// プロセスごと終了させる
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Converts the display's pixel size to points, leaving out the status bar. For example,
	 * 1080×1920 px at scale 3 with a 72 px status bar gives 360 × (1920−72)/3 = 360×616. The
	 * status-bar height is subtracted before dividing, so it is taken in pixels. Bounds are only
	 * replaced when the width or height differs.
	 */
	@SuppressLint("NewApi") private void setScreenBounds() {
		
		// ステータスバーの高さを差し引いた値にしたい
		Display d = this.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		d.getSize(size);

		// UIScreen.scale()でピクセル値を割る
		float width = size.x / UIScreen.mainScreen().scale(); 
		float height = 
			(size.y - UIScreen.mainScreen().statusBarHeight()) /	
			UIScreen.mainScreen().scale();
		
		float oriwidth = UIScreen.mainScreen().bounds().size.width;
		float oriheight = UIScreen.mainScreen().bounds().size.height;
		
		if(width != oriwidth || height != oriheight){
		
			UIScreen.mainScreen().setBounds(
				CGRect.make(0, 0, width, height));
		}
	}

	public static Context context() {
		return context_;
	}
	
	public static MainActivity mainActivity() {
		return mainActivity_;
	}
	
	public UIWindow window() {
		return window_;
	}
	
	public void setWindow(UIWindow window) {
		this.window_ = window;
	}
	
	/**
	 * Returns false when no window is set, so onKeyUp falls through to the default Android
	 * handling.
	 */
	public boolean tapHardKey(int keyCode){
		if(window_ == null) return false;
		return window_.tapHardKey(keyCode);
	}
	
	private void tapHardKeyCanceled(int keyCode){
		if(window_ == null) return;
		window_.tapHardKeyCanceled(keyCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Auto-repeat downs, which have a repeat count above 0, keep the code but do not set the
		// first-press flag again.
		currentTouchDownKeyCode_ = keyCode;

		if (event.getRepeatCount() == 0) {
			isFirstTouchDownForCurrentKeyCode_ = true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// An up for another key, or one without a recorded first-press down, is not treated as a
		// tap. Clearing both fields makes a second up for the same press fall through to super.
		if (keyCode == currentTouchDownKeyCode_) {

			if (!isFirstTouchDownForCurrentKeyCode_) {
				return true;
			}

			isFirstTouchDownForCurrentKeyCode_ = false;
			currentTouchDownKeyCode_ = kKeyCodeNone;

			// A canceled key event goes to tapHardKeyCanceled and never to tapHardKey.
			if (event != null && event.isCanceled()) {
				tapHardKeyCanceled(keyCode);
				return true;
			}

			if (tapHardKey(keyCode)) {
				return true;
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Consumes the long press only if a window exists and it reports handling the key.
		if (window_ != null && window_.holdHardKey(keyCode)) {
			return true;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	public void didReceiveMemoryWarning() {
		if (window_ != null) {
			window_.handleLowMemoryWarning();
		}
		
	}

	@Override
	public void onLowMemory() {
		// The window is told first, then Android's own low-memory handling runs.
		didReceiveMemoryWarning();
		super.onLowMemory();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		
		if (window_ != null) {
			// Each touch goes to the window wrapped in a UIEvent and then still goes on to normal
			// Android view dispatch.
			window_.sendEvent(new UIEvent(window_, e));
		}
		return super.dispatchTouchEvent(e);
	};

	
	//
	//以下、音声認識保持変数
	//
	private final static int kSpeechRecognitionCode = 101;
	/**
	 * Holds the callback for the pending recognition. It is cleared after a result is delivered or
	 * after a non-OK result, so it is called at most once.
	 */
	private NSSelecterWithArg1 speechRecognitionComplicationHandler_;
	
	/**
	 * Stores the handler before launching the recognizer under request code 101. If launching
	 * throws, for example because no recognizer activity exists, the stack trace is printed and
	 * the handler stays stored.
	 */
	public void  beginSpeechRecognition(NSSelecterWithArg1 complication){
	

		try {
			this.speechRecognitionComplicationHandler_ = complication;
			
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// 自由形式の言語モデルで認識する
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			mainActivity().startActivityForResult(intent, MainActivity.kSpeechRecognitionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == MainActivity.kSpeechRecognitionCode){
			
			// On cancel or failure the handler is dropped without being called, and the method
			// returns before reaching super.
			if(resultCode != RESULT_OK){
				this.speechRecognitionComplicationHandler_ = null;
				return;
			}
			
			NSMutableArray results = new NSMutableArray();
			
			// Each candidate string is wrapped in an NSString, keeping the order the recognizer
			// returned.
			for(String s: data.getStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS)){
				results.addObject(new NSString(s));
			}
			
			if(this.speechRecognitionComplicationHandler_ != null){
				this.speechRecognitionComplicationHandler_.invoke(results);
				this.speechRecognitionComplicationHandler_ = null;
			}
		}

		// Reached for every other request code and for a successful recognition result.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
