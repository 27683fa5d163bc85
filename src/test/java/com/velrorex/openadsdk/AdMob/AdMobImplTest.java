/*
 * Tests AdMobImpl's load-and-show cycle by recording each callback as a string in events and
 * comparing the whole sequence. The ad has finished loading by the time the constructor returns,
 * so isReady can be checked at once. A second show after the ad is used, or a show after a failed
 * load, must report failedToShow -1.
 */
package com.velrorex.openadsdk.AdMob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobImplTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /**
     * The first callback set covers loading and the second covers showing and rewards; both append
     * to the same list, so their relative order is kept.
     */
    private AdMobImpl load(String adUnitId) {
        return new AdMobImpl(activity, adUnitId, "user-42", new AdMobImpl.AdCallBack() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                events.add("failedToLoad " + errorCode);
            }
        }, new AdMobCallBack() {
            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onUserEarnedAd() {
                events.add("earned");
            }

            @Override
            public void onAdFailedToShow(int errorCode) {
                events.add("failedToShow " + errorCode);
            }
        });
    }

    @Test
    public void aLoadedAdShowsOnceAndRewards() {
        AdMobImpl ad = load("ca-app-pub-1/2");
        assertTrue(ad.isReady());

        ad.showAd(activity);
        ad.showAd(activity);

        // The reward comes before the close, and the repeated show fails instead of showing again.
        assertEquals(List.of("loaded", "earned", "closed", "failedToShow -1"), events);
        assertFalse(ad.isReady());
    }

    @Test
    public void anEmptyAdUnitFailsToLoadAndCannotShow() {
        // An empty ad unit id makes the load fail with code 1.
        AdMobImpl ad = load("");
        ad.showAd(activity);

        assertEquals(List.of("failedToLoad 1", "failedToShow -1"), events);
    }
}
