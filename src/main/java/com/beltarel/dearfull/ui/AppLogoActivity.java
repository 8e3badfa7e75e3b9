/*
 * Splash screen that routes the user onward. onCreate stores screen size and status bar height in
 * AppConfig, then compares the installed versionCode with the stored "version". If a userid and
 * nickname are stored and no newer version is installed, it opens MainActivity at once. onStart
 * then posts a 2-second delayed runnable that loads login info and opens MainActivity or
 * LoginActivity depending on the stored username and password.
 */
package com.beltarel.dearfull.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.config.AppConfig;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.util.TextUtil;
import com.beltarel.dearfull.util.Utils;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;

/**
 * 程序登录界面(LOGO)
 */
@InjectLayout(layout = R.layout.ac_logo)
public class AppLogoActivity extends AppBaseActivity {
    /**
     * Looks up this app's package by its fixed name; if the lookup throws, the exception is
     * printed and 0 is returned.
     */
    public int getVersion(Context mContext) {
        int code = 0;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo("com.beltarel.dearfull", 0);
            code = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectCore.injectUI(this);
        // 获取屏幕的信息
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        AppConfig.SCREEN_HEIGHT = outMetrics.heightPixels;
        AppConfig.SCREEN_WIDTH = outMetrics.widthPixels;
        // 状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height and shared
        // through AppConfig.
        AppConfig.STATUS_BAR_HEIGHT = frame.top;
        int installedVersion = getVersion(this);
        int storedVersion = AppPresences.getInstance(mContext).getInt("version");
        boolean update = false;
        // A newer install sets update: stored 3 and installed 4 gives true, while stored 4 and
        // installed 4 gives false.
        if (storedVersion < installedVersion) {
            update = true;
        }
        // Both userid and nickname must be non-empty and update false to take the shortcut.
        if (!TextUtil.isEmpty(AppPresences.getInstance(mActivity).getString("userid"))
                && !TextUtil.isEmpty(AppPresences.getInstance(mActivity).getString("nickname")) && !update) {
            AppActivityManager.startActivityWithAnim(mActivity, new Intent().setClass(mActivity,
                    MainActivity.class));
            this.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The runnable runs on mHandler after 2000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                Utils.getLoginInfo(mActivity);
                // Each value needs at least two characters: "ab" passes, but "a" or null sends the
                // user to LoginActivity.
                if (Utils.UserInfo.USERNAME != null && Utils.UserInfo.PASSWORD != null && Utils.UserInfo.USERNAME.length() > 1
                      && Utils.UserInfo.PASSWORD.length() > 1) {
                    i.setClass(mActivity, MainActivity.class);
                } else {
                    i.setClass(mActivity, LoginActivity.class);
                }
                startActivity(i);
                finish();
            }
        }, 2000);
    }
}
