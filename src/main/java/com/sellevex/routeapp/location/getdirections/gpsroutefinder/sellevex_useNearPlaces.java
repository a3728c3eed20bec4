/*
 * Grid of place categories where a tap starts a map search. names_nearestPlaces and
 * icons_nearestPlaces are parallel arrays handed to sellevex_adapterClass. A tap's position
 * indexes the names array to build a geo: query for the maps app. Like the menu screen, it loads
 * an interstitial only when the shared counter is 2 at creation, and it advances that counter on
 * back.
 */
package com.sellevex.routeapp.location.getdirections.gpsroutefinder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class sellevex_useNearPlaces  extends Activity {
    /**
     * Entry i must match icons_nearestPlaces[i]; both arrays hold 29 entries. Each name is sent as
     * the search text exactly as written.
     */
    public static String[] names_nearestPlaces = {"Hospital", "Airport", "Police Station", "Hotel",
            "Bank", "University", "CourtHouse", "Bus stand", "Collage", "Travel", "Mosque",
            "Atm", "Restaurants", "Book Shop", "Museum", "Beauty Salon", "Health", "Laundry",
            "Market", "Lawyer", "Furniture", "Postoffice", "Parking", "Carrepair", "Bakers",
            "Pharmacy", "Gym", "Doctor", "Railway Station"};

    /**
     * Drawable ids in the same order as names_nearestPlaces, so adding a category means adding to
     * both arrays at the same index.
     */
    public static int[] icons_nearestPlaces = {R.drawable.hospital_icon, R.drawable.airport_icon,
            R.drawable.police_icon, R.drawable.hotel_icon, R.drawable.bank_icon, R.drawable.univer_icon,
            R.drawable.courthouse_icon, R.drawable.bus_icon, R.drawable.collage_icon,
            R.drawable.travelagency_icon, R.drawable.mousque_icon, R.drawable.atm_icon,
            R.drawable.restaurant_icon, R.drawable.bookstore_icon, R.drawable.measum_icon, R.drawable.salon_icon,
            R.drawable.health_icon, R.drawable.landury_icon, R.drawable.market_icon, R.drawable.lawyar_icon
            , R.drawable.furniture_icon, R.drawable.post_icon, R.drawable.carparking_icon, R.drawable.carrepairing_icon,
            R.drawable.bakery_icon, R.drawable.pharmacy_icon, R.drawable.gym_icon, R.drawable.doctor_icon, R.drawable.railway_icon};


    GridView gview;
    /**
     * Overwritten on every grid tap, so these hold only the latest query.
     */
    Intent mapIntent;
    Uri searchUri;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    String intr_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.places_neareast_activity);
        intr_id = getResources().getString(R.string.interstialids);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(intr_id);
        // Loads only at count 2, so back can show the ad when it lifts the count to 3.
        if (sellevex_mainActivity.interstitial_count == 2) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        gview = findViewById(R.id.gridView_view);
        gview.setAdapter(new sellevex_adapterClass(this, names_nearestPlaces,icons_nearestPlaces));
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position picks the name, e.g. position 0 gives geo:0,0?q=Hospital. With
                // 0,0 plus q, the maps app runs the search rather than opening at a fixed point.
                searchUri = Uri.parse("geo:0,0?q=" + names_nearestPlaces[position]);
                // Create new map object and send the query to google maps.
                mapIntent = new Intent(Intent.ACTION_VIEW, searchUri);
                // setPackage limits resolution of the intent to that one maps app package.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

            }
        });

    }

    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The counter advances after super.onBackPressed has requested the finish. At 3 it resets
        // to 0, and the ad shows only if it is loaded.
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
