package com.velrorex.openadsdk;

import android.app.Activity;
import android.app.Application;

/**
 * Common base for per-vendor AdSdkInterface implementations such as AdJustImpl.
 */
public abstract class BaseSdk implements AdSdkInterface {

    // A vendor overrides the lifecycle calls it acts on; the others do nothing.

    @Override
    public void activateApplication(Application application) {
    }

    @Override
    public void activateActivity(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }
}
