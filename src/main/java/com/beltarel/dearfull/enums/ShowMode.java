package com.beltarel.dearfull.enums;

/**
 * 平放
 * 抽出
 */
public enum ShowMode {
	/**
	 * Declared order matches the note: LayDown first, then PullOut.
	 */
	LayDown, 
	PullOut
}
