// Stand-in for the paging-listview library's com.paging.listview.PagingBaseAdapter (not served): a
// BaseAdapter over a protected items list that PagingListView.onFinishLoading adds each loaded page to.
package com.paging.listview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingBaseAdapter<T> extends BaseAdapter {

	protected List<T> items;

	public PagingBaseAdapter() {
		items = new ArrayList<T>();
	}

	public void addMoreItems(List<T> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void removeAllItems() {
		items.clear();
		notifyDataSetChanged();
	}
}
