package com.beltarel.dearfull.util;

/**
 * One image of an ImageBucket.
 */
public class ImageItem {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
}
