package com.beltarel.dearfull.zrc.widget;

/**
 * A pull header for ZrcListView. Implementations are Views; the list shows one as its header
 * view while refreshing and tells it each state change.
 */
public interface Headable {
	int STATE_REST = 0;
	int STATE_REFRESHING = 1;
	int STATE_SUCCESS = 2;

	/** msg is the message to show for STATE_SUCCESS, otherwise null. */
	void stateChange(int state, String msg);
}
