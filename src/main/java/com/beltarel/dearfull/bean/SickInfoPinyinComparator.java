/*
 * Sorts SickInfo by sort letter: equal letters tie, @ goes first, # goes last, and other letters
 * use String.compareTo, so B comes before C.
 */
package com.beltarel.dearfull.bean;

import java.util.Comparator;

/**
 * 对ListView进行排序，A-Z
 *
 */
public class SickInfoPinyinComparator implements Comparator<SickInfo> {

	@Override
	public int compare(SickInfo lhs, SickInfo rhs) {
		if (lhs.getSortletter().equals(rhs.getSortletter())) {
			return 0;
		} else if (lhs.getSortletter().equals("@") || rhs.getSortletter().equals("#")) {
			return -1;
		} else if (lhs.getSortletter().equals("#") || rhs.getSortletter().equals("@")) {
			return 1;
		} else {
			return lhs.getSortletter().compareTo(rhs.getSortletter());
		}
	}
}
