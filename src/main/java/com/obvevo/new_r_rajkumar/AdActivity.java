/*
 * Base activity for the content screens: onCreate sets the layout that the subclass returns from
 * getContainer, then creates aq bound to this activity, and upload wraps a link in a text/plain
 * send intent for the system chooser.
 */
package com.obvevo.new_r_rajkumar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidquery.AQuery;

/**
 * Base of the content screens: shows the subclass's layout, gives it the AQuery aq and shares
 * links.
 */
public abstract class AdActivity extends Activity {

	protected AQuery aq;

	/** The layout resource that onCreate sets as the content view. */
	public abstract int getContainer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContainer());
		// aq is null until this line runs, so subclasses may use it only after super.onCreate has
		// returned.
		aq = new AQuery(this);
	}

	/** Shares the given link through the system's chooser. */
	public void upload(String url) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, url);
		startActivity(Intent.createChooser(share, "Share via"));
	}
}
