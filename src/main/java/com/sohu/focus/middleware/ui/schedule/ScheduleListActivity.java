/*
 * Hosts a ScheduleListFragment in the layout's list container, built from the time and source
 * passed in the intent's "intentData" bundle.
 */
package com.sohu.focus.middleware.ui.schedule;

import android.os.Bundle;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;

public class ScheduleListActivity extends BaseActivity {

	private long time;
	private int source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedulelist_fragment);
		// The launching intent must carry the "intentData" bundle, or bundle is null and the two
		// reads below throw.
		Bundle bundle = getIntent().getBundleExtra("intentData");
		time = bundle.getLong("time");
		source = bundle.getInt("source");
		addFragment(R.id.shcudle_list_container, ScheduleListFragment.newInstance(time, source), false);
	}
}
