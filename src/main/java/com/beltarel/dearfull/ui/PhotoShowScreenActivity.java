/*
 * Full-screen pager over a list of Photo objects that starts at the CURRENT_INDEX extra and
 * updates a position/size counter as pages change. The list is read from MemoryTools under
 * PHOTO_LIST, whose value is the same string as MightLikeDetailActivity.USER_LIST, so both screens
 * use one slot. Each page's image is loaded through the adapter callback from the photo's thumb
 * URL, and the close button leaves and resets MemoryTools.
 */
package com.beltarel.dearfull.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.adapter.MightLikeViewPagerAdapter;
import com.beltarel.dearfull.bean.Photo;
import com.beltarel.dearfull.util.Utils;
import com.beltarel.dearfull.view.ImagePreviewLayout;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;
import org.alralix.tools.MemoryTools;

@InjectLayout(layout = R.layout.ac_photo_show_screen_layout)
public class PhotoShowScreenActivity extends AppBaseActivity {

    @InjectView(id = R.id.viewpager)
    private ViewPager viewPager;

    @InjectView(id = R.id.count)
    private TextView count;

    @InjectView(id = R.id.close, onClick = "this")
    private ImageView close;

    @InjectView(id = R.id.send, onClick = "this")
    private LinearLayout sendLayout;

    @InjectView(id = R.id.collect, onClick = "this")
    private LinearLayout collectLayout;

    /**
     * 未查看之交的页面
     */
    private int index;

    private List<Photo> photoList;
    private MightLikeViewPagerAdapter adapter;
    /**
     * Position of the page last selected; it is set to index at start and updated on every page
     * change.
     */
    private int preIndex;

    public static final String CURRENT_INDEX = "current_index";
    public static final String PHOTO_LIST = "user_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        InjectCore.injectUI(this);
        index = getIntent().getIntExtra(CURRENT_INDEX, 0);
        photoList = (List<Photo>) MemoryTools.findObject(PHOTO_LIST);
        setViewpager();


    }


    /**
     * 初始化UI
     */
    private void setViewpager() {
        // A missing list is treated as size 0; opening at index 0 of four photos shows 1/4.
        int size = photoList == null ? 0 : photoList.size();
        count.setText((index + 1) + "/" + size);
        adapter = new MightLikeViewPagerAdapter<Photo>(photoList, mContext, new MightLikeViewPagerAdapter.ReloadCallback<Photo>() {
            @Override
            public void callBack(int position, String url, ImagePreviewLayout imagePreviewLayout) {
                // position indexes photoList directly, so adapter pages must follow list order;
                // the thumb URL is loaded with a null second argument.
                imagePreviewLayout.reload(photoList.get(position).getThumb_url(), null);
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        preIndex = index;
        // A final copy so the anonymous listener can capture the size.
        final int newsize = size;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                count.setText((position + 1) + "/" + newsize);
                preIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        RequestParams params = new RequestParams();
        params.put("userid", Utils.UserInfo.USER_ID);
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.close:
                back();
                // The reset follows back() and clears the store the photo list was read from in
                // onCreate.
                MemoryTools.reset();
                break;
            // send and collect also route here and do nothing.
            default:
                break;
        }
    }


}
