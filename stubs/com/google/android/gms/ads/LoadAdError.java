// Stand-in for the ads SDK, which no registry here serves: why a banner did not load.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }
}
