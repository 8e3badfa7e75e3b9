package com.beltarel.dearfull.config;

/**
 * Global settings in public static fields. Every field except the PATH_ names is non-final, so any
 * code can reassign it at runtime.
 */
public final class AppConfig {

	public static class Action {
	}
	
	/**
	 * Debug flag
	 */
	public static boolean DEBUG = true;
	
	/**
	 * private db  version
	 */
	public static int PRIVATE_DB_VERSION = 1;
	
	/**
	 * system db  version
	 */
	public static int SYSTEM_DB_VERSION = 1;
	
	/**
	 * screen width
	 */
	public static int SCREEN_WIDTH = 480;
	
	/**
	 * screen height
	 */
	public static int SCREEN_HEIGHT = 800;
	
	/**
	 * the height of status bar
	 */
	public static int STATUS_BAR_HEIGHT = 0;
	
	/**
	 * PATH
	 */
	public static final String PATH_VERSION = "version/";
	/**
	 * Each name ends in a slash so a file name can be appended directly, e.g. PATH_LOG + "a.txt"
	 * gives "logs/a.txt".
	 */
	public static final String PATH_LOG = "logs/";
	public static final String PATH_ERROR = "error/";
	public static final String PATH_TEMP = "temp/";
	public static final String PATH_IMAGE = "image/";
	public static final String PATH_AUDIO = "audio/";
	
	/**
	 * Web service IP
	 */
	public static String WEB_HOST = "192.168.2.223";
	
	/**
	 * Web service PORT
	 */
	public static int WEB_PORT = 9997;
	
	/**
	 * Web service context business
	 */
	public static String WEB_BISUNESS = "/message/WebInterface/invoker";
}
