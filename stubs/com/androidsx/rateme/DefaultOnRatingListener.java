// Stand-in for the rate-me library's base listener.
package com.androidsx.rateme;

public abstract class DefaultOnRatingListener implements OnRatingListener {
}
