/*
 * Copies the app's stored screen height and width into the base layout's screen fields when the
 * view is built from XML.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.util.AttributeSet;

import com.beltarel.dearfull.config.AppConfig;

import org.alralix.view.ResolveInputBaseLayout;

public final class ResolveInputLayout extends ResolveInputBaseLayout{
	public ResolveInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenHeight = AppConfig.SCREEN_HEIGHT;
		screenWidth = AppConfig.SCREEN_WIDTH;
	}
}
