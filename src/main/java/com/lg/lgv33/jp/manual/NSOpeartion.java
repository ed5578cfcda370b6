/*
 * Runnable operation with four state flags. run() marks it executing, tells each observer, calls
 * the overridable main(), then marks it finished and tells each observer again. NSOperationQueue
 * registers itself as an observer when an operation is added, which is how the queue tracks
 * executing and finished operations. Notifications run on the thread that calls run().
 */
package com.lg.lgv33.jp.manual;

import java.util.ArrayList;

/**
 * マニュアルサポート：NSOperation
 * <p>
 *   isCancelled, isExecuting, isFinished, isReadyの状態を持ち、
 *   run()でmain()を実行してObserverへ状態の変化を通知する。
 * </p>
 *
 */
public class NSOpeartion implements Runnable {


	// -----------------------------------------------------------
	//
	// Inner Interface : NSOperation, Observer
	//
	// -----------------------------------------------------------

	/**
	 * Operationのオブサーバー。
	 * executing, finishedの状態に変化したらコールされる
	 */
	public interface Observer {
		public void operationDidExecuting(NSOpeartion operation);
		public void operationDidFinished(NSOpeartion operation);
	}


	// -----------------------------------------------------------
	//
	// Private Member Variable : NSOperation
	//
	// -----------------------------------------------------------

	/**
	 * Observer（NSOperationQueue）を登録できるようにする
	 */
	private ArrayList<Observer> _observers =
		new ArrayList<NSOpeartion.Observer>();



	/**
	 * キャンセルされた場合 isCancelled()を呼び出すとtrueを返す
	 */
	private boolean isCancelled_ = false,

	/**
	 * 実行中の場合 isExecuting()を呼び出すとtrueを返す
	 */
					isExecuting_ = false,

	/**
	 * 終了済みの場合 isFinished()を呼び出すとtrueを返す
	 */
					isFinished_ = false,

	/**
	 * 実行準備完了の場合 isReady()を呼び出すとtrueを返す
	 * defaultはtrue
	 */
					isReady_ = true;




	// -----------------------------------------------------------
	//
	// Internal Method : NSOperation
	//
	// -----------------------------------------------------------

	/**
	 * Observer(NSOperationQueue)を追加する
	 * @param observer 追加するObserver
	 */
	public void _addObservers(Observer observer){
		// Duplicates are not filtered, so an observer added twice is notified twice per run.
		_observers.add(observer);
	}




	// -----------------------------------------------------------
	//
	// Public Method : NSOperation
	//
	// -----------------------------------------------------------


	public boolean isCancelled() {
		return isCancelled_;
	}

	public boolean isExecuting() {
		return isExecuting_;
	}

	public boolean isFinished() {
		return isFinished_;
	}

	public boolean isReady() {
		return isReady_;
	}

	/**
	 * キャンセル済みの状態にする
	 */
	public void cancel(){
		// Only sets the flag: run() does not consult it, so a cancelled operation still runs
		// main() unless main() polls isCancelled().
		isCancelled_ = true;
	}




	// -----------------------------------------------------------
	//
	// Proteced Method : NSOperation
	//
	// -----------------------------------------------------------

	/**
	 * Operationの本体処理（オーバーライド用）
	 */
	protected void main(){
		/*do-nothing*/
	}

	@Override
	public void run() {
		// isReady becomes false before observers hear of execution, so they never see an operation
		// that is both ready and executing.
		isReady_ = false;
		isExecuting_ = true;
		for (Observer observer : _observers) {
			observer.operationDidExecuting(this);
		}

		// If main() throws, the rest of run() is skipped: isExecuting stays true and no observer
		// gets operationDidFinished.
		main();			//main処理

		isExecuting_ = false;
		isFinished_ = true;
		for (Observer observer : _observers) {
			observer.operationDidFinished(this);
		}

	}
}
