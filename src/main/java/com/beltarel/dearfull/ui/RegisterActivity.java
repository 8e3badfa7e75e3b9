/*
 * First registration step: reads a phone number, checks for a network connection and then the
 * number's format, and shows a MessageBox if either check fails. A valid number is posted to the
 * sendVerifyCode endpoint tagged 10001, and the handler field parses the reply. If the reply has a
 * non-empty mobile value, the flow moves on to RegisterInfoActivity with that number and closes
 * this screen; otherwise the server's message is shown as a toast.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.util.AppUtil;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.util.TextUtil;
import com.beltarel.dearfull.view.MessageBox;
import com.loopj.android.http.RequestParams;

import org.alralix.async.framework.AppHandler;
import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.ac_register_layout)
public final class RegisterActivity extends AppBaseActivity {

    @InjectView(id = R.id.register, onClick = "this")
    private Button mRegister;

    @InjectView(id = R.id.regist_phone)
    private EditText etRegistPhone;

    @InjectView(id = R.id.toolbar)
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectCore.injectUI(this);
        setView();
    }

    /**
     * 设置标题
     */
    private void setView() {
        // The toolbar is optional in the layout; without it no title or back navigation is set.
        if(toolbar!=null){
            toolbar.setTitle(R.string.register);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            // The navigation icon closes the screen directly with finish.
            toolbar.setNavigationOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 按下头部的返回按钮时触发
     */
    @Override
    public void onClickLeftButton() {
        back();
    }

    @Override
    protected AppHandler getAppHandler() {
        // Returns a handler that ignores every message; the verify-code reply goes through the
        // handler field instead.
        return new AppHandler(mActivity) {
            @Override
            public void disposeMessage(Message msg) {
            }
        };
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();

        switch (v.getId()) {
            case R.id.register:
                String phone = etRegistPhone.getText().toString();
                // The network check comes first, so with no connection the net_error box shows
                // even for a malformed number.
                if (AppUtil.isNetwork(mActivity)) {
                    if (!AppUtil.isMobileNO(phone)) {
                        new MessageBox(mActivity).setTitle(getString(R.string.tip_title))
                                .setMessage(getString(R.string.photoerror))
                                .setButton1(getString(R.string.ok), null).show();
                    } else {
                        // Reached only for a number that passes isMobileNO.
                        doVerify(phone);
                    }
                } else {
                    new MessageBox(mActivity).setTitle(getString(R.string.tip_title))
                            .setMessage(getString(R.string.net_error))
                            .setButton1(getString(R.string.ok), null).show();
                }
                break;

            default:
                break;
        }
    }

    private Handler handler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void dispatchMessage(Message msg) {
            // Only 10001, the tag doVerify gives its request, is handled.
            switch (msg.what) {
                case 10001:
                    try {
                        JSONObject jsonObject = JSONObject.parseObject((String) msg.obj);
                        String mobile = jsonObject.getString("mobile");
                        // A non-empty mobile in the reply is the success signal; no status code
                        // field is read.
                        if (!TextUtil.isEmpty(mobile)) {
                            String phone = jsonObject.getString("mobile");
                            Intent intent = new Intent(mActivity, RegisterInfoActivity.class);
                            intent.putExtra("mobile", phone);
                            startActivity(intent);
                            // finish follows startActivity, so going back from
                            // RegisterInfoActivity does not return to this screen.
                            finish();
                        } else {
                            // On failure the toast shows the server's message text.
                            showToast(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        // A body that fails to parse shows the exception text as a toast.
                        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Posts only the mobile field; the reply reaches handler as what 10001.
     */
    public void doVerify(String phone) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        HttpUtil.Post(mActivity, "https://www.app-server.example/index.php/api/user/sendVerifyCode", params, handler, 10001);
    }
}
