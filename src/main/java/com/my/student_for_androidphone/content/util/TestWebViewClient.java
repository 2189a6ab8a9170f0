package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps page navigation inside the app's own WebView instead of handing links to a browser.
 */
public class TestWebViewClient extends WebViewClient {

	/** Callers hand in their context; nothing here needs it. */
	public TestWebViewClient(Context context) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
