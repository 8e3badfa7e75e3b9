/*
 * Shows the home tab. Once the activity is created it requests recommended users over HTTP, and
 * the handler parses the JSON reply, turns its data array into UserProfile objects and hands them
 * to the list adapter. Each of four buttons maps to a fixed group id and group name. A click joins
 * that group through RongIM and, on success, opens the group chat if the fragment is still
 * attached. The root view is inflated and injected once and then reused whenever the view is
 * recreated.
 */
package com.beltarel.dearfull.ui.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.adapter.HomeAdapter;
import com.beltarel.dearfull.bean.Photo;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.util.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

/**
 * 首页Fragment
 *
 */
@InjectLayout(layout = R.layout.tab_home_layout)
public class HomeFragment extends BaseFragement {

    private static final String TAG = "HomeFragment";
    @InjectView(id = R.id.listview)
    private ListView mListView;

    private HomeAdapter mAdapter;
    private View rootView;
    private List<Photo> sliderList;
    /**
     * fillData replaces this list as a whole with the parsed list; it is never appended to.
     */
    private List<UserProfile> userlists = new ArrayList<UserProfile>();

    @InjectView(id = R.id.yeqi, onClick = "this")
    private Button yeqiBtn;

    @InjectView(id = R.id.tongcheng, onClick = "this")
    private Button tongchengBtn;

    @InjectView(id = R.id.tongxing, onClick = "this")
    private Button tongxingBtn;

    @InjectView(id = R.id.danshen, onClick = "this")
    private Button danshenBtn;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs only the first time, so later view recreations keep the same view and the
        // fields injected into it.
        if (rootView == null) {
            rootView = InjectCore.injectObject(this, mContext, true);
        }
        removeSelf(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMenu();
    }

    private void loadMenu() {
        // The code 10036 tags the reply so the handler below can pick it out; the result arrives
        // later as a String in msg.obj.
        HttpUtil.Get(mActivity, "https://www.service.example/index.php/api/user/recommends", null, handler, 10036);
    }

    private void insertBasicData(JSONArray data) {
        LogUtils.e(TAG, "insertBasicData:");
        // Parses by turning the array back into a JSON string and reading it as a list of
        // UserProfile.
        final List<UserProfile> userProfiles = JSON.parseArray(data.toString(), UserProfile.class);
        LogUtils.e(TAG, "解析到的推荐用户数据:" + userProfiles.size());
        // An empty result leaves the list that is already shown unchanged.
        if (userProfiles != null && userProfiles.size() > 0) {
            fillData(userProfiles);
        }
    }

    /**
     * dispatchMessage is overridden instead of handleMessage, so every message sent to this
     * handler is processed here directly.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void dispatchMessage(Message msg) {
            LogUtils.e(TAG, "netstat:" + msg.what);
            switch (msg.what) {
                case 10036:
                    try {
                        // Expects a reply shaped like
                        // {"result":{"status":...,"data":[...],"message":...}}; malformed JSON
                        // raises JSONException, which is shown as a toast.
                        JSONObject resultObject = JSONObject.parseObject((String) msg.obj).getJSONObject("result");
                        if (resultObject.getBoolean("status")) {
                            insertBasicData(resultObject.getJSONArray("data"));
                        } else if (!resultObject.getBoolean("status")) {
                            showToast(resultObject.getString("message"));
                        } else {
                            showToast(resultObject.toString());
                        }
                    } catch (JSONException e) {
                        showToast(e.toString());
                    }
            }
        }
    };

    /**
     * The first call creates the adapter and binds it to the list; later calls only swap the list
     * inside the existing adapter.
     */
    private void fillData(List<UserProfile> userProfiles) {
        userlists = userProfiles;
        if (mAdapter != null) {
            mAdapter.setList(userlists);
        } else {
            mAdapter = new HomeAdapter(mContext, userlists);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // These defaults match the tongcheng case, so any view id not listed below joins that
        // group.
        String groupId = "9527";
        String groupName = "同城交友";
        switch (v.getId()) {
            case R.id.tongcheng:
                groupId = "9527";
                groupName = "同城交友";
                break;
            case R.id.danshen:
                groupId = "9528";
                groupName = "寂寞单身";
                break;
            case R.id.yeqi:
                groupId = "9529";
                groupName = "夜骑先锋";
                break;
            case R.id.tongxing:
                groupId = "9530";
                groupName = "慢跑同行";
                break;
        }
        // Copied into final locals because the anonymous callback captures them.
        final String newGroupId = groupId;
        final String newGroupName = groupName;
        RongIM.getInstance().getRongIMClient().joinGroup(groupId, groupName, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtils.e(TAG, "群聊链接成功");
                // The callback can arrive after the fragment has detached; getActivity() is then
                // null, and no chat is started.
                if (getActivity() != null) {// 仍在此页
                    RongIM.getInstance().startGroupChat(getActivity(), newGroupId, newGroupName);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.e(TAG, "群聊失败:" + errorCode);
            }
        });
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
