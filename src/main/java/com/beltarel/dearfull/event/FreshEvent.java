/*
 * Empty event class; instances carry nothing but their type.
 */
package com.beltarel.dearfull.event;

/**
 * 刷新通知
 */
public class FreshEvent {
	public FreshEvent() {
		super();
	}
}
