/*
 * Shows the signed-in user's nickname and avatar in a header, with two buttons that open the task
 * list and the step screen. onCreateView injects the layout once and creates the bitmap loader.
 * onActivityCreated, which Android runs after onCreateView, then calls initView. initView reads
 * the stored user id, loads that user's profile and fills the header, so the loader already exists
 * when the avatar is requested.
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
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.db.UserCon;
import com.beltarel.dearfull.ui.StepActivity;
import com.beltarel.dearfull.ui.task.TasksActivity;
import com.beltarel.dearfull.util.TextUtil;
import com.beltarel.dearfull.view.CircleImageView;
import com.beltarel.dearfull.view.PhotoLayout;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.tab_sport_layout)
public class SportFragment extends BaseFragement{
	private static int resIds[] = { 0, 0, 0, 0 };
	private static String descrptions[] = { "", "", "", "" };
	/**
	 * Built by injection on the first onCreateView and kept for later calls, so the injected
	 * fields keep pointing at the same views.
	 */
	private View rootView;
	@InjectView(id = R.id.icon)
	private CircleImageView headicon;
	private BitmapUtils bitmapUtils;
	private String currentUserID;
	@InjectView(id = R.id.name)
	private TextView name;
	@InjectView(id = R.id.blog)
	private TextView blog;
	@InjectView(id = R.id.container)
	private PhotoLayout<Dating> photoLayout;
	@InjectView(id = R.id.add_step, onClick = "this")
	private Button stepBtn;
	@InjectView(id = R.id.add_time, onClick = "this")
	private Button timeBtn;
	private UserProfile userProfile;
	private List<Dating> mList = new ArrayList<Dating>();
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Injection happens only once; later calls reuse the same tree and pass it through
		// removeSelf before returning it.
		if (rootView == null) {
			rootView = InjectCore.injectObject(this, mContext, true);
		}
		removeSelf(rootView);
		bitmapUtils = new BitmapUtils(mContext);
		return rootView;
	}

	private void initView(){
		currentUserID = AppPresences.getInstance(mActivity).getString("userid");
		userProfile = UserCon.getInstance(mActivity).getUserProfile(currentUserID);
		// The header is filled only when a profile exists for the stored id and its nickname is
		// non-empty; otherwise the name and icon keep what the layout set.
		if(userProfile!=null&&!TextUtil.isEmpty(userProfile.getNickname())){
			name.setText(userProfile.getNickname());
			if(!TextUtil.isEmpty(userProfile.getAvatar())){
				// A non-empty avatar value is appended to a fixed server prefix; an empty one
				// falls back to a bundled asset image.
				bitmapUtils.display(headicon,"http://source.app.example/"+userProfile.getAvatar());
			}else{
				bitmapUtils.display(headicon, "assets/user_photo_test1.png");
			}
		}
	}
	@Override
	public void onClick(View v) {
		// add_time opens TasksActivity and add_step opens StepActivity, both through
		// AppActivityManager's animated start; any other id does nothing.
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
	 * Holder for one appoint_item_layout cell, with its icon and description bound by id.
	 */
	@InjectLayout(layout = R.layout.appoint_item_layout)
	public static class ViewHolder {
		@InjectView(id = R.id.appoint_icon)
		public ImageView icon;
		@InjectView(id = R.id.appoint_des)
		public TextView des;
	}

}
