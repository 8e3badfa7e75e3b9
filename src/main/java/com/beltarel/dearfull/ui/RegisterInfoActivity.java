/*
 * Collects a registration form (name, password typed twice, verification code, male/female
 * choice), checks it locally and posts it together with the "mobile" extra of the launching
 * Intent. The server reply comes back on the main thread through the handler field with what code
 * 10000, the same number passed to HttpUtil.Post, so both must change together. On status 2 the
 * returned "data" is stored as "userid" and the user moves to EditUserInfoActivity; on status 3
 * the server message is toasted.
 */
package com.beltarel.dearfull.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.util.AppUtil;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.view.MessageBox;
import com.loopj.android.http.RequestParams;

import org.alralix.async.framework.AppHandler;
import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.ac_register_info_layout)
public class RegisterInfoActivity extends AppBaseActivity {
	@InjectView(id = R.id.toolbar)
	private Toolbar toolbar;
	@InjectView(id = R.id.male, onClick = "this")
	private TextView male;//男
	@InjectView(id = R.id.female, onClick = "this")
	private TextView female;//女
	@InjectView(id = R.id.name)
	private EditText username;//用户名称
	@InjectView(id = R.id.password)
	private EditText password;//密码
	@InjectView(id = R.id.confirm_password)
	private EditText confirm_password;//确认密码
	@InjectView(id = R.id.sign_in, onClick = "this")
	private Button sign_in;//注册
	@InjectView(id = R.id.yzcode)
	private EditText yzEditText;//验证码
	/**
	 * Value sent as "sex"; it starts on the male option so a value is posted even if neither
	 * toggle is tapped, and each toggle click overwrites it.
	 */
	private String sexId = "男生";
	/**
	 * Filled from the Intent only when sign-in is pressed, so it stays null if the extra was never
	 * supplied.
	 */
	private String mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before setView, which reads the injected toolbar field.
		InjectCore.injectUI(this);
		setView();
	}
	
	private void setView() {
		if (toolbar != null) {
			toolbar.setTitle(R.string.userinfodetail);
			toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void onClickLeftButton() {
		back();
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.male:
			// Swaps the two backgrounds so only the tapped option shows the highlighted shape,
			// keeping the visible choice and sexId in step.
			male.setBackground(getResources().getDrawable(R.drawable.shape_favorite_blue_background));
			female.setBackground(getResources().getDrawable(R.drawable.shape_register_item));
			sexId = "男生";
			break;
		case R.id.female:
			male.setBackground(getResources().getDrawable(R.drawable.shape_register_item));
			female.setBackground(getResources().getDrawable(R.drawable.shape_favorite_blue_background));
			sexId = "女生";
			break;
		case R.id.sign_in:
			getIntent();
			mobile = getIntent().getStringExtra("mobile");
			String usernameString = username.getText().toString();
			String passwordString = password.getText().toString();
			String confirmPString = confirm_password.getText().toString();
			String yzcodeString = yzEditText.getText().toString();
			// Checks run in order and stop at the first failure, so one tap shows at most one
			// dialog: network, empty name, an empty password field, mismatch, empty code. Example:
			// name "a", passwords "x" and "y" pass the first three checks and show the mismatch
			// message, with focus on the first password field.
			if (!AppUtil.isNetwork(mActivity)) {
				new MessageBox(mActivity).setTitle(getString(R.string.tip_title)).setMessage(getString(R.string.net_error)).setButton1(getString(R.string.ok), null).show();
			} else if(usernameString.length()<1){
				new MessageBox(mActivity).setTitle(getString(R.string.tip_title)).setMessage(getString(R.string.nameerror)).setButton1(getString(R.string.ok), null).show();
				username.requestFocus();
			} else if(passwordString.length()<1 || confirmPString.length()<1){
				new MessageBox(mActivity).setTitle(getString(R.string.tip_title)).setMessage(getString(R.string.passworderror)).setButton1(getString(R.string.ok), null).show();
				password.requestFocus();
			} else if(!(passwordString.equals(confirmPString))){
				new MessageBox(mActivity).setTitle(getString(R.string.tip_title)).setMessage(getString(R.string.comfirmerror)).setButton1(getString(R.string.ok), null).show();
				password.requestFocus();
			} else if(yzcodeString.length()<1){
				new MessageBox(mActivity).setTitle(getString(R.string.tip_title)).setMessage(getString(R.string.yzcoderror)).setButton1(getString(R.string.ok), null).show();
				yzEditText.requestFocus();
			}else{
				// Reached only when every check passed; mobile is sent as read from the Intent.
				RequestParams requestParams = new RequestParams();
				requestParams.put("mobile", mobile);
				requestParams.put("verify", yzcodeString);
				requestParams.put("username", usernameString);
				requestParams.put("password", passwordString);
				requestParams.put("sex", sexId);
				// The trailing 10000 is the message what code the handler's switch matches.
				HttpUtil.Post(mActivity, "https://www.appserver.example/index.php/api/user/join", requestParams, handler, 10000);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Overrides dispatchMessage, so it sees every message sent to it directly; any what other than
	 * 10000 is ignored.
	 */
	private Handler handler = new Handler(){
		@SuppressLint("ShowToast")
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				try {
					JSONObject jsonObject = JSONObject.parseObject((String) msg.obj);
					// Only statuses 2 and 3 are acted on; any other status leaves the form as it
					// is.
					if(jsonObject.getInteger("status")==2){
						// The "data" field is saved as a string under "userid" before the next
						// screen starts.
						AppPresences.getInstance(mContext).putString("userid", jsonObject.getString("data"));
						startActivity(new Intent(mActivity, EditUserInfoActivity.class));
						// Finishing removes the form from the back stack, so Back from the edit
						// screen does not return here.
						finish();
					}else if(jsonObject.getInteger("status")==3){
						Toast.makeText(mActivity, jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A body that is not valid JSON is reported by toasting the exception text.
					Toast.makeText(mActivity, e.toString(),
							Toast.LENGTH_SHORT).show();
					
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected AppHandler getAppHandler() {
		// The AppHandler returned here ignores every message; this screen's responses go to the
		// handler field instead.
		return new AppHandler(mActivity) {
			@Override
			public void disposeMessage(Message msg) {
			}
		};
	}
}
