/*
 * Binds UserProfile items to contact rows that show avatar, nickname, sex and address. Each row
 * reuses an injected ViewHolder kept in the row's tag. Avatars load through xUtils BitmapUtils
 * from the photo host, or from a bundled asset when the profile has none. getPositionForSection
 * lets an alphabetical index jump to the first contact whose sort letter matches a letter's
 * character code.
 */
package com.beltarel.dearfull.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.util.TextUtil;
import com.beltarel.dearfull.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@SuppressLint("DefaultLocale")
public class ContactAdapter extends AppBaseAdapter<UserProfile> {
	BitmapUtils bitmapUtils;

	public ContactAdapter(Context context, List<UserProfile> mList) {
		super(context);
		bitmapUtils = new BitmapUtils(context);
		setList(mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// InjectCore inflates a new row from the holder's layout annotation and fills its
		// annotated views. A recycled row gets the same holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = InjectCore.injectObject(holder, mContext, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserProfile user = mList.get(position);

		holder.name.setText(user.getNickname());
		// The tag is reset on every bind, not only on inflate, so a recycled icon's tag always
		// matches the contact it now shows.
		holder.icon.setTag(user.getUserid());
		holder.location.setText(user.getAddress());
		holder.sex.setText(user.getSex());
		String url = getList().get(position).getAvatar();
		// An empty avatar name falls back to the bundled placeholder. Without the else branch, a
		// recycled row would keep the previous contact's picture.
		if (!TextUtil.isEmpty(url)) {
			bitmapUtils.display(holder.icon,
					"http://source.photohost.example/" + getList().get(position).getAvatar());
		} else {
			bitmapUtils.display(holder.icon,
					"assets/user_photo_test1.png");
		}
		return convertView;
	}

	/**
	 * 根据分类首字母的char ascii值获取其第一次出现的位置，找不到时返回-1
	 */
	public int getPositionForSection(int section) {
		// Compares the upper-cased first character of the sort letter, e.g. "z" matches section 90
		// ('Z'). A null or empty sort letter throws.
		for (int i = 0; i < getCount(); i++) {
			// Each call scans from the top, so on a list sorted by sort letter the result is the
			// start of that letter's block.
			UserProfile item = mList.get(i);

			String sortStr = item.getSortletter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@InjectLayout(layout = R.layout.contact_show_item_layout)
	private class ViewHolder {
		@InjectView(id = R.id.icon)
		private CircleImageView icon;
		@InjectView(id = R.id.name)
		private TextView name;
		@InjectView(id = R.id.sex)
		private TextView sex;
		@InjectView(id = R.id.location)
		private TextView location;

	}

}
