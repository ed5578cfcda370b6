/*
 * Keeps an int as its decimal text and parses it back on demand.
 */
package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：NSNumber
 * 
<br><table>
<tr><td><u>メソッド名</u></td><td><u>　リターン値</u></td><td><u>　引数</u></td></tr>
<tr><td>intValue</td><td>int</td><td>()</td></tr>
</table>
 */
public class NSNumber extends NSObject {
	
	public String number_;
	
	public NSNumber(int number)
	{
		number_ = Integer.toString(number);
	}
	
	public int intValue()
	{
		// Parses the stored decimal text; for example, new NSNumber(-42) stores "-42" and returns
		// -42.
		return Integer.valueOf(number_);
	}
	
	
}
