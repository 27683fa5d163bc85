/*
 * Checks how OpenAdSdk fans out to the ad and analytics vendors by reading the lines each vendor
 * library logs under its own tag: Adjust, FacebookAppEvents and FirebaseAnalytics.
 * activateApplication starts the vendors the resources switch on, adEvent reaches only vendors
 * whose channel is true, and the lifecycle calls are forwarded to Adjust. Tests use the default
 * resources unless @Config selects the mcc001 qualifier, under which Facebook is expected not to
 * start and no push token is expected to reach Adjust.
 */
package com.velrorex.openadsdk;

import static com.velrorex.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OpenAdSdkTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets each named channel to true and leaves the others out; adEvent treats a missing channel
     * as off.
     */
    private static HashMap<String, Boolean> channels(String... on) {
        HashMap<String, Boolean> channels = new HashMap<>();
        for (String channel : on) {
            channels.put(channel, true);
        }
        return channels;
    }

    @Test
    public void activateApplicationStartsTheVendorsSwitchedOn() {
        OpenAdSdk.getInstance().activateApplication(app);

        // The first Adjust line is the start line, built from resource values.
        assertEquals("start: app token abc123token, environment production, secret 7, send in background true",
                logs("Adjust").get(0));
        // Facebook logs one line when it starts, so a count of one means it started and received
        // no event.
        assertEquals(1, logs("FacebookAppEvents").size());
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void aVendorSwitchedOffInResourcesStartsNotAndGetsNoEvent() {
        OpenAdSdk.getInstance().activateApplication(app);
        OpenAdSdk.getInstance().adEvent(activity, channels(AdConstants.FACEBOOK, AdConstants.FIREBASE), "login", new HashMap<>());

        // With Facebook switched off in these resources it logs nothing, even though its channel
        // is on for the event.
        assertTrue(logs("FacebookAppEvents").isEmpty());
        assertEquals(1, logs("FirebaseAnalytics").size());
    }

    @Test
    public void lifecycleHandsFirebasePushTokenToAdjustAndTracksTheSession() {
        OpenAdSdk sdk = OpenAdSdk.getInstance();
        sdk.activateApplication(app);
        sdk.activateActivity(activity);
        sdk.onStart(activity);
        sdk.onStop(activity);

        // The expected line uses the same FirebaseInstanceId token, so the check holds whatever
        // token the library returns.
        assertTrue(logs("Adjust").contains("push token " + FirebaseInstanceId.getInstance().getToken()));
        // onStart must reach Adjust as a resume before onStop reaches it as a pause.
        assertTrue(logs("Adjust").indexOf("session resumed") < logs("Adjust").indexOf("session paused"));
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void withoutFirebaseConfigurationNoPushTokenReachesAdjust() {
        OpenAdSdk.getInstance().activateApplication(app);
        OpenAdSdk.getInstance().activateActivity(activity);

        // Every Adjust line is checked, so a push token line anywhere fails the test.
        for (String line : logs("Adjust")) {
            assertTrue(line, !line.startsWith("push token"));
        }
    }

    @Test
    public void adEventReachesEachVendorWhoseChannelIsOn() {
        OpenAdSdk.getInstance().activateApplication(app);
        HashMap<String, String> map = new HashMap<>();
        map.put("login", "tok1");
        map.put("level", "5");

        OpenAdSdk.getInstance().adEvent(activity, channels(AdConstants.ADJUST, AdConstants.FIREBASE), "login", map);

        // Index 1 skips the start line. The map value stored under the event name (login mapped to
        // tok1) becomes the Adjust event token, and all map entries go along as parameters.
        String tracked = logs("Adjust").get(1);
        assertTrue(tracked, tracked.startsWith("event tok1 ") && tracked.contains("login=tok1") && tracked.contains("level=5"));
        assertTrue(logs("FirebaseAnalytics").get(0).startsWith("event login"));
        // No facebook channel: counted as off.
        assertEquals(1, logs("FacebookAppEvents").size());
    }

    @Test
    public void adjustTracksNothingWithoutATokenUnderTheEventName() {
        OpenAdSdk.getInstance().activateApplication(app);
        HashMap<String, String> map = new HashMap<>();
        map.put("level", "5");

        // The map has no login key, so Adjust has no token for this event and tracks nothing.
        OpenAdSdk.getInstance().adEvent(activity, channels(AdConstants.ADJUST), "login", map);

        for (String line : logs("Adjust")) {
            assertTrue(line, !line.startsWith("event"));
        }
    }

    @Test
    public void installReferrerBroadcastReachesAdjust() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=game"));
        // Idling the main looper delivers the broadcast before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logs("Adjust").contains("install referrer utm_source=game"));
    }
}
