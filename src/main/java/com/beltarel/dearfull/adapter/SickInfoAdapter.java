package com.beltarel.dearfull.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sick info sections: each parent is a section title, and the child entry at the same index is the
 * list of texts shown under it. A section without a child entry yet shows no rows.
 */
public class SickInfoAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> parentItems;
	private ArrayList<Object> childItems;
	private LayoutInflater inflater;

	public SickInfoAdapter(ArrayList<String> parents, ArrayList<Object> children) {
		this.parentItems = parents;
		this.childItems = children;
	}

	/**
	 * The rows are inflated with the screen's inflater; the activity itself is not needed.
	 */
	public void setInflater(LayoutInflater inflater, Activity activity) {
		this.inflater = inflater;
	}

	/**
	 * Replaces the children (one List of Strings per section) and redraws.
	 */
	public void setList(ArrayList<Object> children) {
		this.childItems = children;
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private List<String> children(int groupPosition) {
		if (childItems == null || groupPosition >= childItems.size()) {
			return null;
		}
		return (List<String>) childItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<String> list = children(groupPosition);
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(parentItems.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				(String) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
