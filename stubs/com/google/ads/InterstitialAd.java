// Stand-in for the ad service's full-screen ad: the ad service is not rebuilt here. The app only
// declares a field of this type.
package com.google.ads;

public class InterstitialAd {
}
