/*
 * Drives the account screens through Robolectric, with users and codes coming from StandInUsers
 * server calls. Field checks show a MessageBox dialog, which clickForMessage captures, while
 * server answers show toasts, which the inherited waitForToast reads. Steps that reach the server
 * are awaited with waitForStart or waitUntil. uniqueName keeps every joined name new, so only a
 * deliberately reused name is seen as taken.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.config.EventBusManager;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.db.UserCon;
import com.beltarel.dearfull.event.FreshEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Splash, login, sign-up, profile edit and feedback, through the screens and the stand-in server. */
public class AccountJobsTest extends AppTestCase {

	/**
	 * Nothing has started at 1900 ms but the login screen has started by 2000 ms, so the splash
	 * delay falls in that range.
	 */
	@Test
	public void splashOpensLoginAfterTwoSecondsOrMainWhenSignedIn() throws Exception {
		Activity logo = Robolectric.buildActivity(AppLogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(logo).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(LoginActivity.class.getName(), started(logo).getComponent().getClassName());
		assertTrue(logo.isFinishing());

		// A stored userid, nickname and version count as signed in, and the splash then goes to
		// MainActivity without waiting.
		AppPresences prefs = AppPresences.getInstance(logo);
		prefs.putString("userid", "10001");
		prefs.putString("nickname", "小明");
		prefs.putInt("version", 1);
		// Finishing in onCreate, the screen gets no onStart on a device.
		logo = Robolectric.buildActivity(AppLogoActivity.class).create().get();
		assertEquals(MainActivity.class.getName(), started(logo).getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void loginChecksFieldsAndNetworkThenStoresTheProfile() throws Exception {
		String name = uniqueName("login");
		// join returns the new userid. The later successful login with "pw" shows that this is the
		// joined user's password.
		String userid = StandInUsers.join(name);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText nameField = login.findViewById(R.id.name);
		EditText passwordField = login.findViewById(R.id.password);

		// Checks run in order: name, then password, then network. Each failure shows its message
		// and focuses its field.
		assertEquals(login.getString(R.string.username_error), clickForMessage(login, R.id.login));
		assertTrue(nameField.hasFocus());
		nameField.setText(name);
		assertEquals(login.getString(R.string.password_error), clickForMessage(login, R.id.login));
		assertTrue(passwordField.hasFocus());
		passwordField.setText("wrong");
		// Network info is saved, cleared to look offline, and then restored so the next click
		// reaches the server.
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(login.getString(R.string.net_error), clickForMessage(login, R.id.login));
		shadowOf(cm).setActiveNetworkInfo(network);

		login.findViewById(R.id.login).performClick();
		waitForToast("用户名或密码错误");
		passwordField.setText("pw");
		login.findViewById(R.id.login).performClick();
		assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(name, UserCon.getInstance(login).getUserProfile(userid).getNickname());
		AppPresences prefs = AppPresences.getInstance(login);
		assertEquals(userid, prefs.getString("userid"));
		assertEquals(name, prefs.getString("nickname"));
		// A successful login stores the userid, the nickname, an avatar path of "a/<userid>.png"
		// and version 1.
		assertEquals("a/" + userid + ".png", prefs.getString("avatar"));
		assertEquals(1, prefs.getInt("version"));

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The first back press only shows the quit toast. The second one finishes the screen.
		pressBack(login);
		assertEquals(login.getString(R.string.quit_title), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		pressBack(login);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerChecksTheMobileNumberAndGetsACode() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText phone = register.findViewById(R.id.regist_phone);
		phone.setText("12345");
		assertEquals(register.getString(R.string.photoerror), clickForMessage(register, R.id.register));

		String mobile = StandInUsers.mobile();
		phone.setText(mobile);
		register.findViewById(R.id.register).performClick();
		Intent info = waitForStart(register);
		assertEquals(RegisterInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(mobile, info.getStringExtra("mobile"));
		// The code goes to the phone by text message, never back to the app.
		assertFalse(info.hasExtra("yzcode"));
		// textedCode returns a code of at least 1000.
		assertTrue(Integer.parseInt(StandInUsers.textedCode(mobile)) >= 1000);
		assertTrue(register.isFinishing());
	}

	@Test
	public void registerInfoChecksEachFieldThenJoins() throws Exception {
		String taken = uniqueName("taken");
		// This name is joined first so that it is taken. The code error comes before the
		// taken-name error, which shows the server checks the code first.
		StandInUsers.join(taken);
		String mobile = StandInUsers.mobile();
		// The code is requested here so that textedCode has one for this mobile.
		StandInUsers.call("user/sendVerifyCode", "mobile", mobile);
		String code = StandInUsers.textedCode(mobile);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterInfoActivity.class)
				.putExtra("mobile", mobile);
		RegisterInfoActivity screen = Robolectric.buildActivity(RegisterInfoActivity.class, intent).setup().get();
		EditText name = screen.findViewById(R.id.name);
		EditText password = screen.findViewById(R.id.password);
		EditText confirm = screen.findViewById(R.id.confirm_password);
		EditText yzcode = screen.findViewById(R.id.yzcode);
		// The female choice is checked later as sex "女生" on the server.
		screen.findViewById(R.id.female).performClick();

		// Checks run in order: name, password, matching confirmation, then code. The mismatch
		// message sets no focus assertion.
		assertEquals(screen.getString(R.string.nameerror), clickForMessage(screen, R.id.sign_in));
		assertTrue(name.hasFocus());
		name.setText(taken);
		assertEquals(screen.getString(R.string.passworderror), clickForMessage(screen, R.id.sign_in));
		assertTrue(password.hasFocus());
		password.setText("pw1");
		confirm.setText("pw2");
		assertEquals(screen.getString(R.string.comfirmerror), clickForMessage(screen, R.id.sign_in));
		confirm.setText("pw1");
		assertEquals(screen.getString(R.string.yzcoderror), clickForMessage(screen, R.id.sign_in));
		assertTrue(yzcode.hasFocus());
		// The server checks the code as typed.
		yzcode.setText(code + "x");
		screen.findViewById(R.id.sign_in).performClick();
		waitForToast("验证码错误");

		yzcode.setText(code);
		screen.findViewById(R.id.sign_in).performClick();
		waitForToast("用户名已存在");
		name.setText(uniqueName("new"));
		screen.findViewById(R.id.sign_in).performClick();
		Intent next = waitForStart(screen);
		assertEquals(EditUserInfoActivity.class.getName(), next.getComponent().getClassName());
		// The new user, with no stored profile yet, fills in the profile and saves it.
		EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, next).setup().get();
		// Every profile field is filled, because the edit screen refuses to save with any of them
		// empty.
		int[] fields = {R.id.edit_info_nickname, R.id.edit_info_age, R.id.edit_info_job, R.id.edit_info_addr};
		for (int i = 0; i < fields.length; i++) {
			((EditText) edit.findViewById(fields[i])).setText(new String[] {"小新", "20", "学生", "北京"}[i]);
		}
		// The logout button saves the profile and finishes the screen.
		edit.findViewById(R.id.logout).performClick();
		waitUntil(edit::isFinishing);
		// Sign-up stored the new userid in AppPresences, which is how the server record is found
		// here.
		String userid = AppPresences.getInstance(screen).getString("userid");
		JSONObject user = StandInUsers.call("user/userinfo", "userid", userid).getJSONObject("result").getJSONObject("data");
		assertEquals(name.getText().toString(), user.getString("username"));
		assertEquals("女生", user.getString("sex"));
		assertEquals("学生", user.getString("job"));
	}

	/**
	 * Registered with EventBusManager during a save, count records how many FreshEvents reach
	 * onEventMainThread.
	 */
	public static class FreshCatcher {
		public int count;

		public void onEventMainThread(FreshEvent event) {
			count++;
		}
	}

	@Test
	public void editProfileChecksFieldsSavesAndTriesTheAvatarUpload() throws Exception {
		String userid = StandInUsers.join(uniqueName("edit"));
		// The edit screen loads the profile stored for the userid kept in AppPresences, which is
		// why the fields start filled.
		AppPresences.getInstance(RuntimeEnvironment.getApplication()).putString("userid", userid);
		UserProfile profile = new UserProfile();
		profile.setUserid(userid);
		profile.setNickname("小红");
		profile.setAge("30");
		profile.setJob("护士");
		profile.setAddress("杭州");
		AppApplication.databaseHelper.getUserProfileDao().create(profile);

		EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		int[] fields = {R.id.edit_info_nickname, R.id.edit_info_age, R.id.edit_info_job, R.id.edit_info_addr};
		int[] messages = {R.string.nickempty, R.string.ageempty, R.string.jobempty, R.string.addressempty};
		String[] values = {"小红", "30", "护士", "杭州"};
		// Each field in turn is emptied, gives its own message and focus, and is refilled, so
		// every click meets exactly one empty field.
		for (int i = 0; i < fields.length; i++) {
			EditText field = edit.findViewById(fields[i]);
			assertEquals(values[i], field.getText().toString());
			field.setText("");
			assertEquals(edit.getString(messages[i]), clickForMessage(edit, R.id.logout));
			assertTrue(field.hasFocus());
			field.setText(values[i]);
		}

		((EditText) edit.findViewById(R.id.edit_info_job)).setText("医生");
		FreshCatcher catcher = new FreshCatcher();
		EventBusManager.register(catcher);
		// The finally block unregisters the catcher even when an assertion fails, so it is not
		// left registered.
		try {
			edit.findViewById(R.id.logout).performClick();
			waitUntil(edit::isFinishing);
			assertEquals(1, catcher.count);
		} finally {
			EventBusManager.unregister(catcher);
		}
		// The count stays at 1, so saving updated the existing row rather than adding a second
		// one.
		assertEquals(1, AppApplication.databaseHelper.getUserProfileDao().countOf());
		assertEquals("医生", UserCon.getInstance(edit).getUserProfile(userid).getJob());
		JSONObject user = StandInUsers.call("user/userinfo", "userid", userid).getJSONObject("result").getJSONObject("data");
		assertEquals("医生", user.getString("job"));
		assertEquals("杭州", user.getString("address"));

		// A picker closed without a photo leaves saving as it was.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		edit.findViewById(R.id.edit_info_avatar).performClick();
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		// A cancelled pick returns null data.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		edit.findViewById(R.id.logout).performClick();
		waitUntil(edit::isFinishing);

		// A picked and cropped avatar: upload/token's opaque token is refused by Qiniu's SDK.
		edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		edit.findViewById(R.id.edit_info_avatar).performClick();
		pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// A successful pick starts a crop whose EXTRA_OUTPUT names the file to fill. The test
		// writes that file itself.
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(new File(output.getPath()));
		out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
		out.close();
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The cropped bitmap is returned in the "data" extra.
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		edit.findViewById(R.id.logout).performClick();
		waitForToast("头像上传失败，请重试");
		// A failed upload keeps the screen open.
		assertFalse(edit.isFinishing());
	}

	@Test
	public void feedbackNeedsContentAndClosesWithTheServersMessage() throws Exception {
		String userid = StandInUsers.join(uniqueName("fb"));
		AppPresences.getInstance(RuntimeEnvironment.getApplication()).putString("userid", userid);
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals("反馈", ((Toolbar) feedback.findViewById(R.id.toolbar)).getTitle().toString());
		feedback.findViewById(R.id.feedback).performClick();
		assertEquals(feedback.getString(R.string.feedbackcontent), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		// A reply without the result object is shown as it came.
		Field handler = FeedbackActivity.class.getDeclaredField("handler");
		handler.setAccessible(true);
		((Handler) handler.get(feedback)).obtainMessage(10001, "{\"message\":\"服务器错误\"}").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("{\"message\":\"服务器错误\"}", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.content)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.feedback).performClick();
		// A successful send finishes the screen and shows the server's message.
		waitUntil(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	/** Clicks the view and returns the message of the MessageBox it shows. */
	private static String clickForMessage(Activity activity, int id) {
		// The dialog is compared by identity with the one showing before the click, so a dialog
		// left from an earlier click is not mistaken for the new one. Dismissing it keeps the next
		// call clean.
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != before && dialog.isShowing());
		dialog.dismiss();
		return ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString();
	}

	private static Intent started(Activity activity) {
		// Asserts that something was started, so callers can read its component directly.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}
}
