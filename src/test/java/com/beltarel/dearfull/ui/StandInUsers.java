package com.beltarel.dearfull.ui;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Sets up state on the stand-in server as other users would leave it (sign-up, follows, blogs). */
final class StandInUsers {

	private StandInUsers() {
	}

	/** Posts key, value, ... to an endpoint and answers the reply. */
	static JSONObject call(String endpoint, String... keysAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"http://www.service.example/index.php/api/" + endpoint).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return JSONObject.parseObject(body);
	}

	/** Signs a new user up under name and answers the userid. */
	static String join(String name) throws Exception {
		String mobile = "139" + String.format("%08d", Math.abs(name.hashCode()) % 100000000);
		String code = call("user/sendVerifyCode", "mobile", mobile).getString("yzcode");
		return call("user/join", "username", name, "password", "secret", "mobile", mobile, "verify", code,
				"sex", "1").getString("data");
	}
}
