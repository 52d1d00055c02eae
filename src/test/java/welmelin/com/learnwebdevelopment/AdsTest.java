/*
 * Checks how List_data and open_p treat the banner for each consent status. Each test sets the
 * shared consent status, builds a screen with start, and runs the main looper so the posted
 * consent answer and then the posted load failure arrive. No ad ever loads here, so every request
 * fails and the retry path is what gets checked.
 */
package welmelin.com.learnwebdevelopment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Job 5: the consent status decides the banner's request or the consent form. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void resetConsent() {
        // The status lives in one static instance, so without this reset a status set by one test
        // would carry into the next.
        ConsentInformation.getInstance(null).setConsentStatus(ConsentStatus.UNKNOWN);
    }

    /** Starts the screen, lets the consent answer and the banner's failure arrive, returns the banner. */
    static AdView start(Class<? extends Activity> screen, ConsentStatus status) {
        // Set before the screen is built, since requestConsentInfoUpdate copies the status at the
        // moment it is called.
        ConsentInformation.getInstance(null).setConsentStatus(status);
        // Both extras are given so the same call can build List_data, which reads "tb", and
        // open_p, which reads "dir".
        Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("tb", "html")
                .putExtra("dir", "none")).setup().get();
        // Runs the posted consent answer and then the failure that the resulting loadAd posts.
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.adView);
    }

    /** The banner is hidden after its failed load and the same request is retried 7 s later. */
    static void assertRetried(AdView ad) {
        assertEquals(View.GONE, ad.getVisibility());
        AdRequest request = ad.getRequest();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Worked timing: at 6 s the retry is not due, so a banner made visible by hand stays
        // visible; at 6 + 1 = 7 s the retried load fails and hides it again, with the very same
        // request object as before.
        looper.idleFor(Duration.ofSeconds(6));
        ad.setVisibility(View.VISIBLE);
        looper.idle();
        assertEquals(View.VISIBLE, ad.getVisibility());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, ad.getVisibility());
        assertSame(request, ad.getRequest());
    }

    @Test
    public void unknownConsentOpensTheForm() {
        AdView ad = start(List_data.class, ConsentStatus.UNKNOWN);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No loadAd call was made while consent is unknown, so the banner holds no request at all.
        assertEquals(null, ad.getRequest());
    }

    @Test
    public void personalizedBannerIsHiddenAndRetried() {
        for (Class<? extends Activity> screen : new Class[] {List_data.class, open_p.class}) {
            AdView ad = start(screen, ConsentStatus.PERSONALIZED);
            // Personalized requests carry no AdMob extras bundle at all.
            assertEquals(null, ad.getRequest().getNetworkExtrasBundle(AdMobAdapter.class));
            assertRetried(ad);
        }
    }

    @Test
    public void nonPersonalizedRequestAsksNpa() {
        for (Class<? extends Activity> screen : new Class[] {List_data.class, open_p.class}) {
            AdView ad = start(screen, ConsentStatus.NON_PERSONALIZED);
            assertEquals("1", ad.getRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
            assertRetried(ad);
        }
    }
}
