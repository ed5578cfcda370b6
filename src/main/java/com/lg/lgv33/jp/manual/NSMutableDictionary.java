package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：NSMutableDictionary
 * 
<br><table>
<tr><td><u>メソッド名</u></td><td><u>　リターン値</u></td><td><u>　引数</u></td></tr>

<tr><td>setObjectforKey</td>	<td>void</td>		<td>(final NSObject anObject, final NSObject aKey)</td></tr>
<tr><td>removeObjectForKey</td><td>void</td>		<td>(final NSObject aKey)</td></tr>
</table>
 */
public class NSMutableDictionary extends NSDictionary {
	
	public NSMutableDictionary() {
		super();
	}

	public NSMutableDictionary(NSArray objects, NSArray keys)
		throws NullPointerException {
		super(objects, keys);
	}
	
	/**
	 * Object comes before key, the reverse of HashMap.put. An existing key's value is replaced,
	 * and unlike the constructor, null is not rejected.
	 */
	public void setObjectforKey(final NSObject anObject, final NSObject aKey) {
		map_.put(aKey, anObject);
	}
	
	public void removeObjectForKey(final NSObject aKey) {
		map_.remove(aKey);
	}
}
