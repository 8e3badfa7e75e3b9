/*
 * Inflates the settings screen and sends its four buttons to one click handler, which maps each
 * button id to an action. The actions open feedback, open profile editing, open the about page, or
 * call UmengUpdateAgent.forceUpdate.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.ui.AboutActivity;
import com.beltarel.dearfull.ui.EditUserInfoActivity;
import com.beltarel.dearfull.ui.FeedbackActivity;
import com.umeng.update.UmengUpdateAgent;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.activity_setting_layout)
public class SettingLayout extends BaseLinearLayout implements View.OnClickListener {

	@InjectView(id = R.id.feedback, onClick = "this")
	private Button feedbackBtn;
	@InjectView(id = R.id.setting, onClick = "this")
	private Button settingBtn;
	@InjectView(id = R.id.serviceBtn, onClick = "this")
	private Button serviceBtn;
	@InjectView(id = R.id.upgrade, onClick = "this")
	private Button upgradeBtn;
	
	public SettingLayout(Context context) {
		this(context, null);
	}

	public SettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The orientation is set before the injected view is added as this layout's child.
		setOrientation(LinearLayout.VERTICAL);
		View settingView = InjectCore.injectObject(this,mContext, true);
		addView(settingView);
	}

	/**
	 * 忽略恢复状态时出现的异常
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Each case matches one of the four annotated buttons. Feedback and profile editing start
		// their activities from mActivity, while the about page and the update check take only
		// mContext. Any other id does nothing.
		switch (v.getId()) {
		case R.id.feedback:
			mActivity.startActivity(new Intent(mActivity, FeedbackActivity.class));
			break;
			
		case R.id.setting:
			mActivity.startActivity(new Intent(mActivity, EditUserInfoActivity.class));
			break;
			
		case R.id.serviceBtn:
			AboutActivity.launch(mContext);
			break;
			
		case R.id.upgrade:
			UmengUpdateAgent.forceUpdate(mContext);
			break;

		}
		
	}
	
}
