package com.lg.lgv33.jp.manual;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * マニュアルサポート：NSArray
 * 
<br><table>
<tr><td><u>メソッド名</u></td><td><u>　リターン値</u></td><td><u>　引数</u></td></tr>

<tr><td>containsObject</td>		<td>boolean</td>	<td>(final NSObject anObject)</td></tr>
<tr><td>count</td>				<td>int</td>		<td>()</td></tr>
<tr><td>indexOfObject</td>		<td>int</td>		<td>(final NSObject anObject)</td></tr>
<tr><td>firstObject</td>		<td>NSObject</td>	<td>()</td></tr>
<tr><td>lastObject</td>			<td>NSObject</td>	<td>()</td></tr>
<tr><td>iterator</td>			<td>Iterator</td>	<td>()</td></tr>
</table>
 */
public class NSArray extends NSObject {
	
	/**
	 * Subclasses mutate this list directly; objects() hands out the same live list.
	 */
	protected ArrayList<NSObject> objects_ = new ArrayList<NSObject>();
	
	public NSArray() {
	}
	
	public NSArray(NSObject ... objects) {
		this();
		for (NSObject o : objects) {
			objects_.add(o);
		}
	}
	
	public ArrayList<NSObject> objects() {
		return objects_;
	}
	
	public Iterator<NSObject> iterator() {
		return objects_.iterator();
	}
	
	/**
	 * containsObject and indexOfObject compare with equals; indexOfObject returns -1 when absent.
	 */
	public boolean containsObject(final NSObject anObject) {
		return objects_.contains(anObject);
	}
	
	public int count() {
		return objects_.size();
	}
	
	/**
	 * Out-of-range indexes return null instead of throwing, so firstObject and lastObject return
	 * null on an empty array.
	 */
	public NSObject objectAtIndex(final int index) {
		return index >= 0 && index < count() ? objects_.get(index) : null;
	}
	
	public int indexOfObject(final NSObject anObject) {
		return objects_.indexOf(anObject);
	}
	
	public NSObject firstObject() {
		return objectAtIndex(0);
	}
	
	public NSObject lastObject() {
		return objectAtIndex(count() - 1);
	}
}
