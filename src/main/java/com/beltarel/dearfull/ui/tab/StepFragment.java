/*
 * Fills a grid of cells with placeholder items and offers the same two buttons as the sport tab,
 * opening the task list and the step screen. onCreateView injects the layout once and reuses it.
 * onActivityCreated then calls loadView, which rebuilds the item list and hands it to the
 * PhotoLayout with a callback that binds each cell's ViewHolder.
 */
package com.beltarel.dearfull.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Dating;
import com.beltarel.dearfull.listener.ILoadData;
import com.beltarel.dearfull.ui.StepActivity;
import com.beltarel.dearfull.ui.task.TasksActivity;
import com.beltarel.dearfull.view.PhotoLayout;

import java.util.ArrayList;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.tab_sport_layout)
public class StepFragment extends BaseFragement{
	private static int resIds[] = { 0, 0, 0, 0 };
	private static String descrptions[] = { "", "", "", "" };
	private View rootView;
	@InjectView(id = R.id.container)
	private PhotoLayout<Dating> photoLayout;
	@InjectView(id = R.id.add_step, onClick = "this")
	private Button stepBtn;
	@InjectView(id = R.id.add_time, onClick = "this")
	private Button timeBtn;
	/**
	 * Backing items for the grid; the bind callback reads from it by index, so it must hold every
	 * cell before loadView hands it over.
	 */
	private List<Dating> mList = new ArrayList<Dating>();
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = InjectCore.injectObject(this, mContext, true);
		}
		removeSelf(rootView);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add_time:
			Intent time = new Intent();
			time.setClass(mContext, TasksActivity.class);
			AppActivityManager.startActivityWithAnim(mActivity, time);
			break;
		case R.id.add_step:
			Intent step = new Intent();
			step.setClass(mContext, StepActivity.class);
			AppActivityManager.startActivityWithAnim(mActivity, step);
			break;
		}
	}
	/**
	 * 数据展示
	 */
	private void loadView() {
		// Cleared first so a repeated onActivityCreated does not append a second set; one Dating
		// is then added per resIds entry, four in all, each with the matching descrptions text.
		mList.clear();
		for (int i = 0; i < resIds.length; i++) {
			Dating svo = new Dating();
			svo.setContent(descrptions[i]);
			mList.add(svo);
		}
		try {
			photoLayout.loadView(mList, new ILoadData() {
				@Override
				public void callBack(int currentRow, int currentColumn,
						int columnCount, Object holder, View view) {
					// Cells are read row by row: with columnCount 2, row 1 column 0 maps to index
					// 1*2+0 = 2.
					Dating vo = mList.get(currentRow * columnCount
							+ currentColumn);
					ViewHolder viewHolder = (ViewHolder) holder;
					viewHolder.des.setText(vo.getContent());
					// The item is stored as the cell's tag so code holding only the view can reach
					// its Dating.
					view.setTag(vo);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

				}
			}, ViewHolder.class);
		} catch (Exception e) {
			// Any failure from loadView is printed and not rethrown, so the fragment keeps
			// running.
			e.printStackTrace();
		}
	}

	@InjectLayout(layout = R.layout.appoint_item_layout)
	public static class ViewHolder {
		@InjectView(id = R.id.appoint_icon)
		public ImageView icon;
		@InjectView(id = R.id.appoint_des)
		public TextView des;
	}

}
