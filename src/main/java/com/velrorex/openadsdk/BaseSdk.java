package com.velrorex.openadsdk;

/**
 * Common base for per-vendor AdSdkInterface implementations such as AdJustImpl.
 */
public abstract class BaseSdk implements AdSdkInterface {
}
