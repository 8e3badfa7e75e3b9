/*
 * Holds fixed values for server calls: two status values, a display count, two base hosts,
 * endpoint URLs and a timestamp pattern. Every endpoint string is HOST followed by a path, so
 * moving the API server means changing HOST alone. SOURCE_HOST is separate and prefixes none of
 * them. All of these are compile-time constants, so the Java compiler copies their values into the
 * classes that read them, and those classes must be recompiled after a change.
 */
package com.beltarel.dearfull.config;

public class ConstantData {
	/**
	 * 200 and 400 equal the HTTP OK and Bad Request status codes.
	 */
	public static final int SUCCESS = 200;
	public static final int FAILED = 400;
	
	public static final int NUMBER_HISTORY_DISPLAY = 50;
	/*服务器地址*/
	public static final String HOST = "https://www.service.example/index.php/api";
	
	/*图片库地址*/
	public static final String SOURCE_HOST = "http://source.service.example/";
	
	//获取上传token
	public static final String token = HOST + "/upload/token";
	
	//公共接口
	public static final String recommend = HOST + "/user/recommends";//推荐用户
	
	/**
	 * These three sit under the public-interface group but use /motion and /dating paths. The
	 * dating field further down points to a different /dating path.
	 */
	public static final String liststep = HOST + "/motion/liststep";
	public static final String listdating = HOST + "/dating/listdating";
	public static final String listgame = HOST + "/motion/listgame";
	
	//查询用户信息
	public static final String userinfo = HOST + "/user/userinfo";
	public static final String feedback = HOST + "/user/feedback";
	public static final String verifycode = HOST + "/user/sendVerifyCode";//发送验证码
	public static final String jion = HOST + "/user/join";//注册
	public static final String login = HOST + "/user/login"; 
	public static final String modifyfollows = HOST + "/user/modifyfollows";
	public static final String modifyinfo = HOST + "/user/modifyinfo";
	public static final String follows = HOST + "/user/follows";//自己关注的
	public static final String byfollows = HOST + "/user/byfollows";//关注自己的
	public static final String moments = HOST + "/user/byfollowsblog";//朋友圈
	public static final String chat = HOST + "/user/chat";
	
	public static final String area = HOST + "/area/lists";
	public static final String addarea = HOST + "/area/add";
	
	//博客
	public static final String blog = HOST + "/blog/lists";
	public static final String addblog = HOST + "/blog/add";
	public static final String addblogphoto = HOST + "/blog/addphoto";
	public static final String blogcomment = HOST + "/blog/listcomm";
	public static final String addblogcomment = HOST + "/blog/addcomm";


	//动态接口
	public static final String dating = HOST + "/dating/lists";
	public static final String adddating = HOST + "/dating/add";
	public static final String joindating = HOST + "/dating/joindating";

	
	public static final String addphoto = HOST + "/photo/add";
	public static final String getPhoto = HOST + "/photo/get";
	public static final String addpk = HOST + "/motion/addpk";
	public static final String addmotion = HOST + "/motion/add";
	public static final String addmotionphoto = HOST + "/motion/addphoto";

	public static final String photo = HOST + "/photo/lists";
	public static final String task = HOST + "/task/lists";
	public static final String addtask = HOST + "/task/add";
	
	public static final String comment = HOST + "/comment/lists";
	public static final String addcomment = HOST + "/comment/add";
	public static final String addextra = HOST + "/doc/addextra";
	public static final String addtimeuser = HOST + "/doc/addtimeuser";
	//医疗档案
	public static final String doc = HOST + "/doc/lists";
	public static final String adddoc = HOST + "/doc/adddoc";
	
	
	
	public static final String sickinfo = HOST + "/sick/info";
	public static final String sicks = HOST + "/sick/parts";
	
	
	/**
	 * In java.text.SimpleDateFormat syntax, the quoted T and Z are literal text, with milliseconds
	 * after the seconds. The trailing Z is therefore matched as a character and not read as a
	 * zone, so a formatter built from this pattern uses its own time zone unless one is set.
	 */
	public static final String DATETIME_FORMATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
}
