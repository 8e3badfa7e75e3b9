/*
 * Binds SickInfo entries to rows of the contact item layout. Each row shows only the name and tags
 * the icon with its position. getPositionForSection maps an alphabet index letter to the first
 * entry whose sort letter starts with it.
 */
package com.beltarel.dearfull.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.SickInfo;

import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@SuppressLint("DefaultLocale")
public class SearchAdapter extends AppBaseAdapter<SickInfo> {

	public SearchAdapter(Context context, List<SickInfo> mList) {
		super(context);
		setList(mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = InjectCore.injectObject(holder, mContext, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SickInfo info = mList.get(position);

		holder.name.setText(info.getSick_name());
		// The tag is rewritten on every bind, so a recycled row's icon holds its current position.
		holder.icon.setTag(position);
		return convertView;
	}

	/**
	 * 根据分类首字母的char ascii值获取其第一次出现的位置，找不到时返回-1
	 */
	public int getPositionForSection(int section) {
		// Compares the upper-cased first character of each sort letter with the section code, so
		// "b" matches 66 ('B'). A null or empty sort letter throws, and each call scans again from
		// the top.
		for (int i = 0; i < getCount(); i++) {
			SickInfo item = mList.get(i);

			String sortStr = item.getSortletter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@InjectLayout(layout = R.layout.contact_show_item_layout)
	private class ViewHolder {
		@InjectView(id = R.id.icon)
		private ImageView icon;
		@InjectView(id = R.id.name)
		private TextView name;
		@InjectView(id = R.id.description)
		private TextView description;
		@InjectView(id = R.id.sex)
		private TextView sex;
		@InjectView(id = R.id.time)
		private TextView time;

	}

}
