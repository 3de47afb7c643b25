/*
 * Fills a HomeActivity's view fields from its inflated layout, using the same ids as the
 * BioDataMakerActivity binding. Each lookup throws when a view is missing or has another type. No
 * reference to the activity is kept, so unbind has nothing to clear. The activity's fields keep
 * pointing at their views after unbind.
 */
package com.bellavia.shaadicardmaker.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import lib.wednicely.matrimony.R;

public class HomeActivity_ViewBinding implements Unbinder {

	public HomeActivity_ViewBinding(HomeActivity target, View source) {
		// The progress bar id comes from the library's R class; the remaining ids come from the
		// app's R class.
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		target.fab = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.fab, "field 'fab'", FloatingActionButton.class);
		target.fab1 = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.fab1, "field 'fab1'", FloatingActionButton.class);
		target.fab2 = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.fab2, "field 'fab2'", FloatingActionButton.class);
		target.whatsapp_us = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.fabLayout1, "field 'whatsapp_us'", LinearLayout.class);
		target.call_us = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.fabLayout2, "field 'call_us'", LinearLayout.class);
		target.fabBGLayout = Utils.findRequiredView(source, com.bellavia.shaadicardmaker.R.id.fabBGLayout, "field 'fabBGLayout'");
		target.whatsappTv = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.whatsapp_tv, "field 'whatsappTv'", TextView.class);
		target.bottomNavigationView = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.bottomNavView, "field 'bottomNavigationView'", BottomNavigationView.class);
	}

	/**
	 * Does nothing, so calling it any number of times is harmless.
	 */
	@Override
	public void unbind() {
	}

}
