/*
 * Runs the app from its splash screen under Robolectric, which gives the start command its result.
 * A two-second idle of the main looper lets the splash start the login screen. When the start.user
 * property holds a colon, signUp goes through the register and register-info screens, and logIn
 * then logs in from a new login screen. show prints every visible text on the final screen and
 * draws that screen to a PNG. Waiting for other screens uses the inherited waitForStart and
 * waitUntil helpers.
 */
package com.beltarel.dearfull;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.dearfull.ui.AppLogoActivity;
import com.beltarel.dearfull.ui.EditUserInfoActivity;
import com.beltarel.dearfull.ui.LoginActivity;
import com.beltarel.dearfull.ui.MainActivity;
import com.beltarel.dearfull.ui.RegisterActivity;
import com.beltarel.dearfull.ui.RegisterInfoActivity;
import com.beltarel.dearfull.ui.StandInUsers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start from its launcher, and the start command's driver (./start): with nothing stored
 * the splash leads to the login screen. With -Dstart.user=name:password the driver signs that user
 * up through the register screens (unless the name is taken) and logs in. It prints the screen it
 * ends on and saves it as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestCase {

	@Test
	public void launcherShowsLoginAfterSplash() throws Exception {
		AppLogoActivity splash = Robolectric.buildActivity(AppLogoActivity.class).setup().get();
		// The splash starts the login screen after a delay, so the looper must be advanced past it
		// first. Without this, getNextStartedActivity returns null and the next line throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// The empty default has no colon, so with no property the login screen itself is shown.
		// split with a limit of 2 keeps any later colons in the password, so "ann:a:b" gives the
		// name "ann" and the password "a:b".
		String user = System.getProperty("start.user", "");
		if (user.contains(":")) {
			String[] parts = user.split(":", 2);
			signUp(screen, parts[0], parts[1]);
			// logIn runs whether or not sign-up worked, so a name that is already taken still ends
			// on whatever screen that user's login reaches.
			screen = logIn(parts[0], parts[1]);
		}
		show(screen);
	}

	/**
	 * Prints whether the user was signed up rather than asserting it, so a taken name does not
	 * stop the run. The register screen is built from the intent that the login screen's register
	 * click started.
	 */
	private void signUp(Activity login, String name, String password) throws Exception {
		login.findViewById(R.id.register).performClick();
		final Activity register = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) register.findViewById(R.id.regist_phone)).setText(StandInUsers.mobile());
		register.findViewById(R.id.register).performClick();
		Intent infoIntent = waitForStart(register);
		Activity info = Robolectric.buildActivity(RegisterInfoActivity.class, infoIntent).setup().get();
		((EditText) info.findViewById(R.id.name)).setText(name);
		((EditText) info.findViewById(R.id.password)).setText(password);
		((EditText) info.findViewById(R.id.confirm_password)).setText(password);
		((EditText) info.findViewById(R.id.yzcode)).setText(StandInUsers.textedCode(infoIntent.getStringExtra("mobile")));
		info.findViewById(R.id.male).performClick();
		info.findViewById(R.id.sign_in).performClick();
		// Polls at most 100 times, idling the looper and sleeping 20 ms each time, which gives at
		// least about two seconds. The sleep gives work off the main thread time to post its
		// result.
		for (int i = 0; i < 100 && shadowOf(info).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// This is null if nothing started within the polling limit, and then the "Not signed up"
		// line is printed.
		Intent edit = shadowOf(info).getNextStartedActivity();
		System.out.println(edit != null && edit.getComponent().getClassName().equals(EditUserInfoActivity.class.getName())
				? "Signed up " + name : "Not signed up (name taken?): logging in");
	}

	/**
	 * Returns the login screen when the click leads anywhere other than MainActivity. Otherwise it
	 * builds MainActivity and returns it only once its list shows at least one row.
	 */
	private Activity logIn(String name, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.name)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		Intent main = waitForStart(login);
		if (!main.getComponent().getClassName().equals(MainActivity.class.getName())) {
			return login;
		}
		final Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The list and its adapter are null-checked because the rows can arrive after
				// setup has returned.
				ListView list = (ListView) home.findViewById(R.id.listview);
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return home;
	}

	/**
	 * Draws the decor view, or the tab content when the screen has one, into a bitmap of the
	 * view's size and writes it as a full-quality PNG.
	 */
	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Robolectric's TabHost puts the tab indicators over the main screen's content: draw the content.
		View tabContent = activity.findViewById(R.id.realtabcontent);
		List<String> texts = new ArrayList<String>();
		// Texts are collected from the whole decor view before root is narrowed, so the printed
		// list also includes the tab indicators that the picture leaves out.
		collectTexts(root, texts);
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " " + texts);
		if (tabContent != null) {
			root = tabContent;
		}
		// Bitmap.createBitmap rejects a zero width or height, which a view that was never laid out
		// can report, so each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// directory does not exist.
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Walks depth first in child order and collects the non-empty text of every TextView subclass,
	 * which includes buttons and edit fields. A view that is not VISIBLE is skipped along with its
	 * whole subtree.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
