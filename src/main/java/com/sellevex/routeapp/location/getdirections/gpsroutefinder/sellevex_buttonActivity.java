/*
 * Menu activity with three exits: a dialog that turns typed text into a navigation intent for the
 * maps app, a grid of place categories in sellevex_useNearPlaces, and
 * sellevex_locationFinderActivity. onCreate builds a banner and an interstitial, checks the
 * location providers, then wires the three buttons. The interstitial is requested only when the
 * shared counter already equals 2 at creation, so a later handler that lifts it to 3 can find it
 * loaded. Each counting handler resets the counter to 0 once it reaches 3.
 */
package com.sellevex.routeapp.location.getdirections.gpsroutefinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Menu screen for a typed destination, nearby place categories and the location finder. Nearby
 * places, location, cancelling the destination dialog and back each advance the interstitial
 * counter shared in sellevex_mainActivity.interstitial_count.
 */
public class sellevex_buttonActivity extends Activity {
    /**
     * Bound in onCreate from the buttonsactivity layout; their click listeners are set there too.
     */
    Button button_destination, button_nearestplaces, button_location;
    /**
     * Used in onCreate to test whether both the GPS and network providers are enabled.
     */
    public LocationManager locationManager;
    private AdView mAdView;
    /**
     * Created fresh for each instance of this activity; if it was never loaded, isLoaded() returns
     * false and every show call below is skipped.
     */
    private InterstitialAd mInterstitialAd;
    String intr_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView or the window throws; here it also
        // runs before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buttonsactivity);
        intr_id = getResources().getString(R.string.interstialids);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(intr_id);
        // Example: arriving with count 2 starts the load; a later tap on nearby places lifts the
        // count to 3, the ad shows if loading has finished, and the count returns to 0.
        if (sellevex_mainActivity.interstitial_count == 2) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        // Ask the user to turn location on unless both GPS and network providers are enabled
        if (!locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER) || !locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER)) {
            loc_dialog();
        }

        button_destination = findViewById(R.id.destination);
        button_nearestplaces = findViewById(R.id.nearestplaces);
        button_location = findViewById(R.id.locationfind);


        button_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the dialog is printed and dropped, so
                // the tap has no visible effect.
                try {
                    destinationDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        button_nearestplaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent obj = new Intent(sellevex_buttonActivity.this, sellevex_useNearPlaces.class);
                    startActivity(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The counter advances even when starting the activity threw and the catch above
                // swallowed it.
                sellevex_mainActivity.interstitial_count++;
                // At 3 the counter goes back to 0 whether or not the ad was loaded, so an ad that
                // isn't ready is skipped, not held for the next action.
                if (sellevex_mainActivity.interstitial_count == 3) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        sellevex_mainActivity.interstitial_count = 0;
                    }
                    sellevex_mainActivity.interstitial_count = 0;
                }
            }
        });

        button_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent obj = new Intent(sellevex_buttonActivity.this, sellevex_locationFinderActivity.class);
                    startActivity(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same counting rule as the nearby-places button: advance, and at 3 show the ad if
                // it is loaded, then reset.
                sellevex_mainActivity.interstitial_count++;
                if (sellevex_mainActivity.interstitial_count == 3) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        sellevex_mainActivity.interstitial_count = 0;

                    }

                    sellevex_mainActivity.interstitial_count = 0;
                }

            }
        });

    }

    /**
     * Non-cancelable prompt. Yes opens the system location settings screen. No only closes the
     * dialog, and onCreate asks again the next time this activity is created.
     */
    private void loc_dialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.pin_dialog_location);
        builder.setTitle("Your Mobile GPS is OFF");
        builder.setMessage("you want to open the GPS?");
        builder.setCancelable(false);
        builder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Builds a new dialog from dialogue_view on every tap. Back and outside touches can't close
     * it, so only its ok and cancel buttons end it.
     */
    private void destinationDialog() {


        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogue_view);
        dialog.setCancelable(false);


        Button cancelButton = dialog.findViewById(R.id.cancel);
        Button okbutton = dialog.findViewById(R.id.okbutton);
        final EditText et = dialog.findViewById(R.id.edittext);
        okbutton.setOnClickListener(new View.OnClickListener() {
            public String destination;

            @Override
            public void onClick(View v) {
                destination = et.getText().toString();


                // Empty text keeps the dialog open and shows a toast. Other text, e.g. "City
                // Hall", becomes google.navigation:q=City%20Hall. Text made only of spaces counts
                // as non-empty.
                if (!destination.equals("")) {

                    Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("google.navigation:q=" + Uri.encode(destination)));
                    // setPackage limits resolution of the intent to that one maps app package.
                    localIntent.setPackage("com.google.android.apps.maps");

                    startActivity(localIntent);
                    // The dialog closes only after a navigation intent is started; this ok path
                    // never advances the interstitial counter.
                    dialog.cancel();


                } else if (destination.equals("")) {
                    Toast.makeText(sellevex_buttonActivity.this, "Please Enter A Destination", Toast.LENGTH_LONG).show();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                // Cancelling counts as an ad-eligible action, using the same reach-3-then-reset
                // rule as the buttons.
                sellevex_mainActivity.interstitial_count++;
                if (sellevex_mainActivity.interstitial_count == 3) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        sellevex_mainActivity.interstitial_count = 0;
                    }
                    sellevex_mainActivity.interstitial_count = 0;
                }


            }
        });

        dialog.show();

    }

    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed requests the finish first; the counter update and a possible ad show
        // then run during that same call.
        super.onBackPressed();
        sellevex_mainActivity.interstitial_count += 1;
        if (sellevex_mainActivity.interstitial_count == 3) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                sellevex_mainActivity.interstitial_count = 0;
            }
            sellevex_mainActivity.interstitial_count = 0;
        }

    }


}
