package com.beltarel.dearfull.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltarel.dearfull.ui.tab.BaseFragement;

/**
 * The followers (关注) page of StepDetailActivity. Nothing feeds it followers, so it shows the empty notice.
 */
public class ConcernFragment extends BaseFragement {

	public static ConcernFragment getInstance() {
		return new ConcernFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView empty = new TextView(mContext);
		empty.setGravity(Gravity.CENTER);
		empty.setText("暂无关注");
		return empty;
	}
}
