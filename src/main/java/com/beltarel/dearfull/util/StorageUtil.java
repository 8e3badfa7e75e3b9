/*
 * Resolves app directories on external storage, checks that the storage is mounted and has room,
 * and moves, renames and copies files there. getDirByType maps a DIR_TYPE constant to a directory
 * under KOUDAI_BOOK_DIR and creates it on demand. copyFile builds on getDirByType to place bundled
 * assets in the book directory, and moveOldFiles migrates books from the older root into the
 * current one.
 */
package com.beltarel.dearfull.util;

import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存储相关工具类
 *
 */
public class StorageUtil {

	private static final String TAG = "StorageUtil";
	/**
	 * SharedPreferences中最近阅读的书籍键值
	 */
	public static final String KEY_BOOK_LATEST = "BOOK_READ_LATEST";

	/**
	 * 书籍名称
	 */
	public static final String KEY_BOOK_NAME = "BOOK_NAME";

	public static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().toString();
	
	private static final String OLD_ROOT_DIR = EXTERNAL_STORAGE + "/Dearfull/";
	private static final String OLD_BOOK_DIR = OLD_ROOT_DIR + "BOOK/";
	
	public static final String KOUDAI_BOOK_DIR = EXTERNAL_STORAGE + "/ejia/dearfull";
	private static final String APK_DIR = KOUDAI_BOOK_DIR + "/apk/";
	private static final String IMAGE_DIR = KOUDAI_BOOK_DIR + "/image/";
	private static final String BOOK_DIR = KOUDAI_BOOK_DIR + "/book/";
	/** 读书笔记目录 */
	private static final String MARK_DIR = KOUDAI_BOOK_DIR + "/mark/";
	
	/**
	 * Both suffixes are ".tmp", so the temporary-file check in moveFolder also matches APK names.
	 */
	public static final String APK_SUFFIX = ".tmp";
	public static final String TEMP_SUFFIX = ".tmp";

	public static final int DIR_TYPE_BOOK = 21;
	public static final int DIR_TYPE_IMAGE = 23;
	/** 读书笔记 */
	public static final int DIR_TYPE_MARK = 24;
	/** 安装包目录 */
	public static final int DIR_TYPE_APK = 25;

	private StorageUtil() {}

	public static boolean hasExternalStorage() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取各类数据存放目录，不包括最后的/
	 * 
	 * @param dirType
	 * @return
	 */
	public static String getDirByType(int dirType) {
		// This is the result when no usable directory exists. An unknown dirType leaves tmpDir
		// empty, which names no existing file, so "/" is returned.
		String dir = "/";

		String tmpDir = "";
		switch (dirType) {
		case DIR_TYPE_BOOK:
			tmpDir = BOOK_DIR;
			break;
		case DIR_TYPE_IMAGE:
			tmpDir = IMAGE_DIR;
			break;
		case DIR_TYPE_MARK:
			tmpDir = MARK_DIR;
			break;
		case DIR_TYPE_APK:
			tmpDir = APK_DIR;
			break;
		default:
			break;
		}
		File f = new File(tmpDir);
		if (!f.exists() || !f.isDirectory()) {
			f.mkdirs();
		}
		// File.getPath drops the trailing slash of the constants, so BOOK_DIR yields
		// EXTERNAL_STORAGE + "/ejia/dearfull/book". If creation failed, only the image type falls
		// back to the app cache directory, and every other type returns "/".
		if (f.exists()) {
			if (f.isDirectory()) {
				dir = f.getPath();
			}
		} else if (dirType == DIR_TYPE_IMAGE) {
			dir = AppApplication.getInstance()
					.getCacheDir().getPath();
		}
		return dir;

	}

	/**
	 * 判断SD卡是否存在
	 * 
	 * @return
	 */
	public static boolean isSDCardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断SD卡空间与给定的小谢空间的比较
	 * 
	 * @param needSize
	 *            需要的空间
	 * @return false空间不够
	 */
	public static boolean checkExternalSpace(float needSize) {
		// Failures are reported with a Toast, which needs a thread with a Looper, so call this
		// from the main thread.
		boolean flag = false;
		if (isSDCardExist()) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			long restSize = availCount * blockSize;
			// Free space in bytes is available blocks times block size, so 1000 blocks of 4096
			// bytes give 4,096,000. The test is strict, so needSize must be below that figure.
			if (restSize > needSize) {
				flag = true;
				// 空间大小合适
			} else {
				Toast.makeText(AppApplication.getInstance(),
						AppApplication.getInstance().getString(R.string.sd_small),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(AppApplication.getInstance(), AppApplication.getInstance().getString(
					R.string.no_sd), Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	public static boolean changeFileSuffix(String pre, String dist) {
		File f = new File(pre);
		// A successful rename normally leaves nothing at the old path, so the delete only acts if
		// a file is found there again.
		boolean flag = f.renameTo(new File(dist));
		if(flag && f.exists()){
			f.delete();
		}
		return flag;
		
	}

	public static void moveOldFiles() {
		LogUtils.e(TAG, "moveOldFiles()");
		// File.delete removes a directory only when it is empty, so the old root goes away only if
		// nothing is left in it.
		moveFolder(OLD_BOOK_DIR, BOOK_DIR);
		deleteFolder(OLD_ROOT_DIR);
	}
	
	/**
	 * Both arguments must end in "/" because file names are appended to them directly. If the
	 * target cannot be created, nothing is moved. Names ending in TEMP_SUFFIX are deleted and the
	 * rest are renamed into the new directory. Any file left behind by a failed rename also makes
	 * the final delete of the old folder fail.
	 */
	private static void moveFolder(String oldCacheDir, String newCacheDir){
		LogUtils.e(TAG, "moveFolder " + oldCacheDir + " 2 " + newCacheDir);
		boolean bt = true;
		File f = new File(newCacheDir);
		if (!f.exists() || !f.isDirectory()) {
			bt = f.mkdirs();
			LogUtils.e(TAG, "mkdirs " + bt);
		}
		if(bt){
			File oldFolder = new File(oldCacheDir);
			if(oldFolder != null && oldFolder.exists() && oldFolder.isDirectory()){
				String[] subFileNames = oldFolder.list();
				if(subFileNames != null && subFileNames.length > 0){
					for (String fileName : subFileNames) {
						File f1 = new File(oldCacheDir + fileName);
						if(!fileName.endsWith(TEMP_SUFFIX)){
							f1.renameTo(new File(newCacheDir + fileName));
						}
						if(fileName.endsWith(TEMP_SUFFIX)){
							f1.delete();
						}
					}
				}
				oldFolder.delete();
			}
		}
	}
	
	public static boolean deleteFolder(String oldCacheDir){
		boolean bt = false;
		File oldFolder = new File(oldCacheDir);
		if(oldFolder.exists()){
			bt = oldFolder.delete();
		}
		return bt;
	}

	/**
	 * 文件是否存在
	 * @param path
	 * @return
	 */
	public static boolean isFileExsit(String path) {
		File file = new File(path);
		return file.exists();
	}
	
	/**
	 * 将assets里的指定文件copy到外部存储
	 * 
	 * @return 外部存储的文件路径
	 * @throws IOException
	 */
	public static String copyFile(String fileName) throws IOException {
		// fileName must start with "/" because getDirByType returns no trailing slash. For
		// example, "/a.txt" opens the asset "book/a.txt" and writes it to the book directory plus
		// "/a.txt". An existing output file is kept, and its path is returned without copying.
		InputStream myInput = AppApplication.getInstance()
				.getAssets().open("book" + fileName);
		String outFileName = StorageUtil.getDirByType(DIR_TYPE_BOOK) + fileName;
		if (!new File(outFileName).exists()) {
			OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
			return outFileName;
		}
		myInput.close();
		return outFileName;
	}
	
	
	/**
	 * 获取临时图片的文件名
	 * @param url
	 * @return
	 */
	public static String getTempFileName(String url){
		String tempFileName=null;
		// Null or blank URLs give null. Otherwise each replacement runs in turn, so "a/b:c?d.jpg"
		// becomes "a_b_c_d.png".
		if(url==null||"".equals(url.trim())) return tempFileName;
		tempFileName=url.replace('/', '_').replace(':', '_').replace("?", "_").replace(".jpg", ".png");
		return tempFileName;
	}
	
}
