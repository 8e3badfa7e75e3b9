/*
 * Tests the SQL that DBTools and BaseDao build from Note's annotations, then runs a NoteDao on a
 * real SQLite file: save, key lookup, column-subset queries, update, count, paging, removal and
 * existence checks. A cursor factory records each cursor the database opens, so the test can check
 * afterwards that all were closed. The last part uses a non-transaction DAO, which closes the
 * connection after every call, so openDataBase must hand it a fresh one before the next call.
 */
package org.alralix.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltarel.dearfull.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BaseDaoTest extends AppTestCase {

	/**
	 * Binds BaseDao's type parameter to Note and only passes its arguments up.
	 */
	static class NoteDao extends BaseDao<Note> {
		NoteDao(Context context, SQLiteDatabase db, boolean isTransaction) {
			super(context, db, isTransaction);
		}
	}

	@Test
	public void dbToolsBuildsCreateAndDropSql() {
		// Columns follow field declaration order, with id as an autoincrement key and title sized
		// by its length of 20.
		assertEquals("create table note (id integer primary key autoincrement,title varchar(20),"
				+ "body text,score float,data blob )", DBTools.getCreateSql(Note.class));
		assertEquals("drop table if exists note", DBTools.getDeleteSql(Note.class));
		assertEquals("note", DBTools.getTableName(Note.class));
		// A class that is not an annotated entity gives an empty string.
		assertEquals("", DBTools.getCreateSql(String.class));
	}

	@Test
	public void daoSavesUpdatesFindsPagesAndRemovesRows() {
		Context context = RuntimeEnvironment.getApplication();
		final List<Cursor> cursors = new ArrayList<Cursor>();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("notes.db"),
				(d, driver, table, query) -> {
					Cursor cursor = new SQLiteCursor(driver, table, query);
					cursors.add(cursor);
					return cursor;
				});
		// Drop, then create, so each run starts from an empty table.
		db.execSQL(DBTools.getDeleteSql(Note.class));
		db.execSQL(DBTools.getCreateSql(Note.class));
		NoteDao dao = new NoteDao(context, db, true);
		// The key is left out of the insert and bound last in the update's where clause.
		assertEquals("insert into note(title,body,score,data) values(?,?,?,?)", dao.getSaveSql());
		assertEquals("update note set title=?, body=?, score=?, data=? where id=?", dao.getUpdateSql());

		for (int i = 1; i <= 5; i++) {
			// i / 2f gives scores 0.5, 1.0, 1.5, 2.0 and 2.5, so row 3 holds 1.5. The -1 byte
			// checks that signed bytes survive the blob round trip.
			Note note = new Note("t" + i, "body " + i, i / 2f);
			note.data = new byte[] {(byte) i, 0, -1};
			dao.save(note);
		}
		Note third = dao.queryByPrimaryKey(3);
		assertEquals("t3", third.getTitle());
		assertEquals("body 3", third.getBody());
		assertEquals(1.5f, third.getScore(), 0f);
		assertArrayEquals(new byte[] {3, 0, -1}, third.data);
		assertNull(dao.queryByPrimaryKey(99));
		// Columns in another order than the table's, and a subset, still fill the fields they name.
		Note part = dao.queryForObject("select body, title from note where id=?", new String[] {"3"});
		assertEquals("t3", part.getTitle());
		assertEquals("body 3", part.getBody());

		third.setTitle("changed");
		dao.upDate(third);
		assertEquals("changed", dao.queryForObject("select * from note where id=?", new String[] {"3"}).getTitle());
		assertEquals(5, dao.getCount("select count(*) from note", null));

		// With ids 1 to 5 in insertion order, the arguments (2, 2) are expected to return ids 3
		// and 4.
		List<Note> page = dao.queryPageData(2, 2);
		assertEquals(2, page.size());
		assertEquals(3, page.get(0).getId());
		assertEquals(4, page.get(1).getId());

		// Removes ids 1 and 2, leaving 3, 4 and 5.
		dao.remove(1, 2);
		assertFalse(dao.isExistsById("1"));
		assertTrue(dao.isExistsByField("title", "t5"));
		assertEquals(3, dao.queryPageData(0, 10).size());
		// Inside a transaction the connection stays open but every cursor is closed.
		for (Cursor cursor : cursors) {
			assertTrue(cursor.isClosed());
		}

		// Outside a transaction each call closes the connection it was given.
		NoteDao single = new NoteDao(context, db, false);
		assertEquals(3, single.queryPageData(0, 10).size());
		// A single non-transaction query is enough to close the connection.
		assertFalse(db.isOpen());
		// Reopened without a factory, so cursors from here on are not recorded.
		db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("notes.db"), null);
		single.openDataBase(db, false);
		assertTrue(single.save(new Note("t6", "body 6", 3f)));
		assertFalse(db.isOpen());
		// Without openDataBase the next save meets the closed connection and says so.
		assertFalse(single.save(new Note("t7", "body 7", 3f)));
	}
}
