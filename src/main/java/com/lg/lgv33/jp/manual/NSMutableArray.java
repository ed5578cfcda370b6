package com.lg.lgv33.jp.manual;

/**
 * Mutators lock on this array; null entries are accepted and removeObject matches by equals.
 */
public class NSMutableArray extends NSArray {
	public NSMutableArray() {
		super();
	}
	
	public NSMutableArray(final NSObject... objects) {
		super(objects);
	}
	
	
	/**
	 * adds an object to the end of the array.
	 * @param anObject the object to add to the end of the array.
	 */
	public synchronized void addObject(final NSObject anObject){
			objects_.add(anObject);
	}
		
	/**
	 * removes the first occurrence of an object from the array.
	 * @param anObject object to remove
	 */
	public synchronized void removeObject(final NSObject anObject){
		objects_.remove(anObject);
	}
	/**
	 * removes every object in the array.
	 */
	public synchronized void removeAllObjects(){
		this.objects_.clear();
	}	
}
