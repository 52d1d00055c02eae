/*
 * Shows the lesson list for one topic and opens a lesson screen when an item is tapped, while also
 * running the ad consent flow and a banner. onCreate reads the "tb" extra, maps it to a heading,
 * loads rows through DBConnection.get_all_obj and hands them to listresource_text. A tap sends the
 * 1-based position as "id", plus "tb", to Show_a for angular or to Show otherwise. checkForConsent
 * picks a personalized or non-personalized banner request, possibly after showing a consent form.
 * A failed banner load schedules a retry on refreshHandler, which onDestroy clears.
 */
package welmelin.com.learnwebdevelopment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class List_data extends Activity {
    /**
     * Table name from the "tb" extra; it selects the database table, the heading text and which
     * detail screen opens.
     */
    String tb;
    private AdView mAdView;
    private ConsentForm form;
    /**
     * Retry delay for a failed banner, in seconds; it is multiplied by 1000, so 7 gives a 7000 ms
     * delay.
     */
    private int REFRESH_IN_SECONDS = 7;
    private Handler refreshHandler = new Handler();
    /**
     * Latest scheduled retry, replaced each time a banner load fails.
     */
    private Runnable refreshRunnable = null;
    private static final String TAG = "List_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_data);

        try {
            // This call only starts the consent lookup; banners are loaded later from its
            // listener, not here.
            checkForConsent();
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        Bundle  b=getIntent().getExtras();
        if(b!=null)
        {
            tb=b.getString("tb");
        }
        ListView li=findViewById(R.id.listView);
        TextView  txt=findViewById(R.id.textView2);
        String tit="";
        // Maps each known table name to its heading; an unknown name leaves tit empty, so the
        // heading reads " Tutorial".
        if(tb.equals("html"))
        {
            tit="HTML";
        }else     if(tb.equals("css"))
        {
            tit="CSS";
        }else     if(tb.equals("js"))
        {
            tit="JavaScript";
        }else     if(tb.equals("jq"))
        {
            tit="Jquery";
        }
        else     if(tb.equals("angular"))
        {
            tit="Angular JS";
        }
        else     if(tb.equals("boots"))
        {
            tit="Bootstrap";
        }
        txt.setText(tit.concat(" Tutorial"));
        ImageButton imb=findViewById(R.id.imageButton4);

        DBConnection cn=new DBConnection(this);
        try
        {

            // Rows keep cursor order, and a tap later turns position i into id i+1, so the list
            // order has to match row ids that start at 1.
            ArrayList<obj> myls=cn.get_all_obj(tb);
            listresource_text adapt=new listresource_text(this, myls);
            li.setAdapter(adapt);
            // The helper is closed once the rows are copied into the list, since the adapter needs
            // only the obj values.
            cn.close();

            li.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Converts the 0-based position to a row id: tapping the third item (i = 2)
                    // sends id 3.
                    int id=i+1;

                        // Angular lessons open Show_a and every other table opens Show; both get
                        // the same id and tb extras and the same fade.
                        if(tb.equals("angular"))
                        {
                            Intent inn = new Intent(List_data.this, Show_a.class);
                            inn.putExtra("id", id);
                            inn.putExtra("tb", tb);
                            startActivity(inn);
                            List_data.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else
                        {
                            Intent inn = new Intent(List_data.this, Show.class);
                            inn.putExtra("id", id);
                            inn.putExtra("tb", tb);
                            startActivity(inn);
                            List_data.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }



                }
            });



        }catch (Exception e)
        {
            Toast.makeText(this,"Error l: " +e.getMessage(),Toast.LENGTH_LONG).show();
        }

        imb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }


    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        // A pending banner retry is dropped so it does not outlive the screen.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity with a fade instead of calling super, so this activity is not
        // finished by Back.
        Intent inn = new Intent(List_data.this, MainActivity.class);
        startActivity(inn);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Adapter over the obj list; each item id is simply its position.
     */
    class listresource_text extends BaseAdapter
    {

        ArrayList<obj> lstp;
        Context contx;
        public listresource_text( Context context,ArrayList<obj> ms)

        {
            this.contx=context;
            this.lstp=ms;
        }



        @Override
        public Object getItem(int i) {
            return lstp.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return lstp.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row view is inflated on every call and the passed view is not reused.
            LayoutInflater lnf=getLayoutInflater();
            View v=lnf.inflate(R.layout.item_data,
                    viewGroup, false);
            TextView tx=v.findViewById(R.id.textView3);
            TextView tx0=v.findViewById(R.id.textView4);
            tx.setText(lstp.get(i).titre);
            // Shows the 1-based number, so position 0 reads "1", matching the id sent on tap.
            tx0.setText(""+(i+1));

            return v;
        }

    }

    /**
     * Maps PERSONALIZED and NON_PERSONALIZED straight to the matching banner request. UNKNOWN
     * opens the consent form only when the request location is in the EEA or unknown, and
     * otherwise loads a personalized banner. When the status update fails, no banner is loaded.
     */
    private void checkForConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    case PERSONALIZED:
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            // Request an ad without consent.
                            showPersonalizedAds();
                        }
                        break;
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    /**
     * Builds a form that offers personalized, non-personalized and ad-free choices; it is shown
     * only from onConsentFormLoaded, so showing always follows a finished load.
     */
    private void requestConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/accueil");
        } catch (MalformedURLException e) {
        }

        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (!userPrefersAdFree) {
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        // Load the consent form.
        form.load();

    }

    /**
     * Loads a default banner request; the listener shows the view on success, and on failure hides
     * it and queues a reload of the same request after REFRESH_IN_SECONDS.
     */
    private void showPersonalizedAds() {

        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);

                try {
                    if (refreshHandler != null) {
                        // Clears any retry still pending before queuing a new one, so at most one
                        // reload waits on the handler.
                        refreshHandler.removeCallbacksAndMessages(null);
                    } else {
                        refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                    }
                    //reloadadbanner after a period of time
                    refreshRunnable = new RefreshRunnable(adRequest);
                    refreshHandler.postDelayed(refreshRunnable, REFRESH_IN_SECONDS * 1000);
                } catch (Exception e) {

                }
            }
        });

    }


    /**
     * Same flow as showPersonalizedAds, except that the "npa" extra set to "1" on the AdMob
     * adapter asks for non-personalized ads.
     */
    private void showNonPersonalizedAds() {


        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
                try {
                    if (refreshHandler != null) {
                        refreshHandler.removeCallbacksAndMessages(null);
                    } else {
                        refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                    }
                    //reloadadbanner after a period of time
                    refreshRunnable = new RefreshRunnable(adRequest);
                    refreshHandler.postDelayed(refreshRunnable, REFRESH_IN_SECONDS * 1000);
                } catch (Exception e) {

                }
            }
        });
    }





    /**
     * Reloads the banner with the request captured at failure time. The listener stays attached,
     * so each further failure queues another reload. Retries repeat every REFRESH_IN_SECONDS until
     * a load succeeds or onDestroy clears the handler.
     */
    private class RefreshRunnable implements Runnable {
        AdRequest adRequest;

        public RefreshRunnable(AdRequest ad) {
            adRequest = ad;
        }

        @Override
        public void run() {
            mAdView.loadAd(adRequest);
        }

    }


    /**
     * form is assigned before load starts, so it is already set when the loaded callback calls
     * this.
     */
    private void showForm() {
        if (form != null) {
            form.show();
        }
    }


}
