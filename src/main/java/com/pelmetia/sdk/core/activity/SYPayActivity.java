package com.pelmetia.sdk.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Test mode's pay page: the server's pay form (extra "data") for the order in extra
 * "ordernumber".
 */
public class SYPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is the order number.
		setTitle(getIntent().getStringExtra("ordernumber"));
		WebView webView = new WebView(this);
		// With a WebViewClient set, links in the form open in this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// The HTML comes from the intent and is not fetched, and it has no base URL.
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("data"), "text/html", "UTF-8", null);
	}
}
