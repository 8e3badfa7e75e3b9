/*
 * Checks the two stores the app reads from. AppPresences is a key-value store that returns "" or 0
 * for keys never set, and a value put through one instance is read back through a later
 * getInstance. UserCon finds User and UserProfile rows, created here through the databaseHelper
 * DAOs, by userid, and returns null for an unknown one.
 */
package com.beltarel.dearfull.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.bean.User;
import com.beltarel.dearfull.bean.UserProfile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StoredValuesTest extends AppTestCase {

	@Test
	public void appPresencesKeepsValuesAcrossInstancesWithEmptyDefaults() {
		Context context = RuntimeEnvironment.getApplication();
		AppPresences presences = AppPresences.getInstance(context);
		// Expects nothing stored under these keys when the test starts.
		assertEquals("", presences.getString("userid"));
		assertEquals(0, presences.getInt("version"));
		presences.putString("userid", "42");
		presences.putInt("version", 3);
		assertEquals("42", AppPresences.getInstance(context).getString("userid"));
		assertEquals(3, AppPresences.getInstance(context).getInt("version"));
	}

	@Test
	public void userConReadsStoredRowsByUserid() throws Exception {
		User user = new User();
		user.setUserid("42");
		AppApplication.databaseHelper.getUserDao().create(user);
		UserProfile profile = new UserProfile();
		profile.setUserid("42");
		profile.setNickname("小明");
		AppApplication.databaseHelper.getUserProfileDao().create(profile);

		UserCon con = UserCon.getInstance(RuntimeEnvironment.getApplication());
		// The comparison uses the id that user holds after create.
		assertEquals(user.getId(), con.getUser("42").getId());
		assertEquals("小明", con.getUserProfile("42").getNickname());
		// An unknown userid gives null rather than an exception.
		assertNull(con.getUser("43"));
		assertNull(con.getUserProfile("43"));
	}
}
