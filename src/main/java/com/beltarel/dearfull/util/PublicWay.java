/*
 * Process-wide mutable static state: a count defaulting to nine and a shared activity list.
 */
package com.beltarel.dearfull.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

	
	public static int num=9;//记录选择图片个数，可由外部修改
	public  static List<Activity> activityList = new ArrayList<Activity>();
}
