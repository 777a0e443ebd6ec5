// Stand-in for the ad service's SDK, which is not rebuilt here: only the members DashActivity
// uses. This stand-in never has an ad to show.
package com.facebook.ads;

/**
 * An ad that a listener is told about.
 */
public interface Ad {
}
