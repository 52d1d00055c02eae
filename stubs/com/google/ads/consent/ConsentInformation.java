// Stand-in for the consent SDK, which no registry here serves. There is no consent server: the
// status is the one held here, UNKNOWN until setConsentStatus (a test's call) sets another.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }

    /** Answers on the main looper after this call returns, as a network answer would. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus answer = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onConsentInfoUpdated(answer);
            }
        });
    }

    /** No location is known here. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
