package com.beltarel.dearfull.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: keeps the context (also as the Activity that rows start screens from),
 * its resources and the shown list. Subclasses supply getView.
 */
public abstract class AppBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected Activity mActivity;
	protected Resources mResources;
	protected List<T> mList = new ArrayList<T>();

	public AppBaseAdapter(Context context) {
		mContext = context;
		// Adapters are built by screens, so the context is normally their Activity.
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		mResources = context.getResources();
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * Shows the given list (held by reference) and redraws.
	 */
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Sets a view's height in pixels, keeping its other layout params.
	 */
	protected void setIconHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		view.setLayoutParams(params);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
