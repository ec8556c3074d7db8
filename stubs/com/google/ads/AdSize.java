// Stand-in for the ad service's banner size: the ad service is not rebuilt here.
package com.google.ads;

public class AdSize {

	/**
	 * SMART_BANNER here is a bare instance with no width or height, unlike the ad library's size.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
