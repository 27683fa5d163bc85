package com.velrorex.oversea.sdk.module.view;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog that shows a web page, such as the terms or the privacy policy.
 */
public class EMADialog extends Dialog {

    public EMADialog(Activity activity, String url, boolean cancelOnTouchOutside) {
        super(activity);
        WebView webView = new WebView(activity);
        // Links open inside the dialog rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        setContentView(webView);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}
