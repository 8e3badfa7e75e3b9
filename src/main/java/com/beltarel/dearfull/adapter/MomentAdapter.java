/*
 * Binds Blog posts to feed rows showing the author's nickname and avatar, the post time, the text
 * and an optional grid of photos. Each bind looks up the author by user id through UserCon.
 * Tapping a photo opens DynamicImageShowScreenActivity with that photo's URL, and tapping the
 * avatar opens the author's profile. Tapping a comment count toggles the one comment layout the
 * caller supplied. The toggle state is a single field shared by all rows, so a tap on any row
 * flips the same panel.
 */
package com.beltarel.dearfull.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Blog;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.db.UserCon;
import com.beltarel.dearfull.ui.DynamicImageShowScreenActivity;
import com.beltarel.dearfull.ui.UserInfoActivity;
import com.beltarel.dearfull.util.TextUtil;
import com.beltarel.dearfull.view.CircleImageView;
import com.beltarel.dearfull.widget.NoScrollGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import net.danlew.android.joda.DateUtils;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;
import org.joda.time.DateTime;

public class MomentAdapter extends AppBaseAdapter<Blog> {
	private static final String TAG = "MomentAdapter";
	private LinearLayout commentLayout;
	/**
	 * Starts false, so the first tap on any comment count hides the shared comment layout and the
	 * next tap shows it again.
	 */
	private boolean isShow = false;
	BitmapUtils bitmapUtils;

	public MomentAdapter(Context context, List<Blog> mList,
			LinearLayout commentLayout) {
		super(context);
		this.commentLayout = commentLayout;
		bitmapUtils = new BitmapUtils(context);
		setList(mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = InjectCore.injectObject(holder, mContext, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Blog blog = getList().get(position);

		// The author's profile must be resolvable here, because its nickname and avatar are read
		// without a null check.
		UserProfile author = UserCon.getInstance(mActivity)
				.getUserProfile(blog.getUserid());
		holder.name.setText(author.getNickname());
		// created is in seconds; FORMAT_NUMERIC_DATE selects a numeric date format
		holder.time.setText(DateUtils.formatDateTime(mActivity, new DateTime(
				Long.parseLong(blog.getCreated()) * 1000),
				DateUtils.FORMAT_NUMERIC_DATE));
		holder.description.setText(blog.getContent());

		String url = author.getAvatar();
		if (!TextUtil.isEmpty(url)) {
			bitmapUtils.display(holder.icon,
					"http://source.photohost.example/" + author.getAvatar());
		} else {
			bitmapUtils.display(holder.icon,
					"assets/user_photo_test1.png");
		}
		// A null or empty photo list hides the grid. The else branch matters because a recycled
		// row may still show the previous post's grid.
		if (blog.getPhoto() != null && blog.getPhoto().size() > 0) {
			MyGridAdapter mGridAdapter;
			holder.gridView.setVisibility(View.VISIBLE);
			// A new grid adapter is built on every bind for this post's own photo list.
			mGridAdapter = new MyGridAdapter(blog.getPhoto(), mContext);
			holder.gridView.setAdapter(mGridAdapter);
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// Inside this listener, position is the index of the tapped photo within this
				// post's grid, not the feed row. blog is the final copy captured for this bind.
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.putExtra("blog_info", blog.getPhoto().get(position)
							.getUrl());
					intent.setClass(mContext,
							DynamicImageShowScreenActivity.class);
					AppActivityManager.startActivityWithAnim(mActivity, intent);
				}
			});
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		holder.commentCount.setTag(position);
		holder.commentCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isShow) {
					isShow = true;
					commentLayout.setVisibility(View.INVISIBLE);
				} else {
					isShow = false;
					commentLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Avatar taps open the author's profile with the same "userid" extra that HomeAdapter
		// uses.
		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("userid", blog.getUserid());
				intent.setClass(mContext, UserInfoActivity.class);
				AppActivityManager.startActivityWithAnim(mActivity, intent);
			}
		});
		return convertView;
	}

	@InjectLayout(layout = R.layout.dynamic_show_item_layout)
	private class ViewHolder {
		@InjectView(id = R.id.icon)
		private CircleImageView icon;
		@InjectView(id = R.id.name)
		private TextView name;
		@InjectView(id = R.id.last_show)
		private TextView time;
		@InjectView(id = R.id.descrption)
		private TextView description;
		@InjectView(id = R.id.gridView)
		private NoScrollGridView gridView;
		@InjectView(id = R.id.collect_count)
		private TextView collectCount;
		@InjectView(id = R.id.leaving_message_count)
		private TextView commentCount;
	}
}
