/*
 * Sends the user's feedback text to the server and reports the reply. Tapping the button checks
 * that the text is not empty, then posts it with the stored userid. The handler shows the reply
 * message and closes the screen only on success.
 */
package com.beltarel.dearfull.ui;

import android.annotation.SuppressLint;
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
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.util.TextUtil;
import com.loopj.android.http.RequestParams;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.activity_feedback)
public class FeedbackActivity extends AppBaseActivity {


    /**
     * Taps reach onClick, which sends the feedback.
     */
    @InjectView(id = R.id.feedback, onClick = "this")
    private Button feedbackBtn;
    @InjectView(id = R.id.content)
    private EditText content;
    @InjectView(id = R.id.toolbar)
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectCore.injectUI(this);
        if (toolbar != null) {
            // The toolbar is set up only when the layout has one; its back arrow closes the
            // screen.
            toolbar.setTitle("反馈");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedbackActivity.this.finish();
                }
            });

        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.feedback:
                // Empty text shows a hint and sends nothing. Text of only spaces is not caught by
                // this check.
                if (TextUtil.isEmpty(content.getText().toString())) {
                    showToast(getString(R.string.feedbackcontent));
                } else {
                    RequestParams params = new RequestParams();
                    // The user id is sent under the key "id", read from preferences.
                    params.put("id", AppPresences.getInstance(mActivity).getString("userid"));
                    params.put("content", content.getText().toString());
                    // The reply comes back to the handler below as what 10001.
                    HttpUtil.Post(mActivity, "https://www.app.example/index.php/api/user/feedback", params, handler, 10001);

                }

                break;
        }
    }

    /**
     * Gets the feedback reply, with its text in msg.obj.
     */
    private Handler handler = new Handler() {

        @SuppressLint("ShowToast")
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    try {

                        // Reply shape: {"result":{"status":..,"message":..}}. On success the
                        // server message is shown and the screen closes. On failure the message is
                        // shown and the text stays for another try. A reply without the result
                        // object or its status is shown whole.
                        JSONObject json = JSONObject.parseObject((String) msg.obj);
                        JSONObject jsonObject = json.getJSONObject("result");

                        if (jsonObject != null && Boolean.TRUE.equals(jsonObject.getBoolean("status"))) {
                            showToast(jsonObject.getString("message"));
                            finish();

                        } else if (jsonObject != null && Boolean.FALSE.equals(jsonObject.getBoolean("status"))) {
                            showToast(jsonObject.getString("message"));

                        } else {
                            showToast(json.toString());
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
}
