/*
 * Two constants, Single and Multiple; no behavior is attached here.
 */
package com.beltarel.dearfull.enums;

/**
 * 只能打开一个
 */
public enum Mode {
	Single, Multiple
}
