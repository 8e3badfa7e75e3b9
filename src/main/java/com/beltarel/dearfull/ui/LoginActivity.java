/*
 * Signs the user in by name and password and stores the returned profile. onClick checks network,
 * name and password in that order, then posts them; the reply arrives in the handler as what
 * 10002. On success, insertBasicData saves the profile to the database and preferences, opens
 * MainActivity and closes this screen. The back key needs two presses within two seconds to close
 * it.
 */
package com.beltarel.dearfull.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.util.AppUtil;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.view.MessageBox;
import com.loopj.android.http.RequestParams;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.ac_login2_layout)
public class LoginActivity extends AppBaseActivity {
    @InjectView(id = R.id.login, onClick = "this")
    private Button mLogin;

    @InjectView(id = R.id.register, onClick = "this")
    private TextView mRegister;
    @InjectView(id = R.id.password)
    private EditText passwordET;
    @InjectView(id = R.id.name)
    private EditText usernameET;


    /**
     * Starts this screen with an empty extras bundle.
     */
    public static void launch(Context context) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectCore.injectUI(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                String username = usernameET.getText().toString();
                String password = passwordET.getText().toString();
                // Only the first failing check shows its box, so a missing network is reported
                // before empty fields.
                if (!AppUtil.isNetwork(mActivity)) {
                    new MessageBox(mActivity).setTitle(getString(R.string.tip_title))
                            .setMessage(getString(R.string.net_error)).setButton1(getString(R.string.ok), null).show();
                } else if (username.length() < 1) {
                    new MessageBox(mActivity).setTitle(getString(R.string.tip_title))
                            .setMessage(getString(R.string.username_error)).setButton1(getString(R.string.ok), null).show();
                    this.usernameET.requestFocus();
                } else if (password.length() < 1) {
                    new MessageBox(mActivity).setTitle(getString(R.string.tip_title))
                            .setMessage(getString(R.string.password_error)).setButton1(getString(R.string.ok), null).show();
                    this.passwordET.requestFocus();
                } else {
                    RequestParams params = new RequestParams();
                    params.put("username", username);
                    params.put("password", password);
                    // The reply comes back as what 10002.
                    HttpUtil.Post(mActivity, "https://www.app.example/index.php/api/user/login", params, handler, 10002);
                }
                break;
            case R.id.register:
                Intent intent = new Intent();
                // The register link opens RegisterActivity with the app's transition.
                intent.setClass(mContext, RegisterActivity.class);
                AppActivityManager.startActivityWithAnim(mActivity, intent);
                break;
        }
    }

    /**
     * Returns the versionCode of the named package, or 0 if the lookup throws.
     */
    public int getVersion(Context mContext) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo("com.beltarel.dearfull", 0);
            localVersion = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Maps the reply's "data" object onto UserProfile, then saves the userid, nickname and avatar
     * to preferences. Other screens find the current user by the "userid" key.
     */
    private void insertBasicData(JSONObject jsonData) {

        UserProfile userProfile = JSON.parseObject(jsonData.toString(), UserProfile.class);

        try {

            // createOrUpdate inserts or replaces by id. A database error is only logged, and login
            // still goes on.
            AppApplication.databaseHelper.getUserProfileDao().createOrUpdate(userProfile);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        AppPresences.getInstance(mActivity).putString("userid", userProfile.getUserid());
        AppPresences.getInstance(mActivity).putString("nickname", userProfile.getNickname());

        AppPresences.getInstance(mActivity).putString("avatar", userProfile.getAvatar());
        // Saves the installed versionCode at login time.
        AppPresences.getInstance(mContext).putInt("version", getVersion(mContext));
        AppActivityManager.startActivityWithAnim(mActivity, new Intent().setClass(mActivity, MainActivity.class));
        LoginActivity.this.finish();


    }

    private Handler handler = new Handler() {

        @SuppressLint("ShowToast")
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 10002:
                    try {

                        JSONObject json = JSONObject.parseObject((String) msg.obj);
                        // Here status sits at the top level, with the profile under "data". On
                        // false, the server message is shown as a toast.
                        if (json.getBoolean("status")) {
                            insertBasicData(json.getJSONObject("data"));
                        } else if (!json.getBoolean("status")) {
                            Toast.makeText(mContext, json.getString("message"),
                                    Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException je) {
                        Toast.makeText(mActivity, je.toString(), Toast.LENGTH_SHORT).show();

                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Volatile because the timer thread clears it while the UI thread reads it.
     */
    volatile boolean isExit;

    /**
     * A first press shows a hint and arms a 2000 ms window. For example, presses at 0 and 1500 ms
     * close the screen, while presses at 0 and 2500 ms only show the hint twice.
     */
    private void exitBy2Click() {

        if (!isExit) {
            isExit = true; //ready to exit
            Toast.makeText(mActivity, getString(R.string.quit_title), Toast.LENGTH_SHORT).show();
            Timer exit = new Timer();
            exit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Returns false whatever the key, after any back-key handling.
        return false;

    }
}
