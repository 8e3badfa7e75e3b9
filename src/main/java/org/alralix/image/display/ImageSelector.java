/*
 * Reads every image path from the media store and groups the paths by parent folder into a map the
 * caller supplies.
 */
package org.alralix.image.display;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 读取本机图片
 */
public class ImageSelector {

	/**
	 * 查询MediaStore中的全部图片，按所在文件夹路径分组放入folderList(key为文件夹路径，value为该文件夹下的图片路径，
	 * 最新修改的在前)
	 */
	public static void loadAllImageFile(Context context, Map<String, List<String>> folderList) {
		ContentResolver resolver = context.getContentResolver();
		// Only the DATA column is read; sorting by DATE_MODIFIED descending makes each folder's
		// list newest first, since paths are appended in cursor order.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// query answers null when no media provider is available.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				String folder = new File(path).getParent();
				// Lists already in the map are extended rather than replaced, so a map reused from
				// an earlier scan collects duplicate paths.
				List<String> images = folderList.get(folder);
				if (images == null) {
					images = new ArrayList<String>();
					folderList.put(folder, images);
				}
				images.add(path);
			}
		} finally {
			cursor.close();
		}
	}
}
