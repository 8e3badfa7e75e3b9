package com.beltarel.dearfull.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltarel.dearfull.bean.SickPart;
import com.paging.listview.PagingBaseAdapter;

import java.util.List;

/**
 * Sick part names for WikiLayout's paging list. The rows shown are the list given to setList:
 * WikiLayout extends that list itself before PagingListView hands the same page to addMoreItems,
 * so the base class's own items are not shown (they would repeat each page).
 */
public class WikiAdapter extends PagingBaseAdapter<SickPart> {

	private Context mContext;
	private List<SickPart> mList;

	public WikiAdapter(Context context, List<SickPart> list) {
		super();
		mContext = context;
		mList = list;
	}

	public void setList(List<SickPart> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public void removeAllItems() {
		// Clears the shown list too, which is WikiLayout's own list.
		mList.clear();
		super.removeAllItems();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SickPart getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getSick_name());
		return convertView;
	}
}
