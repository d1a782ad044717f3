/*
 * Sets up notifications, then shows a WebView filling the screen.
 */
package ru.selrano.nfermer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The app's start, and where a tapped alert opens its "url".
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationSender.initNotifications(this);

        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // A plain launch carries no "url" extra, so the view stays blank; an alert's intent
        // supplies the page to load.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
