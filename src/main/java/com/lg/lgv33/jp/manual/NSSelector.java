package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：NSSelector
 * <p>
 * メソッドの呼び出しを行う
 * </p>
 *
 */

public interface NSSelector {
	/**
	 * Called on whichever thread the dispatching NSObject method chooses.
	 */
	public void invoke();
}
