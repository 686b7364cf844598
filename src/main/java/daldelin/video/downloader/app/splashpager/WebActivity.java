/*
 * Shows one of two pages from string resources in a WebView, chosen by the "url" extra: "pp" opens
 * the privacy policy link and "tos" opens the terms link.
 */
package daldelin.video.downloader.app.splashpager;

import daldelin.video.downloader.app.R;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web_doc);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // passing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Any other value, or no extra at all, leaves the WebView empty.
        if ("pp".equals(url)) {
            webView.loadUrl(getString(R.string.privacy_policy_link));
        } else if ("tos".equals(url)) {
            webView.loadUrl(getString(R.string.terms_link));
        }
    }
}
