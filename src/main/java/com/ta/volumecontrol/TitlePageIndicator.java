/*
 * Lets the library's title strip be used where the app expects its own PageIndicator type; all
 * behaviour is the library's.
 */
package com.ta.volumecontrol;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's title indicator under the app's PageIndicator type, for activity_volume_manager.
 */
public class TitlePageIndicator extends com.viewpagerindicator.TitlePageIndicator implements PageIndicator {

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
