// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It shows a plain
// placeholder bar where the banner goes, and loads nothing.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	/**
	 * The size and ad unit ID are ignored, and the bar's minimum height is always 50
	 * density-independent pixels.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
	}

	public void loadAd(AdRequest request) {
	}
}
