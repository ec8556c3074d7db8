/*
 * Hosts the app's screens in a ViewPager with a TitlePageIndicator, shows a banner ad and counts
 * launches. Each onCreate increments "RunCount" in the "VOLUMECONTROL" preferences. A back press
 * reads the "askToRate" flag from preferences named after the package, and while it is true shows
 * a rating dialog instead of closing. Only choosing Rate App clears the flag; after that, back
 * behaves normally.
 */
package com.ta.volumecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.ads.InterstitialAd;
import com.ta.volumecontrol.utility.UIUtility;

public class VolumeManagerActivity extends SherlockFragmentActivity
{
	public static Button mBtnAdd;

	private TestFragmentAdapter mAdapter;

	private ViewPager mPager;

	private PageIndicator mIndicator;

	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volume_manager);

		mAdapter = new TestFragmentAdapter(getSupportFragmentManager());

		UIUtility.showBannerAds(this, findViewById(R.id.linearLayoutAdsTop) );

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mPager);
		indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
		mIndicator = indicator;

		SharedPreferences customSharedPreference = getSharedPreferences("VOLUMECONTROL", Activity.MODE_PRIVATE);
		
		// A missing key reads as 0, so the first run stores 1; onCreate also runs when the
		// activity is recreated, for example on rotation, and that counts as well.
		int runCount = customSharedPreference.getInt("RunCount", 0);
		
		runCount++;

		SharedPreferences.Editor customSharedPreferenceEditor = customSharedPreference.edit();
		
		customSharedPreferenceEditor.putInt("RunCount", runCount);
		// commit writes synchronously before onCreate returns.
		customSharedPreferenceEditor.commit();
	}

	public void onTitleClick(View v)
	{

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	/**
	 * The page index is passed straight to the ViewPager, which shows that page from
	 * TestFragmentAdapter.
	 */
	public void selectPage(int page)
	{
		mPager.setCurrentItem(page);
	}
	
	@Override
    public void onBackPressed()
    {
		// A different preferences file from the "VOLUMECONTROL" one used in onCreate; a missing
		// flag counts as true, so the dialog appears by default.
		SharedPreferences prefs = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE);
	    boolean askToRate = prefs.getBoolean("askToRate", true);
	    
	    if(askToRate)
	    {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(VolumeManagerActivity.this);
	    	// The dialog is not cancelable, so back or an outside touch cannot dismiss it and one
	    	// of the three buttons must be chosen; Rate App takes the negative slot and Later the
	    	// positive one.
	    	builder.setMessage("Please rate us, it inspires us to improve this App for you. Thank you!")
	    	       .setTitle("Rate "+ getResources().getString(R.string.app_name))
	    	       .setIcon(R.drawable.ic_launcher)
	    	       .setCancelable(false)
	    	       .setNegativeButton("Rate App",
	    	               new DialogInterface.OnClickListener()
	    	               {
	    	                   public void onClick(DialogInterface dialog, int id)
	    	                   {
	    	                       Uri uri = Uri.parse("market://details?id=" + getPackageName());
	    	                       Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    	                       startActivity(goToMarket);
	    	                       
	    	                       // This is the only place askToRate is cleared; from then on,
	    	                       // back skips the dialog.
	    	                       SharedPreferences.Editor prefsEditor = prefs.edit();
	    	                       prefsEditor.putBoolean("askToRate", false);
	    	                       prefsEditor.commit();
	    	                        dialog.dismiss();
	    	                        finish();
	    	                      }
	    	               })
	    	       .setNeutralButton("Remove Ads",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                              // Opens another package's store page but neither clears the flag nor
                              // calls finish, so the activity stays open and the next back press
                              // asks again.
                              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ta.volumecontrol.Pro")));
	    	                      }
	    	               })
	    	       .setPositiveButton("Later",
	    	               new DialogInterface.OnClickListener()
	    	               {
	    	                   public void onClick(DialogInterface dialog, int id)
	    	                   {
	    	                       // Finishes without touching the flag, so the next back press in
	    	                       // a later session shows the dialog again.
	    	                       dialog.dismiss();
	    	                       finish();
	    	                   }
	    	               });

	    	AlertDialog alert = builder.create();
	    	alert.show();
	    }
	    else
	    {
	    	super.onBackPressed();
	    }	    
    }
}
