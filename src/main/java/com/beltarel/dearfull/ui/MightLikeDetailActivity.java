/*
 * Shows a list of UserProfile entries in a ViewPager, opening at the page passed as CURRENT_INDEX
 * and keeping a position/size counter in step with swipes. The list and a TypedArray do not travel
 * in the Intent; they are read from MemoryTools under USER_LIST and array, so the caller has to
 * store them there first. Tapping the icon opens UserInfoActivity for the user on the current
 * page, and the left header button leaves and resets MemoryTools.
 */
package com.beltarel.dearfull.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.adapter.MightLikeViewPagerAdapter;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.view.ImagePreviewLayout;

import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;
import org.alralix.tools.MemoryTools;

@InjectLayout(layout = R.layout.ac_like)
public final class MightLikeDetailActivity extends AppBaseActivity {

    @InjectView(id = R.id.viewpager)
    private ViewPager viewPager;

    @InjectView(id = R.id.count)
    private TextView count;

    @InjectView(id = R.id.distance)
    private TextView distance;
    @InjectView(id = R.id.name)
    private TextView name;

    @InjectView(id = R.id.sex)
    private TextView sex;


    @InjectView(id = R.id.icon, onClick = "this")
    private ImageView icon;

    @InjectView(id = R.id.eneagent, onClick = "this")
    private LinearLayout eneagentLayout;

    @InjectView(id = R.id.collect, onClick = "this")
    private LinearLayout collectLayout;

    @InjectView(id = R.id.collect_count)
    private TextView collectCount;

    @InjectView(id = R.id.send, onClick = "this")
    private LinearLayout sendLayout;
    /**
     * 未查看之交的页面
     */
    private int index;

    private List<UserProfile> userList;

    private MightLikeViewPagerAdapter adapter;
    private TypedArray array;

    public static final String CURRENT_INDEX = "current_index";
    public static final String USER_LIST = "user_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectCore.injectUI(this);
        index = getIntent().getIntExtra(CURRENT_INDEX, 0);
        // Unchecked cast of whatever the caller stored under USER_LIST; with no stored entry,
        // userList is null.
        userList = (List<UserProfile>) MemoryTools.findObject(USER_LIST);
        array = (TypedArray) MemoryTools.findObject("array");
        setView();
    }

    private void setView() {
        setViewpager();
    }

    private void reloadUserInfo(int index) {
        UserProfile user = userList.get(index);
    }

    /**
     * 初始化UI
     */
    private void setViewpager() {
        // A null list counts as size 0, so the counter then reads 1/0; for index 2 of five users
        // it reads 3/5.
        int size = userList == null ? 0 : userList.size();
        count.setText((index + 1) + "/" + size);
        adapter = new MightLikeViewPagerAdapter(userList, mContext, new MightLikeViewPagerAdapter.ReloadCallback() {
            @Override
            public void callBack(int position, String url, ImagePreviewLayout imagePreviewLayout) {
                // The position wraps around the array length, e.g. position 7 with three entries
                // gives 1.
                int length = array.length();
                int i = position % length;
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        // A final copy so the anonymous listener can capture the size.
        final int newsize = size;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                count.setText((position + 1) + "/" + newsize);
                reloadUserInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClickLeftButton() {
        back();
        // The reset runs after back() and clears the same MemoryTools store this screen read its
        // list and array from.
        MemoryTools.reset();
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();

        switch (v.getId()) {
            case R.id.icon:
                // The guard keeps an empty or missing list from opening anything; the user comes
                // from getCurrentItem because index holds only the starting page.
                if (userList != null && userList.size() > 0) {
                    i.setClass(mContext, UserInfoActivity.class);
                    i.putExtra("userid", userList.get(viewPager.getCurrentItem()).getUserid());
                    AppActivityManager.startActivityWithAnim(mActivity, i);
                }
                break;

            // The other clickable views, eneagent, collect and send, land here and do nothing.
            default:
                break;
        }
    }
}
