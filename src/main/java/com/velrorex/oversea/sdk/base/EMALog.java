package com.velrorex.oversea.sdk.base;

import com.velrorex.openadsdk.EMAAdLog;

/**
 * The oversea SDK's name for the shared logger: EMALog.i and the others are EMAAdLog's static
 * methods, so the caller frame that genTag reads stays the same.
 */
public class EMALog extends EMAAdLog {
}
