package com.beltarel.dearfull.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.ui.StandInUsers;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * HttpUtil against the stand-in server: a session of made-up users through the endpoints, each called
 * at its caller's URL with its caller's parameters; the reply body arrives as msg.obj under what.
 */
public class HttpUtilTest extends AppTestCase {
	private static final String APP = "https://www.app.example/index.php/api/";
	private Message reply;

	@Test
	public void signUpLogInAndFollow() throws Exception {
		String nurse = uniqueName("nurse");
		String nurseId = signUp(nurse);
		String patientId = signUp(uniqueName("patient"));

		JSONObject login = call(true, "https://www.app.example/index.php/api/user/login", 10002, "username", nurse, "password", "pw");
		assertTrue(login.getBoolean("status"));
		assertEquals(nurseId + "|" + nurse, login.getJSONObject("data").getString("userid") + "|" + login.getJSONObject("data").getString("nickname"));
		login = call(true, "https://www.app.example/index.php/api/user/login", 10002, "username", nurse, "password", "wrong");
		assertFalse(login.getBoolean("status"));
		assertEquals("用户名或密码错误", login.getString("message"));

		JSONObject follow = call(true, APP + "user/modifyfollows", 10011, "userid", patientId, "otherid", nurseId).getJSONObject("result");
		assertTrue(follow.getBoolean("status"));
		JSONArray fans = call(false, APP + "user/byfollows", 10009, "userid", nurseId).getJSONObject("result").getJSONArray("data");
		assertEquals(patientId, fans.getJSONObject(0).getString("userid"));
	}

	@Test
	public void errorsArriveUnderTheSameWhat() throws Exception {
		// The server answers 404 with a false status: HttpUtil hands on that body.
		JSONObject missing = call(false, APP + "task/nothing", 10050).getJSONObject("result");
		assertFalse(missing.getBoolean("status"));
		assertTrue(missing.getString("message").contains("task/nothing"));
		// No reply at all (a name the hosts file does not know): the error's text.
		send(false, "http://www.unknown.invalid/index.php/api/user/login", 10051, null);
		assertTrue((String) reply.obj, ((String) reply.obj).contains("UnknownHostException"));
	}

	/** Signs up as the register screens do: sendVerifyCode, then join with the code; answers the userid. */
	private String signUp(String name) throws Exception {
		String mobile = StandInUsers.mobile();
		JSONObject code = call(true, "https://www.app-server.example/index.php/api/user/sendVerifyCode", 10001, "mobile", mobile);
		assertEquals(mobile, code.getString("mobile"));
		JSONObject joined = call(true, "https://www.appserver.example/index.php/api/user/join", 10000, "mobile", mobile,
				"verify", StandInUsers.textedCode(mobile), "username", name, "password", "pw", "sex", "1");
		assertEquals(2, (int) joined.getInteger("status"));
		return joined.getString("data");
	}

	private JSONObject call(boolean post, String url, int what, Object... form) throws Exception {
		RequestParams params = new RequestParams();
		for (int i = 0; i < form.length; i += 2) {
			params.put((String) form[i], form[i + 1]);
		}
		send(post, url, what, form.length == 0 ? null : params);
		return JSONObject.parseObject((String) reply.obj);
	}

	/** Sends through HttpUtil and waits for the message, which must come under what. */
	private void send(boolean post, String url, int what, RequestParams params) throws Exception {
		reply = null;
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply = Message.obtain(msg);
			}
		};
		if (post) {
			HttpUtil.Post(RuntimeEnvironment.getApplication(), url, params, handler, what);
		} else {
			HttpUtil.Get(RuntimeEnvironment.getApplication(), url, params, handler, what);
		}
		waitUntil(() -> reply != null);
		assertEquals(what, reply.what);
	}
}
