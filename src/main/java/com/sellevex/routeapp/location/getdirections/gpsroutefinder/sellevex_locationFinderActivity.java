/*
 * Shows the device's position as latitude and longitude, plus the first address line the geocoder
 * returns. onCreate uses the last known GPS fix, or else the network one. With neither, it
 * registers one listener on every enabled provider, and each arriving fix goes through
 * showLocation until onDestroy removes the listener. A counter shared with the main screen decides
 * when the interstitial is loaded and when it is shown.
 */
package com.sellevex.routeapp.location.getdirections.gpsroutefinder;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.List;

/**
 * Shows where the device is: the last known fix, or else the fixes that the enabled providers report
 * until the screen is left, as latitude and longitude with the geocoder's address line when it has one.
 */
public class sellevex_locationFinderActivity extends Activity {
    TextView text_location;
    public LocationManager locationManager;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    String intr_id;

    final LocationListener listener_location = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_finder_activity);
        intr_id = getResources().getString(R.string.interstialids);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(intr_id);
        // Loading only at count 2 means the ad is ready when the next counted action, such as the
        // back press below, brings the count to 3.
        if (sellevex_mainActivity.interstitial_count == 2) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        text_location = findViewById(R.id.location_text);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last != null) {
            showLocation(last);
        } else {
            text_location.setText("Waiting for your location...");
            // Only enabled providers are asked, and zero minimum time and distance deliver every
            // fix; with no provider enabled the waiting text stays.
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 0, 0, listener_location);
            }
        }
    }

    void showLocation(Location location) {
        String shown = "Latitude: " + location.getLatitude() + "\nLongitude: " + location.getLongitude();
        try {
            // Asks for at most one address; an IOException or an empty result leaves just the
            // coordinates, e.g. a fix at 48.8584, 2.2945 shows Latitude: 48.8584 and Longitude:
            // 2.2945 on two lines.
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                shown += "\n" + addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        text_location.setText(shown);
    }

    @Override
    protected void onDestroy() {
        locationManager.removeUpdates(listener_location);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sellevex_mainActivity.interstitial_count += 1;
        // At 3 the count is reset to 0 whether or not an ad was loaded, so the cycle restarts
        // either way.
        if (sellevex_mainActivity.interstitial_count == 3) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            sellevex_mainActivity.interstitial_count = 0;
        }
    }
}
