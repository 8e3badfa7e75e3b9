/*
 * Shows a screen built from the feedback layout with an injected toolbar; setView does nothing,
 * and the left button only calls back().
 */
package com.beltarel.dearfull.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.beltarel.dearfull.R;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.activity_feedback)
public class SettingActivity extends AppBaseActivity{

	@InjectView(id = R.id.toolbar)
	private Toolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjectCore.injectUI(this);
		setView();
	}
	
	private void setView() {
	}

	@Override
	public void onClickLeftButton() {
		back();
	}

}
