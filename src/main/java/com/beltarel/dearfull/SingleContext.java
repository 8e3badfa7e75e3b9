/*
 * Holds one process-wide instance that caches chat state for RongIM: the group map, a user list,
 * the pending location callback and the shared preferences. init, called from the application's
 * onCreate, builds the instance with a context and registers a location provider. When RongIM asks
 * for a location, the provider stores the callback here and opens SOSOLocationActivity, and
 * getLastLocationCallback hands that callback back. User lookups read UserProfile rows from the
 * local database and turn them into RongIM UserInfo objects whose avatar URIs point at the photo
 * host.
 */
package com.beltarel.dearfull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.db.DatabaseHelper;
import com.beltarel.dearfull.ui.SOSOLocationActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleContext {
	public Context mContext;
	private SharedPreferences mPreferences;
	private static SingleContext mInstance;
	private HashMap<String, io.rong.imlib.model.Group> groupMap;
	private RongIM.LocationProvider.LocationCallback mLastLocationCallback;
	private ArrayList<UserInfo> mUserInfos;
	private ArrayList<UserInfo> mFriendInfos;

	/**
	 * Before init has run, this builds an instance through the no-argument constructor, which has
	 * no context or preferences. init replaces it with one that has both, so database lookups need
	 * init to have run first.
	 */
	public static SingleContext getInstance() {
		if (mInstance == null) {
			mInstance = new SingleContext();
		}
		return mInstance;
	}

	private SingleContext() {
	}

	/**
	 * Because mInstance is assigned inside the constructor, getInstance already returns this
	 * object when RongIM.setLocationProvider runs.
	 */
	private SingleContext(Context context) {
		mContext = context;
		mInstance = this;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		RongIM.setLocationProvider(new LocationProvider());
	}

	public static void init(Context context) {
		mInstance = new SingleContext(context);
	}

	public SharedPreferences getSharedPreferences() {
		return mPreferences;
	}

	public void setSharedPreferences(SharedPreferences mPreferences) {
		this.mPreferences = mPreferences;
	}

	public void setGroupMap(HashMap<String, Group> mGroupMap) {
		groupMap = mGroupMap;
	}

	public HashMap<String, Group> getGroupMap() {
		return groupMap;
	}

	public ArrayList<UserInfo> getUserInfos() {
		return mUserInfos;
	}

	public void setUserInfos(ArrayList<UserInfo> mUserInfos) {
		this.mUserInfos = mUserInfos;
	}

	/**
	 * Returns null for an empty id, a missing map, an id not in the map, or a key mapped to null;
	 * otherwise it returns the group's name.
	 */
	public String getGroupNameById(String groupid) {

		Group groupReturn = null;
		if (!TextUtils.isEmpty(groupid) && groupMap != null) {
			if (!groupMap.containsKey(groupid)) {
				return null;
			}
			groupReturn = groupMap.get(groupid);
		}

		return groupReturn != null ? groupReturn.getName() : null;

	}

	public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
		return mLastLocationCallback;
	}

	public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback callback) {
		mLastLocationCallback = callback;
	}

	class LocationProvider implements RongIM.LocationProvider {
		@Override
		public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback callback) {
			// The callback is kept in the singleton because an Intent can't carry it, so code
			// started by the Intent fetches it with getLastLocationCallback.
			SingleContext.getInstance().setLastLocationCallback(callback);
			Intent intent = new Intent(context, SOSOLocationActivity.class);
			// NEW_TASK is needed because the context handed in by RongIM may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Matches the userid column and takes the first row. A SQLException is printed and treated as
	 * no match, so the method returns null.
	 */
	public UserInfo getUserInfoById(String userId) {
		UserProfile userProfile = null;
		try {
			userProfile = DatabaseHelper.getInstance(mContext)
					.getUserProfileDao().queryBuilder().where()
					.eq("userid", userId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return userProfile == null ? null : new UserInfo(userProfile.getUserid(),
				userProfile.getNickname(),
				Uri.parse("http://source.photohost.example/" + userProfile.getAvatar()));
	}

	/**
	 * Converts every stored UserProfile row into a UserInfo. It returns null when the query fails
	 * and an empty list when the table has no rows.
	 */
	public ArrayList<UserInfo> getFriendList() {
		List<UserInfo> userInfoList = new ArrayList<UserInfo>();
		List<UserProfile> userProfiles = null;
		try {
			userProfiles = DatabaseHelper.getInstance(mContext)
					.getUserProfileDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (userProfiles == null) {
			return null;
		} else {
			for (int i = 0; i < userProfiles.size(); i++) {
				UserInfo userInfo = new UserInfo(userProfiles.get(i).getUserid(),
						userProfiles.get(i).getNickname(), Uri.parse("http://source.photohost.example/" + userProfiles.get(i).getAvatar()));
				userInfoList.add(userInfo);
			}
			return (ArrayList<UserInfo>) userInfoList;
		}
	}
}
