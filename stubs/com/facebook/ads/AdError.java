/* Stand-in for the Audience Network SDK (an ad service): why a load failed. */
package com.facebook.ads;

public class AdError {
}
