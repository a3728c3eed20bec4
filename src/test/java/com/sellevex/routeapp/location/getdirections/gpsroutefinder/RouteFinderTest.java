/*
 * Drives the app under Robolectric as a user would. It resolves the launcher activity from the
 * package manager, clicks views, and builds each next activity from the intent the previous one
 * recorded. It checks texts, dialogs, outgoing intents and the shared interstitial counter. reset
 * runs before every test and zeroes that static counter, which otherwise keeps its value across
 * tests in the same process. The helpers chain: menu grants fine location, launches the app and
 * clicks Start, then follow opens the menu screen.
 */
package com.sellevex.routeapp.location.getdirections.gpsroutefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What each screen does, started from the manifest's launcher and followed as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class RouteFinderTest {
    /**
     * Package that the navigation and map search intents must be addressed to.
     */
    static final String MAPS = "com.google.android.apps.maps";
    Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        sellevex_mainActivity.interstitial_count = 0;
    }

    sellevex_mainActivity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible; the cast holds only while the
        // launcher activity is the main screen.
        return (sellevex_mainActivity) Robolectric.buildActivity(start, launch).setup().get();
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started intent can be
        // followed once; the class name is checked before building so a wrong target fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    sellevex_buttonActivity menu() throws Exception {
        // Granting before the click makes Start open the menu instead of asking for the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sellevex_mainActivity start = launch();
        start.findViewById(R.id.start).performClick();
        return follow(start, sellevex_buttonActivity.class);
    }

    static Intent next(Activity activity) {
        // Returns null once every recorded intent has been taken.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets an app of the device handle this address. */
    void handle(String uri) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "device.app";
        handler.activityInfo.name = "device.app.View";
        // Registers a made-up device activity for this exact view intent, so with activity
        // checking on it can be started instead of failing to resolve.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    static boolean adLoaded(Activity activity) throws Exception {
        // getDeclaredField looks only at the activity's own class, so the field must be declared
        // there, not inherited.
        Field ad = activity.getClass().getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        return ((InterstitialAd) ad.get(activity)).isLoaded();
    }

    @Test
    public void startOpensTheLauncherThroughTheApplication() throws Exception {
        sellevex_mainActivity start = launch();
        assertTrue(start.getApplication() instanceof sellevex_someFirstClass);
        int[] ids = {R.id.start, R.id.rate, R.id.more, R.id.privacy};
        String[] texts = {"Start", "Rate Us", "More Apps", "Privacy Policy"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((Button) start.findViewById(ids[i])).getText().toString());
        }
        assertTrue(start.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void startButtonAsksForFineLocationUntilGrantedThenOpensTheMenu() throws Exception {
        sellevex_mainActivity start = launch();
        start.findViewById(R.id.start).performClick();
        // Without the grant, the click requests fine location with request code 1; the intent that
        // request records has no component, so no screen of the app was started.
        assertEquals(1, shadowOf(start).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(next(start).getComponent());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start.findViewById(R.id.start).performClick();
        follow(start, sellevex_buttonActivity.class);
    }

    @Test
    public void rateUsAndMoreAppsOpenTheStoreAppOrElseItsWebPage() throws Exception {
        String id = "details?id=" + app.getPackageName();
        // With activity checking on, only intents that resolve can start. At first only the web
        // page is handled, so Rate Us falls back to it; once the market address is handled too,
        // More Apps opens that one.
        shadowOf(app).checkActivities(true);
        handle("http://play.google.com/store/apps/" + id);
        sellevex_mainActivity start = launch();
        start.findViewById(R.id.rate).performClick();
        assertEquals("http://play.google.com/store/apps/" + id, next(start).getDataString());

        handle("market://" + id);
        start.findViewById(R.id.more).performClick();
        assertEquals("market://" + id, next(start).getDataString());
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() throws Exception {
        sellevex_mainActivity start = launch();
        start.findViewById(R.id.privacy).performClick();
        assertEquals("https://privacy.example/policy", next(start).getDataString());
    }

    @Test
    public void backAsksToQuitYesGoesHomeNoStays() throws Exception {
        sellevex_mainActivity start = launch();
        start.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        // Cancel must dismiss the quit dialog without finishing or starting anything; Yes then
        // sends the user to the home screen in a new task.
        quit.findViewById(R.id.cancel).performClick();
        assertFalse(quit.isShowing());
        assertFalse(start.isFinishing());
        assertNull(next(start));

        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent home = next(start);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void menuOffersLocationSettingsWhenAProviderIsOff() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        menu();
        // With both providers on, no alert dialog is raised.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Each menu call launches a fresh start screen. With the network provider off, the new
        // menu shows the GPS alert; its positive button opens location settings once the main
        // looper runs, and on the third launch the negative button dismisses it.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        sellevex_buttonActivity menu = menu();
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your Mobile GPS is OFF", shadowOf(gps).getTitle().toString());
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(menu).getAction());

        menu();
        gps = ShadowAlertDialog.getLatestAlertDialog();
        gps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gps.isShowing());
    }

    @Test
    public void destinationNavigatesToTheTypedTextAndRefusesAnEmptyOne() throws Exception {
        sellevex_buttonActivity menu = menu();
        menu.findViewById(R.id.destination).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty field gives a toast, keeps the dialog open and starts nothing.
        dialog.findViewById(R.id.okbutton).performClick();
        assertEquals("Please Enter A Destination", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(next(menu));

        ((EditText) dialog.findViewById(R.id.edittext)).setText("Central Park & 5th Ave #2");
        dialog.findViewById(R.id.okbutton).performClick();
        Intent navigate = next(menu);
        assertEquals("google.navigation", navigate.getScheme());
        assertEquals("q=Central Park & 5th Ave #2", navigate.getData().getSchemeSpecificPart());
        assertEquals(MAPS, navigate.getPackage());
        assertFalse(dialog.isShowing());

        menu.findViewById(R.id.destination).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nearbyPlacesShowsEachCategoryWithItsOwnIconAndSearchesMapsForIt() throws Exception {
        sellevex_buttonActivity menu = menu();
        menu.findViewById(R.id.nearestplaces).performClick();
        sellevex_useNearPlaces places = follow(menu, sellevex_useNearPlaces.class);
        GridView grid = places.findViewById(R.id.gridView_view);
        // There are 29 categories, one cell each; collecting the icon resource ids in a set and
        // expecting 29 proves that no two cells share an icon.
        assertEquals(29, grid.getAdapter().getCount());
        Set<Integer> icons = new HashSet<>();
        for (int i = 0; i < 29; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(sellevex_useNearPlaces.names_nearestPlaces[i], ((TextView) cell.findViewById(R.id.place_name)).getText().toString());
            icons.add(shadowOf(((ImageView) cell.findViewById(R.id.place_icon)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(29, icons.size());

        // Clicking the last cell, index 28, searches maps around 0,0 for its label, Railway
        // Station.
        grid.performItemClick(null, 28, 28);
        Intent search = next(places);
        assertEquals("geo:0,0?q=Railway Station", search.getDataString());
        assertEquals(MAPS, search.getPackage());
    }

    @Test
    public void locationFinderShowsTheLastFixOrTheFirstOneThatArrives() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        sellevex_buttonActivity menu = menu();
        menu.findViewById(R.id.locationfind).performClick();
        sellevex_locationFinderActivity finder = follow(menu, sellevex_locationFinderActivity.class);
        TextView text = finder.findViewById(R.id.location_text);
        // No fix is known yet, so the screen waits and listens to the enabled providers.
        assertTrue(text.getText().toString().startsWith("Waiting"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        shadowOf(locations).simulateLocation(fix);
        // Idling the main looper delivers the simulated fix to the listener, which writes both
        // coordinates.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.getText().toString().contains("48.8584"));
        assertTrue(text.getText().toString().contains("2.2945"));

        // A second finder now gets that fix as the last known one and shows it at once, with no
        // wait.
        menu.findViewById(R.id.locationfind).performClick();
        finder = follow(menu, sellevex_locationFinderActivity.class);
        assertTrue(((TextView) finder.findViewById(R.id.location_text)).getText().toString().contains("Latitude: 48.8584"));
    }

    @Test
    public void theThirdCountedActionShowsTheInterstitialLoadedAtTwo() throws Exception {
        sellevex_buttonActivity menu = menu();
        // By the time menu returns the count is 1, and the menu screen's interstitial is not
        // loaded.
        assertEquals(1, sellevex_mainActivity.interstitial_count);
        assertFalse(adLoaded(menu));
        // Nearby Places raises the count to 2, so the places screen's interstitial is loaded; its
        // back press brings the count to 3 and then to 0, leaving the ad no longer loaded.
        menu.findViewById(R.id.nearestplaces).performClick();
        assertEquals(2, sellevex_mainActivity.interstitial_count);
        sellevex_useNearPlaces places = follow(menu, sellevex_useNearPlaces.class);
        assertTrue(adLoaded(places));
        places.onBackPressed();
        assertFalse(adLoaded(places));
        assertEquals(0, sellevex_mainActivity.interstitial_count);

        // The location finder and destination clicks count 1 and 2 even though the dialog is
        // cancelled; the menu's back press makes 3, which resets the count to 0.
        menu.findViewById(R.id.locationfind).performClick();
        menu.findViewById(R.id.destination).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(2, sellevex_mainActivity.interstitial_count);
        menu.onBackPressed();
        assertEquals(0, sellevex_mainActivity.interstitial_count);
    }
}
