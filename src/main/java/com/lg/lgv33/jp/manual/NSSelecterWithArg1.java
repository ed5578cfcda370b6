package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：NSSelecterWithArg1
 * <p>
 * 引数を1つ取るメソッドの呼び出しを行う
 * </p>
 */
public interface NSSelecterWithArg1 {
	/**
	 * MainActivity passes an NSMutableArray of NSString speech results here.
	 */
	public void invoke(NSObject object);
}
