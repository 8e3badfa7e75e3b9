/*
 * Shows the moments tab: a pull-to-refresh list of blogs from the users the current user follows.
 * Each time the fragment resumes it requests the blogs for the current user id with created "0".
 * The handler parses the reply, saves each entry's user profile to the local database, joins all
 * entries' blogs into one list, gives it to the adapter and ends the refresh state. Tapping the
 * avatar image opens the blog publishing screen. The list's offset, header, footer and item
 * animations are set up once the activity exists.
 */
package com.beltarel.dearfull.ui.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.adapter.MomentAdapter;
import com.beltarel.dearfull.bean.Blog;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.ui.blog.BlogPublishActivity;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.view.CircleImageView;
import com.beltarel.dearfull.zrc.widget.SimpleFooter;
import com.beltarel.dearfull.zrc.widget.SimpleHeader;
import com.beltarel.dearfull.zrc.widget.ZrcListView;
import com.loopj.android.http.RequestParams;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

/**
 * 我的朋友圈Fragment
 *
 */

@InjectLayout(layout = R.layout.tab_moment_layout)
public class MomentFragment extends BaseFragement {

    public static final String TAG = "MomentFragment";
    private View rootView;
    @InjectView(id = R.id.zListView)
    private ZrcListView mPullListView;
    private MomentAdapter adapter;
    private String currentUserID;
    @InjectView(id = R.id.moment_iv)
    private CircleImageView momentiv;
    private List<Blog> mBlogList = new ArrayList<Blog>();
    @InjectView(id = R.id.comment)
    private LinearLayout commentLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("-----", "onActivityCreated");

        // Read each time the activity is created; requestUrl sends it as the userid parameter.
        currentUserID = AppPresences.getInstance(mActivity).getString("userid");

        momentiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlogPublishActivity.redirectToBlogMain(mActivity);
            }
        });

        adapter = new MomentAdapter(mActivity, mBlogList, commentLayout);

        float density = getResources().getDisplayMetrics().density;
        // Converts 50dp to pixels; at a density of 2.0 the top offset is 100 px.
        mPullListView.setFirstTopOffset((int) (50 * density));
        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        mPullListView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        mPullListView.setFootable(footer);

        // 设置列表项出现动画（可选）
        mPullListView.setItemAnimForTopIn(R.anim.topitem_in);
        mPullListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        adapter = new MomentAdapter(mContext, mBlogList, commentLayout);
        mPullListView.setAdapter(adapter);
        // Puts the list into its refreshing state; fillData ends that state with setRefreshSuccess
        // after a successful reply is parsed.
        mPullListView.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches the feed again from the start, so returning from the publishing
        // screen reloads the list.
        loadData();
    }

    private void loadData() {
        // Only "0" is passed here, although requestUrl accepts any created value.
        requestUrl("0");
    }

    private void requestUrl(String created) {

        RequestParams params = new RequestParams();
        params.put("userid", currentUserID);
        params.put("created", created);
        // The code 10040 tags the reply so that the handler can match it.
        HttpUtil.Get(mActivity, "https://www.service.example/index.php/api/user/byfollowsblog", params, handler, 10040);
    }

    /**
     * Each item must hold a "user" object and a "blog" array. createOrUpdate overwrites a stored
     * profile with the same id, and a database error is only printed, so that entry's blogs are
     * still shown. Example: two entries with 3 and 2 blogs give a list of five blogs, in the order
     * of the entries.
     */
    private void insertBasicData(JSONArray data) {
        List<Blog> blogList = new ArrayList<Blog>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonItemObj = data.getJSONObject(i);
            UserProfile profile = JSON.parseObject(jsonItemObj.getJSONObject("user").toString(), UserProfile.class);
            final List<Blog> blogs = JSON.parseArray(jsonItemObj.getJSONArray("blog").toString(), Blog.class);
            try {
                AppApplication.databaseHelper.getUserProfileDao().createOrUpdate(profile);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            blogList.addAll(blogs);
        }
        fillData(blogList);
    }

    private void fillData(List<Blog> blogList) {
        List<Blog> newBlog = new ArrayList<Blog>();
        // An empty list leaves the adapter's current contents in place.
        if (blogList != null && blogList.size() > 0) {
            mBlogList = newBlog;
            adapter.setList(blogList);
            adapter.notifyDataSetChanged();
        }
        // Runs even when nothing was returned, so the pull-to-refresh header always finishes after
        // a successful status.
        mPullListView.setRefreshSuccess("加载成功");
    }

    private Handler handler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 10040:
                    try {
                        // Same reply shape as the other tabs; malformed JSON is shown as a toast,
                        // and fillData is not reached in that case.
                        JSONObject resultObject = JSONObject.parseObject((String) msg.obj).getJSONObject("result");
                        if (resultObject.getBoolean("status")) {
                            insertBasicData(resultObject.getJSONArray("data"));
                        } else if (!resultObject.getBoolean("status")) {
                            showToast(resultObject.getString("message"));
                        } else {
                            showToast(resultObject.toString());
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("-----", "onCreateView");
        // Injection happens only once; later calls return the same view after removeSelf detaches
        // it.
        if (rootView == null) {
            rootView = InjectCore.injectObject(this, mContext, true);
        }
        removeSelf(rootView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
