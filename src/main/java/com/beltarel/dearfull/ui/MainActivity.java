/*
 * Builds the main screen as a four-tab FragmentTabHost whose indicator views come from the
 * tab_icon and tab_title resource arrays, then loads the signed-in user and sends two HTTP
 * requests. The handler parses the reply to the chat request, which is tagged 10037, saves the
 * returned token and uses it to connect to the RongIM chat service. Tab switches go through
 * noticeTabChange, which highlights and animates the chosen indicator using the views kept in
 * sparseArray. Pressing back twice within two seconds clears the stored user id and finishes the
 * activity.
 */
package com.beltarel.dearfull.ui;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.User;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.config.ConstantData;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.db.UserCon;
import com.beltarel.dearfull.ui.tab.HomeFragment;
import com.beltarel.dearfull.ui.tab.MeFragment;
import com.beltarel.dearfull.ui.tab.MomentFragment;
import com.beltarel.dearfull.ui.tab.SickFragment;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.util.LogUtils;
import com.beltarel.dearfull.util.RongCloudEvent;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Timer;
import java.util.TimerTask;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.ac_main_layout)
public class MainActivity extends AppBaseActivity {

    @InjectView(id = android.R.id.tabhost)
    private FragmentTabHost mTabHost;

    /**
     * Icon array read in init; it is only valid between obtainTypedArray and recycle, so only
     * loadTabHost can use it.
     */
    private TypedArray array;
    /**
     * Tab数据
     */
    private String[] titles;

    /**
     * Tag of the most recently selected tab, written by the tab-change listener; the initial tab
     * never sets it because the listener is attached afterwards.
     */
    private String tabId;

    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    private User user;
    private UserProfile userProfile;
    private String currentUserID;
    private String chatToken;


    /**
     * Tab indicator views keyed by tab index 0 to 3, filled by getTabView and walked by
     * noticeTabChange.
     */
    private SparseArray<View> sparseArray = new SparseArray<>();
    private SparseArray<TextView> textViewArray = new SparseArray<>();

    public static final String ACTION_DMEO_GROUP_MESSAGE = "action_demo_group_message";
    public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";
    public static final String ACTION_DMEO_AGREE_REQUEST = "action_demo_agree_request";


    private static final String TAG = "MainActivity";
    /**
     * Set by the first back press and cleared by a Timer thread two seconds later; volatile
     * because that thread writes it while the UI thread reads it.
     */
    volatile boolean isExit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectCore.injectUI(this);
        UmengUpdateAgent.update(this);//友盟升级
        init();
    }

    private void init() {
        array = getResources().obtainTypedArray(R.array.tab_icon);
        titles = getResources().getStringArray(R.array.tab_title);
        // The user id saved in AppPresences under userid is the key for the local user lookups and
        // the follows request in loadData.
        currentUserID = AppPresences.getInstance(mActivity).getString("userid");
        loadTabHost();
        // loadTabHost must run before recycle, because getTabView reads each icon drawable out of
        // array; recycling first would leave those reads on a released TypedArray.
        array.recycle();
        loadData();
    }

    private Handler handler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void dispatchMessage(Message msg) {
            // Only what 10037, the tag loadData gives the chat request, is handled; any other
            // code, including 10009 from the follows request, reaches default and is dropped.
            switch (msg.what) {
                case 10037:
                    try {
                        JSONObject jsonObject = null;
                        // msg.obj is taken to be the raw response body as a String.
                        jsonObject = JSONObject.parseObject((String) msg.obj);
                        // A code equal to ConstantData.SUCCESS means the body carries a chat
                        // token; it is saved under token before connecting, so it stays stored
                        // even if the connection then fails.
                        if (jsonObject.getInteger("code") == ConstantData.SUCCESS) {
                            chatToken = jsonObject.getString("token");
                            AppPresences.getInstance(mActivity).putString("token", chatToken);
                            httpGetTokenSuccess(chatToken);
                        } else {
                            // Any other code shows the whole JSON object as the toast text.
                            showToast(jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON surfaces its parse error as a short toast
                        // instead of crashing.
                        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    private void loadData() {
        // Profile data for currentUserID is read from the local UserCon store before any network
        // call.
        user = UserCon.getInstance(mActivity).getUser(currentUserID);
        userProfile = UserCon.getInstance(mActivity).getUserProfile(currentUserID);
        RequestParams params = new RequestParams();
        params.put("userid", currentUserID);
        params.put("created","0");
        // Requests the follows list for this user with created set to 0, tagged 10009.
        HttpUtil.Get(mActivity, "https://www.app-server.example/index.php/api/user/byfollows", params, handler, 10009);

        RequestParams params1 = new RequestParams();
        params1.put("userid", AppPresences.getInstance(mActivity).getString("userid"));
        params1.put("nickname", AppPresences.getInstance(mActivity).getString("nickname"));
        params1.put("avatar", AppPresences.getInstance(mActivity).getString("avatar"));
        // Asks the server for a chat token using the id, nickname and avatar stored in
        // AppPresences; the reply comes back to handler as what 10037.
        HttpUtil.Post(mActivity, "https://www.app-server.example/index.php/api/user/chat", params1, handler, 10037);
    }

    /**
     * 初始化TabHost
     */
    private void loadTabHost() {
        // setup must precede addTab; R.id.realtabcontent is the container the tab fragments are
        // placed in.
        mTabHost.setup(mContext, this.getSupportFragmentManager(), R.id.realtabcontent);
        // Tags home, sick, moment and me are added in index order 0 to 3, the same order
        // onTabChanged maps back to indices.
        mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator(getTabView(0)),
                HomeFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("sick").setIndicator(getTabView(1)),
                SickFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("moment").setIndicator(getTabView(2)),
                MomentFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("me").setIndicator(getTabView(3)),
                MeFragment.class, null);
        // The listener is attached after this call, so the first selection triggers no
        // noticeTabChange; that is why getTabView gives index 0 its highlight itself.
        mTabHost.setCurrentTab(0);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                MainActivity.this.tabId = tabId;
                // Example: selecting the me tab passes 3, so indicator 3 is animated and
                // highlighted and the other three are cleared.
                if (tabId.equals("home")) {
                    noticeTabChange(0);
                } else if (tabId.equals(("sick"))) {
                    noticeTabChange(1);
                } else if (tabId.equals(("moment"))) {
                    noticeTabChange(2);
                } else if (tabId.equals(("me"))) {
                    noticeTabChange(3);
                }
            }

        });
    }

    /**
     * 获取Tab显示的内容
     */
    private View getTabView(int index) {
        View view = mInflater.inflate(R.layout.tab_item, null);
        ImageView chooesTab = (ImageView) view.findViewById(R.id.choose_tab);
        ImageView tabView = (ImageView) view.findViewById(R.id.image_tab);
        // index must be valid in both resource arrays, and the drawable read only works before
        // init recycles array.
        tabView.setImageDrawable(array.getDrawable(index));
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        textView.setText(titles[index]);
        // Stored under its index so noticeTabChange can recolour it later.
        sparseArray.put(index, view);
        // Tab 0 starts selected and no change event fires for it, so it gets the highlight colour
        // here.
        if (index == 0) {
            view.setBackgroundColor(getResources().getColor(R.color.button_material_light));
        }
        return view;
    }

    /**
     * 获取token成功处理，token为用户id在融云的身份标识，用于连接融云聊天服务器
     *
     * @param token
     */
    private void httpGetTokenSuccess(String token) {

        try {
            LogUtils.e("LoginActivity", "---------onSuccess gettoken----------");

            // The token identifies this user to RongIM; on success RongCloudEvent's other
            // listeners are registered, while an incorrect token or an error is only logged.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e("LoginActivity", "---------onTokenIncorrect userId----------:");
                }

                @Override
                public void onSuccess(String userId) {
                    Log.e("LoginActivity", "---------onSuccess userId----------:" + userId);
                    RongCloudEvent.getInstance().setOtherListener();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("LoginActivity", "---------onError ----------:" + errorCode);

                }
            });

        } catch (Exception e) {
            // Exceptions thrown while starting the connection are printed and swallowed, so a
            // failed connect leaves the screen running without chat.
            e.printStackTrace();

        }

    }

    /**
     * 按下选项的动画和效果
     */
    private void noticeTabChange(int key) {


        // Relies on sparseArray keys being 0 to size-1, which holds because getTabView stores
        // exactly indices 0 to 3; get(i) looks up by key, not by position.
        int length = sparseArray.size();
        for (int i = 0; i < length; i++) {
            View view = sparseArray.get(i);
            if(i == key){
                // Scales from zero to full size around the view's centre over one second.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,0,1,
                        Animation.RELATIVE_TO_SELF,0.5f,
                        Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation.setDuration(1000);
                view.setAnimation(scaleAnimation);
                view.setBackgroundColor(getResources().getColor(R.color.button_material_light));
            }else{
                // Every other indicator gets the transport colour, so only one tab shows the
                // highlight.
                view.setBackgroundColor(getResources().getColor(R.color.transport));
            }
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Exceptions from restoring saved state are printed and ignored, so a bad saved bundle
        // does not stop the activity.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听双击退出
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is routed to exitBy2Click; false is returned for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitBy2Click();
        }
        return false;
    }
    //再点一次往下运行
    private void exitBy2Click() {
        // Example: back at 0 s sets the flag and a timer clears it at 2 s; a second back at 1.5 s
        // takes the else branch, while one at 2.5 s opens the window again.
        if (isExit == false) {
            isExit = true;
            // Each first press creates its own Timer for the two-second reset.
            Timer exit = new Timer();
            exit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // The stored user id is overwritten with an empty string before finishing, so a later
            // start of this screen reads no user id.
            AppPresences.getInstance(mActivity).putString("userid","");
            finish();
        }
    }

}
