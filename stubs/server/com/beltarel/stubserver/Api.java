/*
 * Stand-in server's endpoints and in-memory state. Each reply has the shape its caller in the app
 * parses (the handlers' dispatchMessage); see the comment on each case.
 */
package com.beltarel.stubserver;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Api {

    private static final String DATA = "com/beltarel/stubserver/sick.txt";
    private static final String PHOTO_HOST = "http://source.photohost.example/";

    private static final Set<String> USER_ENDPOINTS = new HashSet<String>(Arrays.asList("user/modifyinfo",
            "user/userinfo", "user/modifyfollows", "user/byfollows", "user/byfollowsblog", "blog/add", "photo/add",
            "photo/lists", "task/add", "task/lists"));

    private final SecureRandom random = new SecureRandom();
    /** userid -> profile (password kept under "password", never sent). */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
    /** mobile -> last code sent. */
    private final Map<String, Integer> verifyCodes = new HashMap<String, Integer>();
    /** userid -> userids that user follows. */
    private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    private final List<Map<String, Object>> blogs = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> sickParts = new ArrayList<Map<String, Object>>();
    private final Map<String, Map<String, Object>> sickInfos = new LinkedHashMap<String, Map<String, Object>>();
    private int nextUserId = 10001;
    private int nextId = 1;

    Api() {
        try {
            loadSickData();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    /** Answers one endpoint (the path after index.php/api/), or null when there is none. */
    synchronized Object handle(String endpoint, Map<String, String> p) {
        String userid = p.get("userid");
        Map<String, Object> user = userid == null ? null : users.get(userid);
        if (endpoint.equals("user/login")) {
            // LoginActivity: status, message; data = the profile.
            for (Map<String, Object> u : users.values()) {
                if (u.get("username").equals(p.get("username")) && u.get("password").equals(p.get("password"))) {
                    return map("status", true, "message", "登录成功", "data", profile(u));
                }
            }
            return map("status", false, "message", "用户名或密码错误");
        } else if (endpoint.equals("user/sendVerifyCode")) {
            // RegisterActivity: mobile on success, otherwise no mobile and a message. The code goes
            // by text message only (see sendText); user/join checks it.
            String mobile = p.get("mobile");
            if (empty(mobile)) {
                return map("status", false, "message", "手机号不能为空");
            }
            int code = 1000 + random.nextInt(9000);
            verifyCodes.put(mobile, code);
            sendText(mobile, code);
            return map("status", true, "message", "验证码已发送", "mobile", mobile);
        } else if (endpoint.equals("user/join")) {
            // RegisterInfoActivity: status 2 with data = new userid; status 3 with a message.
            String username = p.get("username");
            Integer code = verifyCodes.get(p.get("mobile"));
            if (empty(username) || empty(p.get("password"))) {
                return map("status", 3, "message", "用户名和密码不能为空");
            }
            if (code == null || !code.toString().equals(p.get("verify"))) {
                return map("status", 3, "message", "验证码错误");
            }
            for (Map<String, Object> u : users.values()) {
                if (u.get("username").equals(username)) {
                    return map("status", 3, "message", "用户名已存在");
                }
            }
            verifyCodes.remove(p.get("mobile"));
            String id = String.valueOf(nextUserId++);
            users.put(id, map("userid", id, "username", username, "password", p.get("password"), "mobile", p.get("mobile"),
                    "nickname", username, "sex", value(p.get("sex")), "age", "", "job", "", "address", "", "avatar", ""));
            follows.put(id, new LinkedHashSet<String>());
            return map("status", 2, "message", "注册成功", "data", id);
        } else if (endpoint.equals("user/chat")) {
            // MainActivity: code 200 and the chat token.
            if (user == null) {
                return map("code", 404, "message", "用户不存在");
            }
            return map("code", 200, "userId", userid, "token", userid + ":" + token());
        } else if (endpoint.equals("upload/token")) {
            // EditUserInfoActivity: status and token. Deliberately not a Qiniu token (no
            // access-key:sign:policy form), so the SDK refuses it and never uploads.
            return map("status", true, "token", token());
        } else if (endpoint.equals("sick/parts")) {
            // SickFragment: result.message = the parts (SickPart).
            return result(true, "message", sickParts);
        } else if (endpoint.equals("sick/info")) {
            // SickInfoActivity: result.message = one SickInfo.
            Map<String, Object> info = sickInfos.get(p.get("buweiid"));
            return info == null ? result(false, "message", "没有该部位的资料") : result(true, "message", info);
        } else if (endpoint.equals("user/recommends")) {
            // HomeFragment: result.data = profiles, newest users first.
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> u : users.values()) {
                list.add(0, profile(u));
            }
            return result(true, "data", list.subList(0, Math.min(20, list.size())));
        } else if (endpoint.equals("user/feedback")) {
            // FeedbackActivity (userid sent as "id"): result.status, result.message.
            if (!users.containsKey(p.get("id"))) {
                return result(false, "message", "用户不存在");
            }
            if (empty(p.get("content"))) {
                return result(false, "message", "反馈内容不能为空");
            }
            feedback.add(map("userid", p.get("id"), "content", p.get("content"), "created", now()));
            return result(true, "message", "感谢您的反馈");
        }

        // The rest are about one known user.
        if (!USER_ENDPOINTS.contains(endpoint)) {
            return null;
        }
        if (user == null) {
            return endpoint.equals("blog/add") ? map("status", false, "message", "用户不存在")
                    : result(false, "message", "用户不存在");
        }
        if (endpoint.equals("user/modifyinfo")) {
            // EditUserInfoActivity: result.status, result.message. avatar only when sent.
            put(user, "nickname", p.get("nickname"));
            put(user, "age", p.get("age"));
            put(user, "job", p.get("job"));
            put(user, "address", p.get("addr"));
            put(user, "avatar", p.get("avatar"));
            return result(true, "message", "修改成功");
        } else if (endpoint.equals("user/userinfo")) {
            // UserInfoActivity: result.data = profile plus byfollows (how many this user follows,
            // shown under 关注), follows (how many follow this user, shown under 粉丝) and photos (count).
            Map<String, Object> data = profile(user);
            data.put("follows", followersOf(userid).size());
            data.put("byfollows", follows.get(userid).size());
            data.put("photos", photosOf(userid).size());
            return result(true, "data", data);
        } else if (endpoint.equals("user/modifyfollows")) {
            // UserInfoActivity: toggles; status true = now following, false = not following.
            String otherid = p.get("otherid");
            if (!users.containsKey(otherid) || otherid.equals(userid)) {
                return result(false, "message", "无法关注该用户");
            }
            if (follows.get(userid).remove(otherid)) {
                return result(false, "message", "已取消关注");
            }
            follows.get(userid).add(otherid);
            return result(true, "message", "关注成功");
        } else if (endpoint.equals("user/byfollows")) {
            // ContactLayout: result.data = profiles of the users who follow this user.
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String id : followersOf(userid)) {
                list.add(profile(users.get(id)));
            }
            return result(true, "data", list);
        } else if (endpoint.equals("user/byfollowsblog")) {
            // MomentFragment: result.data = [{user: profile, blog: [blogs, newest first]}] for each
            // user this user follows who has blogs.
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String id : follows.get(userid)) {
                List<Map<String, Object>> own = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> blog : blogs) {
                    if (blog.get("userid").equals(id)) {
                        own.add(0, blog);
                    }
                }
                if (!own.isEmpty()) {
                    list.add(map("user", profile(users.get(id)), "blog", own));
                }
            }
            return result(true, "data", list);
        } else if (endpoint.equals("blog/add")) {
            // BlogPublishActivity: status, message at the top level. "photo" (optional, comma-separated
            // paths on the image host) gives the blog its photos, as MomentAdapter reads them (url).
            if (empty(p.get("content"))) {
                return map("status", false, "message", "内容不能为空");
            }
            List<Object> blogPhotos = new ArrayList<Object>();
            for (String url : empty(p.get("photo")) ? new String[0] : p.get("photo").split(",")) {
                blogPhotos.add(map("id", nextId++, "url", url, "created", now()));
            }
            blogs.add(map("id", nextId++, "userid", userid, "content", p.get("content"), "created", now(),
                    "photo", blogPhotos));
            return map("status", true, "message", "发布成功");
        } else if (endpoint.equals("photo/add")) {
            // ConstantData.addphoto: userid and url (a path on the image host).
            if (empty(p.get("url"))) {
                return result(false, "message", "没有图片地址");
            }
            photos.add(map("id", nextId++, "userid", userid, "url", p.get("url"), "created", now()));
            return result(true, "message", "上传成功");
        } else if (endpoint.equals("photo/lists")) {
            // UserInfoActivity: result.data = [{id, url, created, tempurl (full thumbnail URL)}].
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> photo : photosOf(userid)) {
                Map<String, Object> item = new LinkedHashMap<String, Object>(photo);
                item.put("tempurl", PHOTO_HOST + photo.get("url"));
                list.add(item);
            }
            return result(true, "data", list);
        } else if (endpoint.equals("task/add")) {
            // TaskAddActivity: result.message = the task with its server id and "local" = the
            // app's localid.
            if (empty(p.get("content")) || empty(p.get("start")) || empty(p.get("end"))) {
                return result(false, "message", "任务内容和时间不能为空");
            }
            Map<String, Object> task = map("id", nextId++, "userid", userid, "content", p.get("content"),
                    "start", p.get("start"), "end", p.get("end"),
                    "created", empty(p.get("created")) ? now() : p.get("created"),
                    "localid", value(p.get("localid")), "local", value(p.get("localid")));
            tasks.add(task);
            return result(true, "message", task);
        } else if (endpoint.equals("task/lists")) {
            // TasksActivity: result.createlist = this user's tasks; result.jionlist = tasks joined
            // (no endpoint joins a task, so it stays empty).
            List<Map<String, Object>> created = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> task : tasks) {
                if (task.get("userid").equals(userid)) {
                    created.add(task);
                }
            }
            return map("result", map("status", true, "createlist", created, "jionlist", Collections.emptyList()));
        }
        return null;
    }

    /** {"result": {"status": status, key: value}} */
    static Map<String, Object> result(boolean status, String key, Object value) {
        return map("result", map("status", status, key, value));
    }

    private Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> profile = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"userid", "username", "nickname", "sex", "age", "job", "address", "avatar"}) {
            profile.put(key, user.get(key));
        }
        return profile;
    }

    private List<String> followersOf(String userid) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
            if (entry.getValue().contains(userid)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    private List<Map<String, Object>> photosOf(String userid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> photo : photos) {
            if (photo.get("userid").equals(userid)) {
                list.add(photo);
            }
        }
        return list;
    }

    /**
     * Stands in for the text message that carries a verify code: appends "mobile code" to the file
     * named by stubserver.sms (target/stub-sms.txt), where tests and the start command read it.
     */
    private static void sendText(String mobile, int code) {
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(System.getProperty("stubserver.sms", "target/stub-sms.txt"), true), "UTF-8");
            try {
                out.write(mobile + " " + code + "\n");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot send the verify code", e);
        }
    }

    private String token() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static void put(Map<String, Object> user, String key, String value) {
        if (value != null) {
            user.put(key, value);
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The sick data file: from the class path, else from the source folder (run from the project root). */
    private void loadSickData() throws IOException {
        InputStream in = Api.class.getClassLoader().getResourceAsStream(DATA);
        if (in == null) {
            in = new FileInputStream("stubs/server/" + DATA);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            Map<String, Object> info = null;
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("[")) {
                    String id = line.substring(1, line.length() - 1);
                    info = map("buweiid", Integer.valueOf(id));
                    sickInfos.put(id, info);
                } else if (info != null && line.indexOf('=') > 0) {
                    info.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                }
            }
        } finally {
            reader.close();
        }
        for (Map<String, Object> info : sickInfos.values()) {
            sickParts.add(map("buweiid", info.get("buweiid").toString(), "buwei_name", info.remove("buwei_name"),
                    "sick_name", info.get("sick_name")));
        }
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        appendJson(out, value);
        return out.toString();
    }

    private static void appendJson(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            String comma = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(comma);
                appendJson(out, String.valueOf(entry.getKey()));
                out.append(':');
                appendJson(out, entry.getValue());
                comma = ",";
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            String comma = "";
            for (Object item : (Collection<?>) value) {
                out.append(comma);
                appendJson(out, item);
                comma = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else {
            out.append(value);
        }
    }
}
