/*
 * Binds UserProfile items to home-screen rows with avatar, nickname, sex, job and address, and
 * opens the user's profile when a row is tapped. InjectCore inflates each row and binds its views
 * through the annotated ViewHolder, which is kept in the row's tag for reuse. getItem and getCount
 * read straight from the backing list, so they follow whatever setList last supplied.
 */
package com.beltarel.dearfull.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.ui.UserInfoActivity;
import com.beltarel.dearfull.util.TextUtil;
import com.beltarel.dearfull.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

public class HomeAdapter extends AppBaseAdapter<UserProfile> {
	private static final String TAG = "HomeAdapter";
	BitmapUtils bitmapUtils;

	public HomeAdapter(Context context, List mList) {
		super(context);
		bitmapUtils = new BitmapUtils(context);
		setList(mList);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = InjectCore.injectObject(holder, mContext, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = getList().get(position).getAvatar();
		// A profile with no avatar shows the bundled placeholder. Because a display call is made
		// in both branches, a recycled row never keeps the previous user's picture.
		if (!TextUtil.isEmpty(url)) {
			bitmapUtils.display(holder.header1,
					"http://source.photohost.example/" + getList().get(position).getAvatar());
		} else {
			bitmapUtils.display(holder.header1,
					"assets/user_photo_test1.png");
		}
		holder.header1.setTag(getList().get(position).getUserid());
		holder.name1.setText(getList().get(position).getNickname());
		holder.sex.setText(getList().get(position).getSex());
		holder.job.setText(getList().get(position).getJob());
		holder.location.setText(getList().get(position).getAddress());

		// The listener is set on every bind, so a recycled row opens the profile of the item it
		// now shows. position is final so the anonymous class can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, UserInfoActivity.class);
				// The profile screen receives the user id under the key "userid", the same extra
				// MomentAdapter sends.
				intent.putExtra("userid", getList().get(position).getUserid());
				AppActivityManager.startActivityWithAnim(mActivity, intent);
			}
		});
		return convertView;
	}

	@Override
	public UserProfile getItem(int position) {
		return getList().get(position);
	}

	@Override
	public int getCount() {
		// A list must have been set before the adapter is attached, because the size is read
		// without a null check.
		return getList().size();
	}

	@InjectLayout(layout = R.layout.home_show_item_layout)
	private class ViewHolder {
		@InjectView(id = R.id.header1)
		private CircleImageView header1;
		@InjectView(id = R.id.name1)
		private TextView name1;
		@InjectView(id = R.id.sex)
		private TextView sex;
		@InjectView(id = R.id.location)
		private TextView location;
		@InjectView(id = R.id.job)
		private TextView job;
	}
}
