package com.beltarel.dearfull.util;

/**
 * One image of an ImageBucket.
 */
public class ImageItem {
}
