/*
 * Static helpers for image sampling, stream copying, starting an activity and placing an AdMob
 * banner. They share no state and can be called in any order.
 */
package com.ta.volumecontrol.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ta.volumecontrol.R;

import java.io.InputStream;
import java.io.OutputStream;

public class UIUtility {
	
	/**
	 * Picks the side that limits scaling. For a 4000x2000 source (aspect 2.0) and a 400x400 target
	 * (1.0), srcAspect is larger, so the result is 2000/400 = 5. Integer division truncates, so a
	 * source smaller than the target gives 0.
	 */
	public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) 
	{
        float srcAspect = (float)srcWidth / (float)srcHeight;
        float dstAspect = (float)dstWidth / (float)dstHeight;

        if(srcAspect > dstAspect)
        {
            return srcHeight / dstHeight;
        }
        else
        {
            return srcWidth / dstWidth;
        }
    }
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. Any exception ends the copy silently, and
	 * neither stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os)
    {
        try
        {
            byte[] bytes=new byte[1024];
            while(true)
            {
                int count=is.read(bytes, 0, 1024);
                if(count==-1)
                    return;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }
	
    /**
     * Builds an explicit intent for cls with no extra flags.
     */
    public static void showNextScreen(Context context, Class cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}
    
    /**
     * parent must be a LinearLayout and context an Activity, or the casts throw
     * ClassCastException.
     */
    public static void showBannerAds(Context context, View parent) {

		// Prepare Banner		
		LinearLayout adLayout = (LinearLayout) parent;
		// Clearing the layout first keeps repeated calls from stacking several banners.
		adLayout.removeAllViewsInLayout();
		
		// Load and show an AdMob banner.
		AdView adMobAds = new AdView((Activity) context, AdSize.SMART_BANNER, context.getString(R.string.admob_banner));
		adLayout.addView(adMobAds);

		// An AdRequest with no targeting is enough to load the banner.
		AdRequest request = new AdRequest();		
		adMobAds.loadAd(request);		
	}
}
