/*
 * Wires a BioDataMakerActivity to its inflated layout by finding each required view in the source
 * view and storing it in the activity's fields. The constructor must run before the activity
 * touches those fields, and unbind later nulls them so the layout can be released. The binding
 * keeps the activity reference only until unbind runs, and a second unbind fails fast.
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

public class BioDataMakerActivity_ViewBinding implements Unbinder {

	private BioDataMakerActivity target;

	/**
	 * Each lookup throws if the id is missing or the view has the wrong type, so a layout lacking
	 * any of these views fails here rather than later with a null field.
	 */
	public BioDataMakerActivity_ViewBinding(BioDataMakerActivity target, View source) {
		this.target = target;

		// The progress bar id comes from the library's R class, while every other id comes from
		// the app's R class.
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		target.fab = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.fab, "field 'fab'", FloatingActionButton.class);
		target.fab1 = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.fab1, "field 'fab1'", FloatingActionButton.class);
		target.fab2 = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.fab2, "field 'fab2'", FloatingActionButton.class);
		// The two LinearLayout fields map to the fabLayout1 and fabLayout2 ids, not to ids
		// matching their field names.
		target.whatsapp_us = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.fabLayout1, "field 'whatsapp_us'", LinearLayout.class);
		target.call_us = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.fabLayout2, "field 'call_us'", LinearLayout.class);
		// Looked up without a type check, so it is kept as a plain View.
		target.fabBGLayout = Utils.findRequiredView(source, com.bellavia.shaadicardmaker.R.id.fabBGLayout, "field 'fabBGLayout'");
		target.whatsappTv = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.whatsapp_tv, "field 'whatsappTv'", TextView.class);
		target.bottomNavigationView = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.bottomNavView, "field 'bottomNavigationView'", BottomNavigationView.class);
	}

	@Override
	public void unbind() {
		BioDataMakerActivity target = this.target;
		// Clearing target first makes a repeated unbind detectable: the second call sees null and
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.progressBar = null;
		target.fab = null;
		target.fab1 = null;
		target.fab2 = null;
		target.whatsapp_us = null;
		target.call_us = null;
		target.fabBGLayout = null;
		target.whatsappTv = null;
		target.bottomNavigationView = null;
	}

}
