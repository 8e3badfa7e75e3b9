package com.beltarel.dearfull.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltarel.dearfull.ui.tab.BaseFragement;

/**
 * The comments (评论) page of StepDetailActivity. Nothing feeds it comments, so it shows the empty notice.
 */
public class CommentFragment extends BaseFragement {

	public static CommentFragment getInstance() {
		return new CommentFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView empty = new TextView(mContext);
		empty.setGravity(Gravity.CENTER);
		empty.setText("暂无评论");
		return empty;
	}
}
