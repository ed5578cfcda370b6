/*
 * HashMap-backed, read-only key-object store built either empty or from two parallel NSArrays.
 */
package com.lg.lgv33.jp.manual;

import java.util.HashMap;

/**
 * マニュアルサポート：NSDictionary
 * 
<br><table>
<tr><td><u>メソッド名</u></td><td><u>　リターン値</u></td><td><u>　引数</u></td></tr>

<tr><td>count</td>			<td>int</td>		<td>()</td></tr>
<tr><td>objectForKey</td>	<td>NSObject</td>	<td>(final NSObject aKey)</td></tr>

</table>
 */
public class NSDictionary extends NSObject {
	
	protected HashMap<NSObject, NSObject> map_;
	
	public NSDictionary() {
		map_ = new HashMap<NSObject, NSObject>();
	}
	
	/**
	 * Pairs keys[i] with objects[i] for each index of keys. If objects is shorter, objectAtIndex
	 * returns null and a NullPointerException is thrown. Extra objects are ignored, and a repeated
	 * key keeps the last object paired with it.
	 */
	public NSDictionary(NSArray objects, NSArray keys)
		throws NullPointerException {
		this();
		for (int i = 0; i < keys.count(); i++) {
			NSObject key = keys.objectAtIndex(i);
			NSObject object = objects.objectAtIndex(i);
			if (key == null || object == null) {
				throw new NullPointerException();
			}
			map_.put(keys.objectAtIndex(i), objects.objectAtIndex(i));
		}
	}
	
	public int count() {
		return map_.size();
	}
	
	/**
	 * Returns null for a key that is not present.
	 */
	public NSObject objectForKey(final NSObject aKey) {
		return map_.get(aKey);
	}
}
