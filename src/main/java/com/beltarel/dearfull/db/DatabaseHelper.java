package com.beltarel.dearfull.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beltarel.dearfull.bean.Area;
import com.beltarel.dearfull.bean.Ask;
import com.beltarel.dearfull.bean.Blog;
import com.beltarel.dearfull.bean.BlogToComment;
import com.beltarel.dearfull.bean.BlogToPhoto;
import com.beltarel.dearfull.bean.ByFollows;
import com.beltarel.dearfull.bean.Comment;
import com.beltarel.dearfull.bean.Dating;
import com.beltarel.dearfull.bean.DatingToUser;
import com.beltarel.dearfull.bean.Follows;
import com.beltarel.dearfull.bean.Game;
import com.beltarel.dearfull.bean.PK;
import com.beltarel.dearfull.bean.Photo;
import com.beltarel.dearfull.bean.SickInfo;
import com.beltarel.dearfull.bean.SickPart;
import com.beltarel.dearfull.bean.Step;
import com.beltarel.dearfull.bean.StepToPhoto;
import com.beltarel.dearfull.bean.Task;
import com.beltarel.dearfull.bean.User;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.bean.UserToPhoto;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper for dearfull.db. Each entity class appears in four places: onCreate, onUpgrade, a
 * cached DAO field with its getter, and close(). A new entity must be added to all four, or it is
 * missing after an upgrade or keeps a stale DAO.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	// name of the database file for your application
	private static final String DATABASE_NAME = "dearfull.db";
	// any time you make changes to your database objects, you may have to
	// increase the database version
	private static final int DATABASE_VERSION = 19;

	// cached DAO objects, created lazily
	private Dao<User, Integer> userDao = null;
	private Dao<UserProfile, Integer> userProfileDao = null;
	private Dao<UserToPhoto, Integer> userPhotoDao = null;
	private Dao<Task, Integer> taskDao = null;
	private Dao<Step, Integer> stepDao = null;
	private Dao<StepToPhoto, Integer> stepPhotoDao = null;
	private Dao<SickInfo, Integer> sickInfoDao = null;
	private Dao<SickPart, Integer> sickPartDao = null;
	private Dao<PK, Integer> pkDao = null;
	private Dao<Photo, Integer> photoDao = null;
	private Dao<Game, Integer> gameDao = null;
	private Dao<Dating, Integer> datingDao = null;
	private Dao<DatingToUser, Integer> datingUerDao = null;
	private Dao<Comment, Integer> commentDao = null;
	private Dao<Blog, Integer> blogDao = null;
	private Dao<BlogToComment, Integer> blogCommentDao = null;
	private Dao<Ask, Integer> askDao = null;
	private Dao<Area, Integer> areaDao = null;
	private Dao<Follows, Integer> followDao = null;
	private Dao<ByFollows, Integer> byfollowDao = null;
	private Dao<BlogToPhoto, Integer> blogPhotoDao = null;


	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DatabaseHelper(Context context) {

		// Android compares DATABASE_VERSION (now 19) with the version stored in the file. It calls
		// onCreate for a new file and onUpgrade for an older one. Since onUpgrade drops
		// everything, raising this number wipes all local data.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This is called when the database is first created. Usually you should
	 * call createTable statements here to create the tables that will store
	 * your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// One failing createTable skips the tables after it. The SQLException is rethrown
		// unchecked because this override cannot declare it, which fails the open.
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, Area.class);
			TableUtils.createTable(connectionSource, Ask.class);
			TableUtils.createTable(connectionSource, Blog.class);
			TableUtils.createTable(connectionSource, BlogToComment.class);
			TableUtils.createTable(connectionSource, Comment.class);
			TableUtils.createTable(connectionSource, Dating.class);
			TableUtils.createTable(connectionSource, DatingToUser.class);
			TableUtils.createTable(connectionSource, Game.class);
			TableUtils.createTable(connectionSource, Photo.class);
			TableUtils.createTable(connectionSource, PK.class);
			TableUtils.createTable(connectionSource, SickInfo.class);
			TableUtils.createTable(connectionSource, SickPart.class);
			TableUtils.createTable(connectionSource, Step.class);
			TableUtils.createTable(connectionSource, StepToPhoto.class);
			TableUtils.createTable(connectionSource, Task.class);
			TableUtils.createTable(connectionSource, User.class);
			TableUtils.createTable(connectionSource, UserProfile.class);
			TableUtils.createTable(connectionSource, UserToPhoto.class);
			TableUtils.createTable(connectionSource, Follows.class);
			TableUtils.createTable(connectionSource, ByFollows.class);
			TableUtils.createTable(connectionSource, BlogToPhoto.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	

	private static DatabaseHelper mDbHelper;

	/**
	 * Returns the first helper created; the context passed to later calls is not used. All callers
	 * share its connection and cached DAOs.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (mDbHelper == null) {
			mDbHelper = new DatabaseHelper(context);
		}
		
		return mDbHelper;
	}


	/**
	 * This is called when your application is upgraded and it has a higher
	 * version number. This allows you to adjust the various data to match the
	 * new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// oldVersion and newVersion are never read. Any upgrade drops every table and rebuilds
		// them empty through onCreate, so no stored rows survive.
		try {
			Log.i(DatabaseHelper.class.getName(), "onUpgrade");
			// The true flag ignores drop errors, so a table absent from an older file does not
			// stop the upgrade.
			TableUtils.dropTable(connectionSource, Area.class, true);
			TableUtils.dropTable(connectionSource, Ask.class, true);
			TableUtils.dropTable(connectionSource, Blog.class, true);
			TableUtils.dropTable(connectionSource, BlogToComment.class, true);
			TableUtils.dropTable(connectionSource, Comment.class, true);
			TableUtils.dropTable(connectionSource, Dating.class, true);
			TableUtils.dropTable(connectionSource, DatingToUser.class, true);
			TableUtils.dropTable(connectionSource, Game.class, true);
			TableUtils.dropTable(connectionSource, Photo.class, true);
			TableUtils.dropTable(connectionSource, PK.class, true);
			TableUtils.dropTable(connectionSource, SickInfo.class, true);
			TableUtils.dropTable(connectionSource, SickPart.class, true);
			TableUtils.dropTable(connectionSource, Step.class, true);
			TableUtils.dropTable(connectionSource, StepToPhoto.class, true);
			TableUtils.dropTable(connectionSource, Task.class, true);
			TableUtils.dropTable(connectionSource, User.class, true);
			TableUtils.dropTable(connectionSource, UserProfile.class, true);
			TableUtils.dropTable(connectionSource, UserToPhoto.class, true);
			TableUtils.dropTable(connectionSource, Follows.class, true);
			TableUtils.dropTable(connectionSource, ByFollows.class, true);
			TableUtils.dropTable(connectionSource, BlogToPhoto.class, true);
			// after we drop the old databases, we create the new ones
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
	/**
	 * Returns the Database Access Object (DAO) for our Area class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<Area, Integer> getAreaDao() throws SQLException {
		// Each getter builds its DAO on first use and keeps it until close(). A getDao failure
		// reaches the caller as SQLException.
		if (areaDao == null) {
			areaDao = getDao(Area.class);
		}
		return areaDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our Ask class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<Ask, Integer> getAskDao() throws SQLException {
		if (askDao == null) {
			askDao = getDao(Ask.class);
		}
		return askDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our Blog class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<Blog, Integer> getBlogDao() throws SQLException {
		if (blogDao == null) {
			blogDao = getDao(Blog.class);
		}
		return blogDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our BlogToComment class. It
	 * will create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<BlogToComment, Integer> getBlogCommentDao() throws SQLException {
		if (blogCommentDao == null) {
			blogCommentDao = getDao(BlogToComment.class);
		}
		return blogCommentDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our Comment class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<Comment, Integer> getCommentDao() throws SQLException {
		if (commentDao == null) {
			commentDao = getDao(Comment.class);
		}
		return commentDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our Dating class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<Dating, Integer> getDatingDao() throws SQLException {
		if (datingDao == null) {
			datingDao = getDao(Dating.class);
		}
		return datingDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our DatingToUser class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<DatingToUser, Integer> getDatingUserDao() throws SQLException {
		if (datingUerDao == null) {
			datingUerDao = getDao(DatingToUser.class);
		}
		return datingUerDao;
	}
	
	/**
	 * Returns the Database Access Object (DAO) for our Game class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<Game, Integer> getGameDao() throws SQLException {
		if (gameDao == null) {
			gameDao = getDao(Game.class);
		}
		return gameDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our Photo class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<Photo, Integer> getPhotoDao() throws SQLException {
		if (photoDao == null) {
			photoDao = getDao(Photo.class);
		}
		return photoDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our PK class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<PK, Integer> getPKDao() throws SQLException {
		if (pkDao == null) {
			pkDao = getDao(PK.class);
		}
		return pkDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our SickInfo class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<SickInfo, Integer> getSickInfoDao() throws SQLException {
		if (sickInfoDao == null) {
			sickInfoDao = getDao(SickInfo.class);
		}
		return sickInfoDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our SickPart class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<SickPart, Integer> getSickPartDao() throws SQLException {
		if (sickPartDao == null) {
			sickPartDao = getDao(SickPart.class);
		}
		return sickPartDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our Step class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<Step, Integer> getStepDao() throws SQLException {
		if (stepDao == null) {
			stepDao = getDao(Step.class);
		}
		return stepDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our StepToPhoto class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<StepToPhoto, Integer> getStepPhotoDao() throws SQLException {
		if (stepPhotoDao == null) {
			stepPhotoDao = getDao(StepToPhoto.class);
		}
		return stepPhotoDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our Task class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<Task, Integer> getTaskDao() throws SQLException {
		if (taskDao == null) {
			taskDao = getDao(Task.class);
		}
		return taskDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our User class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<User, Integer> getUserDao() throws SQLException {
		if (userDao == null) {
			userDao = getDao(User.class);
		}
		return userDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our UserProfile class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<UserProfile, Integer> getUserProfileDao() throws SQLException {
		if (userProfileDao == null) {
			userProfileDao = getDao(UserProfile.class);
		}
		return userProfileDao;
	}
	/**
	 * Returns the Database Access Object (DAO) for our UserToPhoto class. It will
	 * create it or just give the cached value.
	 * 
	 * @throws java.sql.SQLException
	 */
	public Dao<UserToPhoto, Integer> getUserPhotoDao() throws SQLException {
		if (userPhotoDao == null) {
			userPhotoDao = getDao(UserToPhoto.class);
		}
		return userPhotoDao;
	}
	/**
	 * Same lazy caching as the getters above; these three are also cleared in close().
	 */
	public Dao<Follows, Integer> getFollowDao() throws SQLException {
		if (followDao == null) {
			followDao = getDao(Follows.class);
		}
		return followDao;
	}
	public Dao<ByFollows, Integer> getByfollowDao() throws SQLException {
		if (byfollowDao == null) {
			byfollowDao = getDao(ByFollows.class);
		}
		return byfollowDao;
	}
	public Dao<BlogToPhoto, Integer> getBlogPhotoDao() throws SQLException {
		if (blogPhotoDao == null) {
			blogPhotoDao = getDao(BlogToPhoto.class);
		}
		return blogPhotoDao;
	}
	/**
	 * Close the database connections and clear any cached DAOs.
	 */
	@Override
	public void close() {
		// Fields are nulled after the connections close, so the next getter asks getDao again
		// instead of returning a DAO from before the close.
		super.close();
		
		areaDao = null;
		askDao = null;
		blogDao = null;
		blogCommentDao = null;
		commentDao = null;
		datingDao = null;
		datingUerDao = null;
		gameDao = null;
		photoDao = null;
		pkDao = null;
		sickInfoDao = null;
		sickPartDao = null;
		stepDao = null;
		stepPhotoDao = null;
		taskDao = null;
		userDao = null;
		userProfileDao = null;
		userPhotoDao = null;
		followDao = null;
		byfollowDao = null;
		blogPhotoDao = null;
	}
	
	// drops and recreates all tables
	public void clear() {
		// Runs the same drop-and-create as onUpgrade. The versions passed are not read there, and
		// the version stored in the file is left as it is. getWritableDatabase opens the file
		// first, running any pending create or upgrade.
		this.onUpgrade(this.getWritableDatabase(), this.getConnectionSource(), DATABASE_VERSION, DATABASE_VERSION +1);
	}
}
