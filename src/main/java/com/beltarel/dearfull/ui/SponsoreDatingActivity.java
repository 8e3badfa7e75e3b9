/*
 * Shows a form with title and description fields, a start button routed to onClick, and a
 * DynamicTagLayout filled at startup with five fixed labels.
 */
package com.beltarel.dearfull.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.view.DynamicTagLayout;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.ac_sponsore_dating_layout)
public final class SponsoreDatingActivity extends AppBaseActivity {
	@InjectView(id = R.id.toolbar)
	private Toolbar toolbar;
	@InjectView(id = R.id.choice_container)
	private DynamicTagLayout mContainer;
	@InjectView(id = R.id.title)
	private EditText mTitleEditText;
	@InjectView(id = R.id.description)
	private EditText mDesEditText;
	@InjectView(id = R.id.start_dating, onClick = "this")
	private Button mButton;
	/**
	 * Parallel arrays: label i is drawn with drawable i, so both must keep the same length, five
	 * here.
	 */
	private String[] tagStrings = new String[]{"Sex Male", "Gender Female", "Legs", "Sexy", "Slim"};
	private int[] resIds = new int[]{R.drawable.shape_register_item, R.drawable.shape_wish_btn, R.drawable.shape_wish_btn, R.drawable.shape_register_item, R.drawable.shape_register_item};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjectCore.injectUI(this);
		setView();
	}
	
	private void setView() {
		// Runs after injection, since mContainer is null until InjectCore.injectUI fills it.
		mContainer.loadData(tagStrings, resIds, true);
	}
	
	@Override
	public void onClickLeftButton() {
		back();
	}
	
	@Override
	public void onClick(View v) {
	}
}
