/*
 * Stand-in for Google Mobile Ads' AdView, which no registry here serves: a plain view that shows
 * no ad. Film only declares a field of this type.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing and has no loadAd, unlike the Google Mobile Ads AdView, which loads and shows ads.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}
}
