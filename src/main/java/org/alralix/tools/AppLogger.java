/*
 * Process-wide logger built once by getInstance; e appends a timestamped line and an optional
 * stack trace to a per-day file, and echoes to Logcat only in debug mode.
 */
package org.alralix.tools;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用日志：错误按天写入应用外部存储(不可用时为内部存储)下的日志目录；debug为true时同时输出到Logcat
 */
public class AppLogger {

	private static AppLogger instance;

	private final File logDir;
	private boolean debug;

	private AppLogger(Context context, String path) {
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		logDir = new File(base, path);
	}

	/**
	 * path为相对应用存储目录的日志目录，如"logs/"；只有第一次调用的参数生效
	 */
	public static synchronized AppLogger getInstance(Context context, String path) {
		if (instance == null) {
			// Keeps the application context, so the singleton does not hold on to an activity.
			instance = new AppLogger(context.getApplicationContext(), path);
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * 记录错误：写入当天的日志文件 yyyy-MM-dd.log
	 */
	public synchronized void e(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.e(tag, msg, tr);
		}
		Date now = new Date();
		// Recreates the directory on each call in case it was removed.
		logDir.mkdirs();
		// Locale.US keeps the digits ASCII; the same now names the file and stamps the line, so
		// the two agree across midnight.
		File file = new File(logDir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(file, true));
			writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now) + " " + tag + ": " + msg);
			if (tr != null) {
				tr.printStackTrace(writer);
			}
		} catch (IOException e) {
			// Only failures to open the file land here, because PrintWriter reports write errors
			// through checkError instead of throwing.
			Log.e(tag, "cannot write log file " + file, e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
