/*
 * Shared singleton holding three limits that removeCache applies to the direct entries of one
 * directory; updateFileTime refreshes a file's timestamp, so a file in use is pushed back in both
 * age-based steps.
 */
package org.alralix.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * SD卡缓存目录管理：删除过期文件，目录超过缓存大小时按最后修改时间删除最旧的一部分文件
 */
public class SDCardManagerTools {

	private static final long MB = 1024 * 1024;
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static SDCardManagerTools instance;

	/** 缓存目录上限，单位MB */
	private int cacheSize = 10;
	/** 超过上限时删除的文件比例 */
	private float percent = 0.4f;
	/** 文件过期时间，单位天 */
	private int expireTime = 30;

	private SDCardManagerTools() {
	}

	public static synchronized SDCardManagerTools getInstance() {
		if (instance == null) {
			instance = new SDCardManagerTools();
		}
		return instance;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * 清理缓存目录dir：先删除超过expireTime天未更新的文件；其余文件总大小超过cacheSize MB时，
	 * 按最后修改时间删除最旧的 percent 比例(至少一个)
	 */
	public void removeCache(File dir) {
		File[] files = dir.listFiles();
		// A missing directory holds nothing to remove.
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		long dirSize = 0;
		List<File> left = new ArrayList<File>();
		for (File file : files) {
			// A file whose delete fails is counted and kept as if it were still live.
			if (now - file.lastModified() > expireTime * DAY && file.delete()) {
				continue;
			}
			dirSize += file.length();
			left.add(file);
		}
		// cacheSize * MB is computed in long arithmetic; the default of 10 gives 10485760 bytes.
		if (dirSize > cacheSize * MB) {
			Collections.sort(left, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			// Removes by count, not by bytes: with 10 files and percent 0.4 it deletes 4 + 1 = 5
			// of the oldest files whatever their sizes; the min stops a percent near 1 from going
			// past the list.
			int removeCount = Math.min(left.size(), (int) (percent * left.size()) + 1);
			for (int i = 0; i < removeCount; i++) {
				left.get(i).delete();
			}
		}
	}

	/**
	 * 文件被使用时更新其最后修改时间，使其晚于其它文件被清理
	 */
	public void updateFileTime(File file) {
		file.setLastModified(System.currentTimeMillis());
	}
}
