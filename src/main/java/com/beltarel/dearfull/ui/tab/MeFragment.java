/*
 * Shows the "me" tab: a header with the signed-in user's nickname and avatar, read from local
 * storage, and a three-way switch. The switch puts a settings or contacts layout into the
 * container, while the chat option starts TasksActivity instead. currentIndex remembers the last
 * tab shown, and onResume redraws it. A FreshEvent reloads the header, rebuilds both layouts and
 * redraws the current tab. The fragment registers with the event bus once, when the root view is
 * first built, and unregisters in onDestroy.
 */
package com.beltarel.dearfull.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.config.EventBusManager;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.db.UserCon;
import com.beltarel.dearfull.event.FreshEvent;
import com.beltarel.dearfull.ui.StepActivity;
import com.beltarel.dearfull.ui.task.TasksActivity;
import com.beltarel.dearfull.util.LogUtils;
import com.beltarel.dearfull.util.TextUtil;
import com.beltarel.dearfull.view.CircleImageView;
import com.beltarel.dearfull.view.ContactLayout;
import com.beltarel.dearfull.view.SettingLayout;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.alralix.async.framework.AppHandler;
import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

/**
 * 我的设置Fragment
 */
@InjectLayout(layout = R.layout.tab_me_layout)
public class MeFragment extends BaseFragement {

    private static final String TAG = "MeFragment";
    private View rootView;
    @InjectView(id = R.id.container)
    private FrameLayout container;
    private SettingLayout settingLayout;
    private ContactLayout contactLayout;
    private BitmapUtils bitmapUtils;
    @InjectView(id = R.id.icon)
    private CircleImageView headicon;
    @InjectView(id = R.id.name)
    private TextView name;

    private String currentUserID;
    private UserProfile userProfile;
    @InjectView(id = R.id.add_time, onClick = "this")
    private Button timeBtn;

    @InjectView(id = R.id.add_step, onClick = "this")
    private Button stepBtn;

    @InjectView(id = R.id.chat, onClick = "this")
    private TextView chatView;

    @InjectView(id = R.id.setting, onClick = "this")
    private TextView settignView;

    @InjectView(id = R.id.contact, onClick = "this")
    private TextView contactView;

    @InjectView(id = R.id.switch_item)
    private LinearLayout switchLayout;

    private List<UserProfile> mList = new ArrayList<UserProfile>();
    private List<String> favoriteList = new ArrayList<String>();
    /**
     * Starts on contacts; only setting, contact or an id with no matching case is ever stored
     * here, because the chat case returns before the update.
     */
    private int currentIndex = R.id.contact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = InjectCore.injectObject(this, mContext, true);
            // Registering only when the root view is first built keeps repeated onCreateView calls
            // from registering twice.
            EventBusManager.register(this);
        }
        removeSelf(rootView);

        // Must be created before initView, which uses it to load the avatar.
        bitmapUtils = new BitmapUtils(mContext);
        initView();
        return rootView;
    }

    /**
     * 事件通知刷新
     */
    public void onEventMainThread(FreshEvent event) {
        LogUtils.e(TAG, "Myself update message");
        initView();
        init();
        container.removeAllViews();
        switchView(currentIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG,"onDestroy");
        EventBusManager.unregister(this);
    }

    private void initView() {
        // The user id comes from preferences and the profile from the local user store; when the
        // profile is null or its nickname is empty, the header keeps whatever it showed before.
        currentUserID = AppPresences.getInstance(mActivity).getString("userid");
        userProfile = UserCon.getInstance(mActivity).getUserProfile(currentUserID);
        if (userProfile != null && !TextUtil.isEmpty(userProfile.getNickname())) {
            name.setText(userProfile.getNickname());
            if (!TextUtil.isEmpty(userProfile.getAvatar())) {
                // A non-empty avatar is joined to the image host as a relative path; an empty
                // avatar falls back to a bundled asset image.
                bitmapUtils.display(headicon, "http://source.service.example/" + userProfile.getAvatar());
            } else {
                bitmapUtils.display(headicon, "assets/user_photo_test1.png");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs before onResume, so both layouts exist by the time switchView adds one of them
        // to the container.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            default:
                // Any other clicked id, meaning chat, setting or contact, goes to switchView.
                switchView(v.getId());
                break;
        }
    }

    public void onClickRightBtn() {
        showToast(mContext.getString(R.string.clickright));
    }

    /**
     * Replaces the base handler with one that ignores its messages; onAttach still gives it the
     * dialog style.
     */
    protected AppHandler getAppHandler() {
        return new AppHandler(mActivity) {
            @Override
            public void disposeMessage(Message msg) {
            }
        };
    }

    private void init() {
        // New instances are made on each call, so switchView later adds these rather than the old
        // views.
        settingLayout = new SettingLayout(mContext);
        contactLayout = new ContactLayout(mContext);
        mList.clear();
    }

    /**
     * Colours the chosen tab white and the other two blue, sets the matching switch background and
     * shows that tab's layout. Example: switchView(R.id.setting) while on contacts shows
     * settingLayout and sets currentIndex to R.id.setting. An id that matches no case leaves the
     * container empty and is still stored.
     */
    private void switchView(int resId) {
        container.removeAllViews();
        switch (resId) {
            case R.id.setting:
                settignView.setTextColor(getResources().getColor(R.color.white));
                chatView.setTextColor(getResources().getColor(R.color.blue));
                contactView.setTextColor(getResources().getColor(R.color.blue));
                switchLayout.setBackgroundResource(R.drawable.private_letter_switch_three);
                container.addView(settingLayout);
                break;
            case R.id.chat:
                // currentIndex is never set to R.id.chat, so this check always passes and every
                // chat click starts TasksActivity.
                if (currentIndex != resId) {
                    chatView.setTextColor(getResources().getColor(R.color.white));
                    settignView.setTextColor(getResources().getColor(R.color.blue));
                    contactView.setTextColor(getResources().getColor(R.color.blue));
                    switchLayout.setBackgroundResource(R.drawable.private_letter_switch_one);
                    Intent time = new Intent();
                    time.setClass(mContext, TasksActivity.class);
                    AppActivityManager.startActivityWithAnim(mActivity, time);
                }
                // Chat opens its own screen; the tab shown before comes back on resume.
                return;
            case R.id.contact:
                contactView.setTextColor(getResources().getColor(R.color.white));
                chatView.setTextColor(getResources().getColor(R.color.blue));
                settignView.setTextColor(getResources().getColor(R.color.blue));
                switchLayout.setBackgroundResource(R.drawable.private_letter_switch_two);
                container.addView(contactLayout);
                break;
        }
        currentIndex = resId;
    }

    public void onResume() {
        super.onResume();
        container.removeAllViews();
        switchView(currentIndex);
    }


}
