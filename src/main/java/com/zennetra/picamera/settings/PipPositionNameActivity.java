/*
 * Settings screen where the user picks the PIP position from a list. onCreate binds a
 * PositionAdapter, marks the position stored through SharedPreferenceManager as selected, and on
 * each click stores the new index and shows a toast. onItemSelected enlarges the row that holds
 * the selection and returns the others to normal size.
 */
package com.zennetra.picamera.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.utils.AnimationUtil;
import com.zennetra.picamera.utils.SharedPreferenceManager;
import com.zennetra.picamera.utils.SkyToast;

/**
 * PIP位置设置
 * 
 */
public class PipPositionNameActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{

	private SkyListView positionlist;

	@Override
	protected void initUI() {
	}

	/**
	 * Starts the screen from any Context and passes no extras.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, PipPositionNameActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pip_position);
		positionlist = (SkyListView) findViewById(R.id.pip_setting_lstv);
		final PositionAdapter positionAdapter = new PositionAdapter(this);
		positionlist.setAdapter(positionAdapter);
		positionlist.setOnItemSelectedListener(this);
		positionlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionAdapter.setSelectResolution(position);
				// The raw list index is what gets stored, so the adapter's row order defines what
				// each stored value means.
				SharedPreferenceManager.savePipPosition(PipPositionNameActivity.this, position);
				SkyToast.showToast(PipPositionNameActivity.this, getString(R.string.str_pip_change_coordinate_tips));
			}
		});
		// Runs after the listeners are set, so the stored position shows as selected on entry.
		positionAdapter.setSelectResolution(SharedPreferenceManager.getPipPosition(this));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only on-screen children are walked; getPositionForView maps each one back to its adapter
		// index, e.g. child 0 can be item 3 after scrolling.
		for (int i = 0; i < positionlist.getChildCount(); i++) {
			View childAt = positionlist.getChildAt(i);
			int pos = positionlist.getPositionForView(childAt);
			if (pos == position) {
				// The row grows only while the list holds focus, so a selection change without
				// focus leaves it at normal size.
				if (positionlist.hasFocus())
					AnimationUtil.scale(childAt, 1.03f);
			} else {
				AnimationUtil.scale(childAt, 1f);
			}
		}		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
