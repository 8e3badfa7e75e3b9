/*
 * Checks what application start-up leaves behind (the database tables, logger, cache manager,
 * crash handler, chat setup and SingleContext), then checks that SingleContext answers user
 * lookups from stored profiles. Each test gets a fresh database from AppTestCase.
 */
package com.beltarel.dearfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.exception.ExceptionHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppApplicationTest extends AppTestCase {

	@Test
	public void onCreateSetsUpDatabaseLoggerCrashHandlerAndChat() throws Exception {
		AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
		// Identity check: the instance Robolectric built is the one the static accessor returns.
		assertTrue(app == AppApplication.getInstance());

		SQLiteDatabase db = AppApplication.databaseHelper.getReadableDatabase();
		Set<String> tables = new HashSet<String>();
		// sqlite_master lists every table in the database, so this checks that the helper created
		// the whole schema.
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		for (String table : new String[] {"area", "ask", "blog", "blogcomment", "comment", "dating",
				"datinguser", "game", "photo", "pk", "sickinfo", "sickpart", "step", "stepphoto", "task",
				"user", "userprofile", "userphoto", "follows", "byfollows", "blogphoto"}) {
			// When a table is missing, the message prints the names actually found.
			assertTrue(table + " in " + tables, tables.contains(table));
		}

		assertNotNull(app.getLogger());
		assertNotNull(app.getSdCardManager());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
		assertNotNull(RongIM.getInstance());
		assertNotNull(RongIM.getLocationProvider());
		assertTrue(SingleContext.getInstance().mContext == app);
	}

	@Test
	public void singleContextAnswersFromStoredProfiles() throws Exception {
		UserProfile profile = new UserProfile();
		profile.setUserid("42");
		profile.setNickname("小明");
		profile.setAvatar("a.png");
		// createOrUpdate writes the profile that the lookups below read back.
		AppApplication.databaseHelper.getUserProfileDao().createOrUpdate(profile);

		UserInfo info = SingleContext.getInstance().getUserInfoById("42");
		assertEquals("小明", info.getName());
		// The portrait URI is the stored avatar name appended to a fixed host prefix.
		assertEquals("http://source.photohost.example/a.png", info.getPortraitUri().toString());
		assertNull(SingleContext.getInstance().getUserInfoById("43"));
		// One friend, because the per-test database holds only this profile.
		assertEquals(1, SingleContext.getInstance().getFriendList().size());
	}
}
