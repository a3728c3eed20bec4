/*
 * Start screen: four buttons go through one onClick switch to the menu activity, this app's store
 * page, or a privacy page. It owns the static interstitial_count, which this screen, the menu and
 * the nearby-places screen all advance. An interstitial is requested only when the count is 2 at
 * creation and is shown when the count reaches 3. Back opens a non-cancelable exit dialog instead
 * of finishing the activity.
 */
package com.sellevex.routeapp.location.getdirections.gpsroutefinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class sellevex_mainActivity extends Activity implements View.OnClickListener {

    Button button_start, button_rate, button_more, button_privacy;
    SharedPreferences sharedPreferences;
    /**
     * Static, so one value is shared by all activity instances for the life of the process. It
     * returns to 0 only when a handler reaches 3, or when the process restarts.
     */
    public static int interstitial_count = 0;

    final String PREFS_NAME = "MyPrefsFile";
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    String intr_id;
    /**
     * Request code sent with the location permission request.
     */
    int PERMISSION_ALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);


        button_start = findViewById(R.id.start);
        button_start.setOnClickListener(this);

        button_rate = findViewById(R.id.rate);
        button_rate.setOnClickListener(this);

        button_more = findViewById(R.id.more);
        button_more.setOnClickListener(this);

        button_privacy = findViewById(R.id.privacy);
        button_privacy.setOnClickListener(this);
        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);


        intr_id = getResources().getString(R.string.interstialids);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(intr_id);
        // Example: after two counted actions elsewhere the count is 2, so this instance loads an
        // ad. Otherwise isLoaded() stays false and reaching 3 here shows nothing.
        if (interstitial_count == 2) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.start:

                // Fine location is the only permission needed before the menu opens.
                final String[] PERMISSIONS = {
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                };
                // When fine location is not yet granted, this tap only asks for it.
                // sellevex_buttonActivity opens on a later tap once the permission is held.
                if (!hasPermissions(sellevex_mainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(sellevex_mainActivity.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    try {
                        Intent menuIntent = new Intent(sellevex_mainActivity.this, sellevex_buttonActivity.class);
                        startActivity(menuIntent);
                        // The increment comes after startActivity, so if that throws, the empty
                        // catch swallows it and the count stays unchanged.
                        interstitial_count += 1;
                        if (interstitial_count == 3) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                            // Reset to 0 on reaching 3 whether or not the ad showed.
                            interstitial_count = 0;
                        }
                    } catch (Exception e) {

                    }
                }
                break;

            case R.id.rate:
                rateUs();
                break;

            case R.id.more:
                moreApps();
                break;

            case R.id.privacy:
                privacyPolicy();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or permissions is null or the array is empty. Otherwise it returns false at the first entry
     * not granted, e.g. a denied ACCESS_FINE_LOCATION on API 28.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly; what happens is left to the quitDialog
        // buttons.
        quitDialog();
    }

    public void quitDialog() {

        // Title-less dialog built from dialog_exit; it can't be cancelled, so only its yes and
        // cancel buttons close it.
        final Dialog dialog = new Dialog(sellevex_mainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(false);
        Button dialog_ys = dialog.findViewById(R.id.yes);
        Button dialog_no = dialog.findViewById(R.id.cancel);
        dialog_ys.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();


                // Yes sends the user to the home screen with a HOME intent rather than calling
                // finish, so this activity stays in its task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        dialog_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Staying counts toward the interstitial before the dialog closes, using the same
                // reach-3-then-reset rule.
                interstitial_count += 1;
                if (interstitial_count == 3) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    interstitial_count = 0;
                }

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void rateUs() {
        // The market: URI opens the store app at this package. If no app handles it,
        // ActivityNotFoundException falls through to the web store page. The flags keep the store
        // page out of this app's back stack and open it as a separate task.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }
    /**
     * Opens the same page as rateUs: this app's own store listing.
     */
    private void moreApps() {
        rateUs();
    }

    private void privacyPolicy() {
        String url = "https://privacy.example/policy";
        Uri uri = Uri.parse(url);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // Opens the fixed policy URL with the same task flags that rateUs uses.
        startActivity(goToMarket);

    }

}
