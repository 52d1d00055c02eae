/*
 * Lists the files of one project folder, picked by the "dir" extra, under the app's project
 * directory, and lets the user create html, css or js files there, open one in show_file, or
 * delete one after confirming. onCreate starts an asynchronous consent lookup, builds the list
 * with aff_content, and wires the popup menu and back button. Each consent outcome leads to
 * showPersonalizedAds or showNonPersonalizedAds, which load the banner and, on failure, hide it
 * and post a RefreshRunnable retry on refreshHandler. After each create or delete, aff_content
 * runs again so the list matches the disk, and the dir field feeds the listing, the file paths and
 * the extras passed on.
 */
package welmelin.com.learnwebdevelopment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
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

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class open_p extends Activity {

    private AdView mAdView;
    private final static String TAG = "open_p";
    /**
     * Delay between a failed banner load and its retry, in seconds; it is multiplied by 1000 for
     * postDelayed, so 7 becomes 7000 ms.
     */
    private int REFRESH_IN_SECONDS = 7;
    /**
     * Created during construction on the main thread, so retries posted here run on the UI thread,
     * where mAdView may be touched.
     */
    private Handler refreshHandler = new Handler();
    /**
     * The retry most recently posted; it is replaced on every failed load.
     */
    private Runnable refreshRunnable = null;
    /**
     * Set by requestConsent and read by showForm once the form has loaded.
     */
    private ConsentForm form;
    /**
     * Tracks whether the add-file dialog's field holds text; it is reset after OK is pressed.
     */
    boolean nameEntered = false;
    /**
     * Folder name relative to the project directory, taken from the launching intent and joined
     * into every path this screen builds.
     */
    String dir = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_p);
        // The consent lookup only starts here and answers later through its listener; an exception
        // while starting it is shown as a toast and the screen is still built.
        try {
            checkForConsent();
        }catch (Exception e)
        {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Precondition: the intent must carry extras with a "dir" entry, since getExtras returns
        // null when there are none.
        Bundle b = getIntent().getExtras();
        dir = b.getString("dir");
        // Must run after dir is set, because the folder path is built from it.
        aff_content();
        final ImageButton sett = findViewById(R.id.imageButton10);
        ImageButton back = findViewById(R.id.imageButton11);
        sett.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(open_p.this, sett);
                popup.getMenuInflater().inflate(R.menu.poupup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Menu items are told apart by the order attribute in the menu resource: 1
                        // creates html, 2 css, 3 js; any other order does nothing but still
                        // consumes the click.
                        int order = menuItem.getOrder();
                        if (order == 1)
                        {
                            add_file("html");
                        }else if (order == 2)
                        {
                            add_file("css");
                        }else if (order == 3)
                        {
                            add_file("js");
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The on-screen back button reuses the same navigation as the system back key.
                onBackPressed();
            }
        });


    }
    public void onRestart()
    {
        super.onRestart();

    }

    public void onResume()
    {
        super.onResume();

    }

    public void onStart()
    {
        super.onStart();

    }

    public void onDestroy()
    {
        // A pending banner retry is dropped so it does not outlive the screen.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Super is not called, so this activity is not finished; the project screen is started over it
     * with a fade transition.
     */
    public void onBackPressed()
    {
        startActivity(new Intent(open_p.this, project.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
    private void checkForConsent() {
        // Asks for the consent status of the listed publisher ids; the answer arrives in the
        // listener below, not in this call.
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
                    // With no recorded choice, the form is shown only to users in the EEA or of
                    // unknown location; everyone else gets personalized ads directly.
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(getBaseContext())
                                .isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }

            }

            // On failure no ad request is made, so the banner stays as the layout defines it.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }



    private void requestConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://policy.example/privacy");
        } catch (MalformedURLException e) {
        }
        // The form offers personalized, non-personalized and ad-free choices; it must be loaded
        // before it can be shown, and showForm is called from onConsentFormLoaded.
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
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed; no ads are loaded if the user chose ad-free.
                        if (!userPrefersAdFree)
                        {
                            switch (consentStatus)
                            {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                // A closed form with no clear choice is treated like a
                                // non-personalized answer.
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
        form.load();
    }

    private void showPersonalizedAds() {
        // Uses a default request; the listener is attached right after loadAd and reveals the
        // banner only once an ad arrives.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            public void onAdLoaded (){
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
            public void onAdFailedToLoad (LoadAdError errorCode){
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
                // Retry loading the ad after a delay.
                try{
                    if (refreshHandler!=null)
                    {
                        // Clearing every pending callback before posting keeps at most one retry
                        // queued at a time.
                        refreshHandler.removeCallbacksAndMessages(null);
                    }
                    else
                    {
                        refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                    }
                    // The retry reuses the same request and goes through this same listener, so
                    // repeated failures reschedule every 7 seconds until a load succeeds.
                    refreshRunnable = new RefreshRunnable(adRequest);
                    refreshHandler.postDelayed( refreshRunnable,REFRESH_IN_SECONDS * 1000);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Holds the request of the load that failed, so a retry keeps the personalized or
     * non-personalized setting of the first attempt.
     */
    private class RefreshRunnable implements Runnable {

        AdRequest adRequest;

        public RefreshRunnable(AdRequest adRequest) {
            this.adRequest = adRequest;
        }

        @Override
        public void run() {
            mAdView.loadAd(adRequest);
        }
    }
    private void showNonPersonalizedAds() {
        Bundle extras = new Bundle();
        // The "npa" = "1" network extra passed to AdMobAdapter asks for non-personalized ads;
        // otherwise this path matches showPersonalizedAds, including the retry loop.
        extras.putString("npa", "1");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            public void onAdLoaded (){
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
            public void onAdFailedToLoad (LoadAdError errorCode){
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
                // Retry loading the ad after a delay.
                try{
                    if (refreshHandler!=null)
                    {
                        refreshHandler.removeCallbacksAndMessages(null);
                    }
                    else
                    {
                        refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                    }
                    refreshRunnable = new RefreshRunnable(adRequest);
                    refreshHandler.postDelayed( refreshRunnable,REFRESH_IN_SECONDS * 1000);
                }catch (Exception e){

                }
            }
        });

    }

    private void showForm() {
        // Guards against a call made before requestConsent has built the form.
        if (form != null) {
            form.show();
        }
    }
    /**
     * Collects the names of plain files in the project folder and skips subdirectories; a missing
     * folder leaves the list empty. Entries keep the order listFiles returns.
     */
    public void aff_content()
    {
        File folder = new File("/data/data/welmelin.com.learnwebdevelopment/project/"+dir );
        final ArrayList<String> lstp = new ArrayList<String>();
        if (folder.exists()) {
            File[] listFile = folder.listFiles();
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isFile()) {
                    String p_name = listFile[i].getName();
                    lstp.add(p_name);
                }
            }
        }
        TextView empty_folder = findViewById(R.id.textView12);
        ListView lst_f = findViewById(R.id.listView4);
        // For example, a folder holding index.html and a subfolder img gives a list of size 1, so
        // the list is shown and the empty-folder text is hidden.
        if (lstp.size()>0)
        {
            lst_f.setVisibility(View.VISIBLE);
            empty_folder.setVisibility(View.GONE);
            // A new adapter is made on each refresh, so after a create or delete the rows come
            // from a fresh scan of the disk.
            lst_f.setAdapter(new listresource_file(open_p.this,lstp));
        }
        else
        {
            empty_folder.setVisibility(View.VISIBLE);
            lst_f.setVisibility(View.GONE);
        }
    }
    /**
     * Backs the file list with the scanned names; the id of each item is simply its position.
     */
    class listresource_file extends BaseAdapter {
        Context contx;
        ArrayList<String> lstp;
        public listresource_file(Context contx, ArrayList<String> lstp)
        {
            this.contx = contx;
            this.lstp = lstp;
        }
        @Override
        public int getCount() {
            return lstp.size();
        }
        @Override
        public Object getItem(int position) {
            return lstp.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each row is inflated new and wired with listeners that capture its file name in
            // temp.
            final View v = getLayoutInflater().inflate(R.layout.row_f,parent,false);
            TextView filename = v.findViewById(R.id.textView18);
            ImageButton del = v.findViewById(R.id.imageButton9);
            ImageButton open = v.findViewById(R.id.imageButton13);
            ImageView icon = v.findViewById(R.id.imageView);
            final String temp = lstp.get(position);
            filename.setText(temp);
            // The icon is chosen by suffix: .css and .js get drawables looked up by resource name,
            // and any other file, such as .html, keeps the layout's default image.
            if (temp.endsWith(".css"))
            {
                icon.setBackgroundResource(getResources().getIdentifier("ic_pcss", "drawable", getPackageName()));
            }
            else if (temp.endsWith(".js"))
            {
                icon.setBackgroundResource(getResources().getIdentifier("ic_pjs", "drawable", getPackageName()));
            }
            // Tapping the name or the icon opens show_file with the same dir and file extras.
            filename.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent i = new Intent(open_p.this, show_file.class);
                    i.putExtra("dir", dir);
                    i.putExtra("file", temp);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent i = new Intent(open_p.this, show_file.class);
                    i.putExtra("dir", dir );
                    i.putExtra("file", temp);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }
            });
            del.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new AlertDialog.Builder(open_p.this)
                            .setMessage(getString(R.string.txt_alert_sup2))
                            .setTitle(getString(R.string.msg_ttt2))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes on Yes, then rescans the folder, so the list shows
                                    // whatever remains on disk.
                                    File f= new File("/data/data/welmelin.com.learnwebdevelopment/project/"+dir+"/"+temp);
                                    f.delete();
                                    aff_content();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();
                }
            });
            return v;
        }
    }
    /**
     * ext is passed without a dot and appended after one, so "css" produces name.css.
     */
    public void add_file(final String ext)
    {
        final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.alert_name, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(alertDialogView);
        dialogBuilder.setTitle(getString(R.string.pn));
        dialogBuilder.setIcon(R.drawable.ic_edit);
        EditText e = alertDialogView.findViewById(R.id.editText9);
        e.setHint(getString(R.string.hn));
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                EditText e = alertDialogView.findViewById(R.id.editText9);
                // The name is trimmed and lowercased, so " My Page " with ext css becomes "my
                // page.css".
                String name = e.getText().toString().trim().toLowerCase();
                String folder = "/data/data/welmelin.com.learnwebdevelopment/project/"+dir;
                // A name of only spaces enables OK, since the field is not empty, but trims to ""
                // and lands in the invalid-name toast.
                if (!name.equals("")) {
                    File file = new File(folder+"/"+name+"."+ext);
                    // An existing file is never overwritten; the user gets a warning instead.
                    if(!file.exists()){
                        try {
                            // createNewFile throws an IOException if the project folder does not
                            // exist, and that message is shown in the error toast.
                            file.createNewFile();
                            aff_content();
                            Toast.makeText(open_p.this, getString(R.string.msg_addfile), Toast.LENGTH_SHORT).show();
                        }catch (Exception e2){
                            Toast.makeText(open_p.this, " Error : "+e2.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(open_p.this, "File Name Existe !!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(open_p.this, "File Name Invalide", Toast.LENGTH_SHORT).show();
                }
                // Reset so the flag does not carry over to the next dialog.
                nameEntered =false;
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.annuler), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        // getButton returns the button only after the dialog is shown, so OK is disabled after
        // show(); it stays off until the watcher sees text.
        AlertDialog b = dialogBuilder.create();
        b.show();
        b.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        EditText e2 = alertDialogView.findViewById(R.id.editText9);
        // Enable the OK button only while a name is entered.
        e2.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s){
                // Empty means length zero, so a single space still enables OK; the trimmed check
                // at OK time catches that case.
                if (!TextUtils.isEmpty(s)) {
                    nameEntered = true;
                }else{
                    nameEntered = false;
                }
                if (nameEntered)
                {
                    b.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
                else
                {
                    b.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }
            public void beforeTextChanged(CharSequence s,int a,int b, int c){
            }
            public void onTextChanged(CharSequence s, int a, int b,int c){
            } });
    }
}
