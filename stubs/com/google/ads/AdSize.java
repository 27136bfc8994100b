// Stand-in for the ad service's banner sizes; no ad is shown.
package com.google.ads;

public class AdSize {
	/**
	 * BANNER here has no size; the library's banner is 320x50.
	 */
	public static final AdSize BANNER = new AdSize();
}
