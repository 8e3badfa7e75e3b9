package com.beltarel.dearfull.db;

import android.content.Context;

import com.beltarel.dearfull.bean.User;
import com.beltarel.dearfull.bean.UserProfile;

import java.sql.SQLException;

/**
 * Reads the stored User and UserProfile rows by userid.
 */
public class UserCon {

	private final DatabaseHelper databaseHelper;

	private UserCon(Context context) {
		databaseHelper = DatabaseHelper.getInstance(context.getApplicationContext());
	}

	/**
	 * A light wrapper over the shared DatabaseHelper.
	 */
	public static UserCon getInstance(Context context) {
		return new UserCon(context);
	}

	/**
	 * Returns the first row with this userid, or null when there is none or the query fails.
	 */
	public User getUser(String userid) {
		try {
			return databaseHelper.getUserDao().queryBuilder().where().eq("userid", userid).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the first row with this userid, or null when there is none or the query fails.
	 */
	public UserProfile getUserProfile(String userid) {
		try {
			return databaseHelper.getUserProfileDao().queryBuilder().where().eq("userid", userid).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
}
