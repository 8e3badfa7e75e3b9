package com.beltarel.dearfull.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.db.AppPresences;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;

/** Made-up users on the stand-in server, made through the endpoints the sign-up and login screens use. */
public final class StandInUsers {
	private static int mobiles;

	/** Posts the form to one endpoint and answers the reply. */
	public static JSONObject call(String endpoint, Object... keysAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(keysAndValues[i + 1]), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"https://www.app.example/index.php/api/" + endpoint).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		try (InputStream in = connection.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** A valid mobile number no other sign-up in this run has used. */
	public static String mobile() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++mobiles) % 100000000);
	}

	/** The last verify code the stand-in server texted to mobile (its outbox, target/stub-sms.txt). */
	public static String textedCode(String mobile) throws Exception {
		String code = null;
		for (String line : Files.readAllLines(Paths.get("target/stub-sms.txt"))) {
			if (line.startsWith(mobile + " ")) {
				code = line.substring(mobile.length() + 1);
			}
		}
		return code;
	}

	/** Signs up a user named nickname with a job, an address and an avatar; answers the userid. */
	public static String join(String nickname) throws Exception {
		String mobile = mobile();
		call("user/sendVerifyCode", "mobile", mobile);
		String userid = call("user/join", "mobile", mobile, "verify", textedCode(mobile), "username", nickname,
				"password", "pw", "sex", "女").getString("data");
		call("user/modifyinfo", "userid", userid, "job", "护士", "addr", "上海", "avatar", "a/" + userid + ".png");
		return userid;
	}

	/** Whether the view shows an image from the stand-in image hosts (96 px; the bundled one is 120). */
	static boolean showsHostedImage(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 96;
	}

	/** Logs in as LoginActivity does: the profile row and the userid, nickname and avatar preferences. */
	public static UserProfile signIn(String nickname) throws Exception {
		JSONObject data = call("user/login", "username", nickname, "password", "pw").getJSONObject("data");
		UserProfile profile = JSON.parseObject(data.toString(), UserProfile.class);
		AppApplication.databaseHelper.getUserProfileDao().createOrUpdate(profile);
		Context context = RuntimeEnvironment.getApplication();
		AppPresences.getInstance(context).putString("userid", profile.getUserid());
		AppPresences.getInstance(context).putString("nickname", profile.getNickname());
		AppPresences.getInstance(context).putString("avatar", profile.getAvatar());
		return profile;
	}
}
