/*
 * Builds the about screen in code, with no layout resource: a centred vertical column holding the
 * app name at size 22 and, below it, the version name from the build configuration.
 */
package com.beltarel.dearfull.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.dearfull.BuildConfig;
import com.beltarel.dearfull.R;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends AppBaseActivity {

	public static void launch(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("关于");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		TextView name = new TextView(this);
		name.setText(R.string.app_name);
		name.setTextSize(22);
		name.setGravity(Gravity.CENTER);
		layout.addView(name);

		TextView version = new TextView(this);
		// VERSION_NAME is the build's version name, fixed when the app is compiled.
		version.setText("版本 " + BuildConfig.VERSION_NAME);
		version.setGravity(Gravity.CENTER);
		layout.addView(version);

		setContentView(layout);
	}
}
