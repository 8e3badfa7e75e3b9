/*
 * Shows two pages in a ViewPager, the concern fragment at index 0 and the comment fragment at
 * index 1, with two labels whose colors mark the current page. Tapping a label area moves the
 * pager and recolors the labels at once; after every pager update, swipes included, the adapter
 * posts the current index to a Handler that applies the same coloring. Those indexes follow the
 * order fragments are added to list.
 */
package com.beltarel.dearfull.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.fragment.CommentFragment;
import com.beltarel.dearfull.fragment.ConcernFragment;

import java.util.ArrayList;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

/**
 * 步行详情
 */
@InjectLayout(layout = R.layout.activity_step_detail)
public class StepDetailActivity extends AppBaseActivity implements View.OnClickListener{

    @InjectView(id = R.id.toolbar)
    private Toolbar toolbar;
    @InjectView(id = R.id.viewpager)
    private ViewPager viewPager;
    @InjectView(id = R.id.appointment_detail_concern_img,onClick = "this")
    private ImageView concernImageView;
    @InjectView(id = R.id.appointment_detail_comment_img,onClick = "this")
    private ImageView commentImageView;
    @InjectView(id = R.id.appointment_detail_concern_text)
    private TextView concernTextView;
    @InjectView(id = R.id.appointment_detail_comment_text)
    private TextView commentTextView;
    @InjectView(id = R.id.appointment_detail_concern_layout,onClick = "this")
    private LinearLayout concernLayout;
    @InjectView(id = R.id.appointment_detail_comment_layout,onClick = "this")
    private LinearLayout commentLayout;
    /**
     * Pages in display order; onClick and the handler rely on these positions.
     */
    private List<Fragment> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectCore.injectUI(this);
        if (toolbar != null) {
            toolbar.setTitle("约跑详情");
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initWidgets();
    }

    private void initWidgets() {
        // Built before the adapter is set, because getItem and getCount read it.
        list = new ArrayList<>();
        list.add(ConcernFragment.getInstance());
        list.add(CommentFragment.getInstance());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the two layout ids are matched; a click on either image view reaches this
            // switch and matches no case.
            case R.id.appointment_detail_concern_layout:
                viewPager.setCurrentItem(0);
                concernTextView.setTextColor(getResources().getColor(R.color.text_selected));
                commentTextView.setTextColor(getResources().getColor(R.color.text_unselected));
                break;
            case R.id.appointment_detail_comment_layout:
                viewPager.setCurrentItem(1);
                concernTextView.setTextColor(getResources().getColor(R.color.text_unselected));
                commentTextView.setTextColor(getResources().getColor(R.color.text_selected));
                break;
        }
    }


    /**
     * Serves pages straight from list by position.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // Runs after each pager update, so labels follow swipes too; sending a message defers
            // the recolor to a later pass of the main looper.
            handler.sendEmptyMessage(viewPager.getCurrentItem());
        }
    }

    /**
     * The message what is the page index; values other than 0 and 1 are ignored. Example: swiping
     * to the comment page sends 1, giving the comment label text_selected and the concern label
     * text_unselected.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    concernTextView.setTextColor(getResources().getColor(R.color.text_selected));
                    commentTextView.setTextColor(getResources().getColor(R.color.text_unselected));
                    break;
                case 1:
                    concernTextView.setTextColor(getResources().getColor(R.color.text_unselected));
                    commentTextView.setTextColor(getResources().getColor(R.color.text_selected));
                    break;
            }

        }
    };
}
