/*
 * Lets the user write a post and submit it. Tapping the publish button checks that the text is not
 * empty, then posts the stored userid and the text to the addblog address through HttpUtil. The
 * reply comes back to the handler under ADD_BLOG_CODE, where its message is shown as a toast and a
 * true status closes the screen. The layout's views are bound by InjectCore, which also makes this
 * activity the publish button's click listener.
 */
package com.beltarel.dearfull.ui.blog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.config.ConstantData;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.ui.AppBaseActivity;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.util.TextUtil;
import com.loopj.android.http.RequestParams;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

/**
 * 发布动态: posts the text as a blog of the stored userid and closes on success.
 */
@InjectLayout(layout = R.layout.ac_blog_publish_layout)
public class BlogPublishActivity extends AppBaseActivity {

    /**
     * The what code that ties the request to its reply in the handler; messages with any other
     * what are ignored.
     */
    private static final int ADD_BLOG_CODE = 10041;

    @InjectView(id = R.id.toolbar)
    private Toolbar toolbar;
    @InjectView(id = R.id.blog_content)
    private EditText content;
    @InjectView(id = R.id.blog_publish, onClick = "this")
    private Button publishBtn;

    /**
     * Opens the publish screen from the friends' feed.
     */
    public static void redirectToBlogMain(Activity activity) {
        Intent intent = new Intent(activity, BlogPublishActivity.class);
        AppActivityManager.startActivityWithAnim(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fields are used: it fills the @InjectView fields and sets this
        // activity as the publish button's listener.
        InjectCore.injectUI(this);
        if (toolbar != null) {
            toolbar.setTitle("发布动态");
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow closes the screen and drops any unsent text.
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blog_publish:
                String text = content.getText().toString();
                if (TextUtil.isEmpty(text)) {
                    showToast("内容不能为空");
                } else {
                    RequestParams params = new RequestParams();
                    // The author is the userid kept in AppPresences, not a value taken from this
                    // screen.
                    params.put("userid", AppPresences.getInstance(mActivity).getString("userid"));
                    params.put("content", text);
                    HttpUtil.Post(mActivity, ConstantData.addblog, params, handler, ADD_BLOG_CODE);
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case ADD_BLOG_CODE:
                    try {
                        // Reply shape: {"status":..,"message":..}; the text stays on failure.
                        JSONObject json = JSONObject.parseObject((String) msg.obj);
                        showToast(json.getString("message"));
                        if (json.getBooleanValue("status")) {
                            finish();
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, such as the error text HttpUtil sends on a
                        // network failure, ends here and is shown as is.
                        showToast(e.toString());
                    }
                    break;
            }
        }
    };
}
