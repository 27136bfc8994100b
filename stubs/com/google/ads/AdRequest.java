// Stand-in for the ad service's ad request; it asks for no ad.
package com.google.ads;

/**
 * This stub has no settings, unlike the library's request.
 */
public class AdRequest {
}
