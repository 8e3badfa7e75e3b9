/*
 * Sorts SickPart entries by sort letter with @ first, # last and others by String.compareTo; the
 * overload on User applies the same rule but is not the Comparator method, so sorting SickPart
 * never reaches it.
 */
package com.beltarel.dearfull.bean;

import java.util.Comparator;

/**
 * 对ListView进行排序，A-Z
 *
 */
public class SickPinyinComparator implements Comparator<SickPart> {

	public int compare(User o1, User o2) {
		if (o1.getSortletter().equals(o2.getSortletter())) {
			return 0;
		} else if (o1.getSortletter().equals("@") || o2.getSortletter().equals("#")) {
			return -1;
		} else if (o1.getSortletter().equals("#") || o2.getSortletter().equals("@")) {
			return 1;
		} else {
			return o1.getSortletter().compareTo(o2.getSortletter());
		}
	}

	@Override
	public int compare(SickPart lhs, SickPart rhs) {
		// The @ cases are checked before the # cases, so @ against # gives -1 and # against @
		// gives 1.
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
