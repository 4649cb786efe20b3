/*
 * Robolectric tests for the launcher splash, Ear_StartingActivity, Ear_ExitActivity and
 * Ear_ThankyouActivity, covering timing, ads, permission requests, outbound links, sharing and
 * back navigation. Most tests build the starting screen through starting(), which runs posted work
 * and empties the queue of started activities, so next() returns only what the test itself
 * triggers. loadingDialogThenOpens and click are static so MainScreenTest can check its settings
 * item the same way. Screens that open outside pages are exercised twice: once with Robolectric's
 * default, where any intent starts, and once with checkActivities(true), where an unresolved
 * intent throws and the screen has to toast instead.
 */
package com.velnoza.autoearpickupcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Splash, starting, exit and thank-you screens (jobs 1-8, 17, 18). */
@RunWith(RobolectricTestRunner.class)
public class StartingScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper runs the work the activity posted during setup, such as ad loads,
     * before the test inspects it. The queue of started activities is emptied afterwards.
     */
    Ear_StartingActivity starting() {
        Ear_StartingActivity activity = Robolectric.setupActivity(Ear_StartingActivity.class);
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Returns the next started intent and removes it from the queue, or null when nothing more was
     * started.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A tap on id shows a loading dialog that stays until the interstitial closes, then opens screen. */
    static void loadingDialogThenOpens(Activity activity, int id, Class<?> screen) {
        // The dialog must be showing and not cancelable, and no screen may have started yet. Only
        // after the looper runs, letting the interstitial close, does the dialog go away and the
        // target screen start.
        click(activity, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String nativeTexts(Activity activity, int container) {
        // This reads the first child of the container, which is the inflated native ad view. It
        // appends each of the five fields' text followed by '|', so the result ends with a
        // trailing '|'.
        ViewGroup unit = (ViewGroup) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.native_ad_title, R.id.native_ad_body, R.id.native_ad_social_context,
                R.id.native_ad_call_to_action, R.id.native_ad_sponsored_label}) {
            texts.append(((TextView) unit.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void launcherSplashOpensStartingScreenAfterTwoSeconds() throws Exception {
        // The launcher activity is resolved through the package manager, so the test follows
        // whichever class the manifest marks as the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        // The time is taken before creation, so the first idle stops 1999 ms after the splash was
        // made, one millisecond short of its two-second delay.
        long created = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ShadowLooper.idleMainLooper(created + 1999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(next(splash));
        // One more millisecond reaches 2000 ms: the starting screen is started and the splash
        // finishes.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Ear_StartingActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startingScreenFillsBannerOnceAndNativeAd() {
        Ear_StartingActivity activity = starting();
        // Setup already loaded the ads, and this second loadAds() still leaves a single child in
        // adsContainer, so the banner is added only once.
        activity.loadAds();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.adsContainer.getChildCount());
        assertTrue(activity.adsContainer.getChildAt(0) instanceof AdView);
        assertEquals("Advertiser|Ad text|Social context|Learn more|Sponsored|", nativeTexts(activity, R.id.native_ad_container_main));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_main).getVisibility());
    }

    @Test
    public void staleNativeAdHidesItsContainerAndOfflineLoadsNone() {
        Ear_StartingActivity activity = starting();
        activity.loadAds();
        // nativeAd is swapped for another instance before the load result is delivered. The result
        // then no longer matches the field, and the screen hides ad_main instead of filling it.
        activity.nativeAd = new NativeAd(activity, "other");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_main).getVisibility());

        // With no active network the screen adds no banner and never creates a native ad.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Ear_StartingActivity offline = starting();
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.linearAds)).getChildCount());
        assertNull(offline.nativeAd);
    }

    @Test
    public void startingScreenAsksForMissingStoragePermissionsOnly() {
        // Both storage permissions are missing on a fresh application, so the screen asks for the
        // two of them with code 1. Once both are granted, it asks for nothing.
        ShadowActivity.PermissionsRequest request = shadowOf(starting()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(starting()).getLastRequestedPermission());
    }

    @Test
    public void startShowsLoadingDialogUntilInterstitialClosesThenOpensMainScreen() {
        loadingDialogThenOpens(starting(), R.id.ivStart, Ear_StartActivity.class);
    }

    @Test
    public void moreAppsAndPrivacyOpenPagesOrToast() {
        Ear_StartingActivity activity = starting();
        // The more-apps and privacy views start view intents whose data is the page address.
        click(activity, R.id.ad_more);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Apps&hl=en", next(activity).getDataString());
        click(activity, R.id.privacy);
        assertEquals("https://apps-privacy.example/privacy-policy.html", next(activity).getDataString());

        // checkActivities(true) makes starting an intent with no matching activity throw. The
        // privacy view then shows the connection toast instead.
        shadowOf(app).checkActivities(true);
        click(activity, R.id.privacy);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesImageAndOpensChooserAndPermissionCodeSixRetries() throws Exception {
        // Storage is granted first, so starting() makes no code-1 request, and the final request
        // check can only see a request made by the code-6 handling.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ear_StartingActivity activity = starting();
        // Sharing writes image.png into the external cache and starts a chooser. Its EXTRA_INTENT
        // carries the store link and a content URI for that file, with read access granted.
        click(activity, R.id.ad_share);
        File image = new File(activity.getExternalCacheDir(), "image.png");
        assertTrue(image.length() > 0);
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The descriptor opened through the content resolver has the file's size, which ties the
        // URI to the written image.
        assertEquals(image.length(), app.getContentResolver().openFileDescriptor(stream, "r").getStatSize());

        // A granted result with code 6 repeats the share. After READ_EXTERNAL_STORAGE is denied,
        // denied and empty results leave a fresh permission request under code 6.
        activity.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[0]);
        assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void rateOpensMarketOrToastsOnBothScreens() {
        Ear_StartingActivity activity = starting();
        // Rating starts a market URI for this package, both from the starting screen's image_rate
        // and from the exit screen's txtPrivacyPolicy.
        click(activity, R.id.image_rate);
        assertEquals("market://details?id=" + app.getPackageName(), next(activity).getDataString());
        Ear_ExitActivity exit = Robolectric.setupActivity(Ear_ExitActivity.class);
        click(exit, R.id.txtPrivacyPolicy);
        assertEquals("market://details?id=" + app.getPackageName(), next(exit).getDataString());

        // When no market activity resolves, each screen toasts a message that begins with a space.
        // The reset between the two checks keeps the first toast from passing the second one.
        shadowOf(app).checkActivities(true);
        click(activity, R.id.image_rate);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(exit, R.id.txtPrivacyPolicy);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnStartingScreenOpensExitScreen() {
        Ear_StartingActivity activity = starting();
        // Back opens the exit screen and finishes the starting screen.
        activity.onBackPressed();
        assertEquals(Ear_ExitActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitScreenFillsNativeAdAndYesGoesToThankYou() {
        Ear_ExitActivity exit = Robolectric.setupActivity(Ear_ExitActivity.class);
        // The exit screen's native ad is delivered through the looper, the same way as on the
        // starting screen.
        ShadowLooper.idleMainLooper();
        assertEquals("Advertiser|Ad text|Social context|Learn more|Sponsored|", nativeTexts(exit, R.id.native_ad_container_exit));
        loadingDialogThenOpens(exit, R.id.btnYes, Ear_ThankyouActivity.class);
    }

    @Test
    public void exitScreenNoAndBackReturnToStartingScreen() {
        Ear_ExitActivity exit = Robolectric.setupActivity(Ear_ExitActivity.class);
        // No and back both return to the starting screen and finish. Each path gets a fresh exit
        // activity because the first one is already finishing.
        click(exit, R.id.btnNo);
        assertEquals(Ear_StartingActivity.class.getName(), next(exit).getComponent().getClassName());
        assertTrue(exit.isFinishing());
        exit = Robolectric.setupActivity(Ear_ExitActivity.class);
        exit.onBackPressed();
        assertEquals(Ear_StartingActivity.class.getName(), next(exit).getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void thankYouOkFinishes() {
        Ear_ThankyouActivity thanks = Robolectric.setupActivity(Ear_ThankyouActivity.class);
        // The thank-you button only finishes the activity.
        click(thanks, R.id.ok);
        assertTrue(thanks.isFinishing());
    }
}
