// Stand-in for the ad network's SDK, which no registry here serves: the callback that an ad reports to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
