/*
 * Lists four edge constants: Left, Right, Top and Bottom.
 */
package com.beltarel.dearfull.enums;

/**
 * 滑动的位置
 * 
 *
 */
public enum DragEdge {
	Left, Right, Top, Bottom
}
