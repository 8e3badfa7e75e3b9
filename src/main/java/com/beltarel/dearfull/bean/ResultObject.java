package com.beltarel.dearfull.bean;

/**
 * Error holder handed to the search API calls. BaseComponent keeps one shared instance and gives
 * each task its own copy through clone().
 */
public class ResultObject implements Cloneable {

	@Override
	public ResultObject clone() {
		try {
			return (ResultObject) super.clone();
		} catch (CloneNotSupportedException e) {
			// cannot happen: this class is Cloneable
			throw new AssertionError(e);
		}
	}
}
