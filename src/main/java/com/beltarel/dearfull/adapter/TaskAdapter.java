/*
 * Shows a list of Task records as rows with the content and three labelled times formatted as
 * yyyy-MM-dd HH:mm, reusing row views through a holder kept as each row's tag. The list is held
 * here rather than in the paging base class; setList swaps it in and notifies so the list redraws.
 */
package com.beltarel.dearfull.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Task;
import com.beltarel.dearfull.util.DateUtils;
import com.paging.listview.PagingBaseAdapter;

import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

public class TaskAdapter extends PagingBaseAdapter<String> {
	
	/**
	 * Must be set, by the two-argument constructor or by setList, before the list view asks for a
	 * count, because getCount dereferences it.
	 */
	private List<Task> lists;
	private Context mContext;

	public TaskAdapter(Context context,List<Task> list) {
		this();
		this.lists = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Task getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when setList replaces the list.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = InjectCore.injectObject(holder, mContext, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		Task task = lists.get(position);
		
		holder.content.setText(task.getContent());
		// The labels read task start, task end and published at; each timestamp goes through
		// DateUtils with the same pattern.
		holder.start.setText("任务开始:"+DateUtils.TimeStamp2Date(task.getStart(), "yyyy-MM-dd HH:mm"));
		holder.end.setText("任务结束:"+DateUtils.TimeStamp2Date(task.getEnd(), "yyyy-MM-dd HH:mm"));
		holder.addtime.setText("发布于:"+DateUtils.TimeStamp2Date(task.getCreated(), "yyyy-MM-dd HH:mm"));

		return convertView;
	}
	
	public void setList(List<Task> list) {
		lists = list;
		notifyDataSetChanged();
	}
	
	public TaskAdapter(){}

	@InjectLayout(layout = R.layout.task_item_layout)
	private class ViewHolder {
		@InjectView(id = R.id.tv_content)
		private TextView content;

		@InjectView(id = R.id.tv_start)
		private TextView start;
		
		@InjectView(id = R.id.tv_end)
		private TextView end;
		
		@InjectView(id = R.id.tv_addtime)
		private TextView addtime;
	}
	
}
