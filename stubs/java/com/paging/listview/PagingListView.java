// Stand-in for the paging-listview library's com.paging.listview.PagingListView (not served): a ListView
// that asks its Pagingable for the next page when its last item comes into view, while it has more
// items and is not already loading.
package com.paging.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class PagingListView extends ListView {

	public interface Pagingable {
		void onLoadMoreItems();
	}

	private boolean isLoading;
	private boolean hasMoreItems;
	private Pagingable pagingableListener;

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// An empty list has no last item to reach.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& !isLoading && hasMoreItems && pagingableListener != null) {
					isLoading = true;
					pagingableListener.onLoadMoreItems();
				}
			}
		});
	}

	public void setPagingableListener(Pagingable pagingableListener) {
		this.pagingableListener = pagingableListener;
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
	}

	/**
	 * Ends the current load: newItems (may be null) are added to a PagingBaseAdapter, and the list may
	 * ask again once its last item is reached if hasMoreItems.
	 */
	@SuppressWarnings("unchecked")
	public void onFinishLoading(boolean hasMoreItems, List<? extends Object> newItems) {
		setHasMoreItems(hasMoreItems);
		isLoading = false;
		ListAdapter adapter = getAdapter();
		if (newItems != null && !newItems.isEmpty() && adapter instanceof PagingBaseAdapter) {
			((PagingBaseAdapter<Object>) adapter).addMoreItems((List<Object>) newItems);
		}
	}
}
