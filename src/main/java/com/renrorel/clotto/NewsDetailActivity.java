/*
 * Shows one news article in a JavaScript-enabled WebView, taking the URL and title from the intent
 * extras NewsActivity sets, with a banner ad on the same screen. The banner follows the activity's
 * pause, resume and destroy calls. On a certificate error, the first WebViewClient swaps in
 * SSLErrorWebViewClient and reloads the page, and that client explains the error in a dialog and
 * cancels the load.
 */
package com.renrorel.clotto;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NewsDetailActivity extends AppCompatActivity {

    public WebView _webView;
    private AdView _adView;

    /**
     * Forwards the pause to the banner before the activity itself pauses.
     */
    @Override
    public void onPause() {
        if (_adView != null) {
            _adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (_adView != null) {
            _adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (_adView != null) {
            _adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Log.v("...", "\u0e37news !" + getIntent().getStringExtra("news_url"));

        initAdMob();

        // The title and URL come from the extras NewsActivity puts in the intent; a missing extra
        // yields null.
        setTitle(getIntent().getStringExtra("news_title"));

        _webView = (WebView) findViewById(R.id.news_detail_webview);
        WebSettings webSettings = _webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        _webView.loadUrl(getIntent().getStringExtra("news_url"));

        _webView.setWebViewClient(new WebViewClient() {
            // Load errors and HTTP errors are only logged; the WebView keeps showing whatever it
            // rendered.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.v("...", "onReceivedError !" + error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.v("...", "\u0e37onReceivedHttpError error !" + errorResponse);
            }

            // Neither proceeds nor cancels through the handler. Instead it swaps in
            // SSLErrorWebViewClient and loads the same URL again, so a certificate error on the
            // reload goes to that client's dialog.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.v("...", "onReceivedSslError error !" + error);
                _webView.setWebViewClient(new NewsDetailActivity.SSLErrorWebViewClient());
                _webView.loadUrl(getIntent().getStringExtra("news_url"));
            }

            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    /**
     * Maps the certificate's primary error to a message, keeping the generic text for any other
     * code, and shows it in a dialog.
     */
    private class SSLErrorWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

            String message = "SSL Certificate error.";

            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }

            message += " The page can't be opened.";

            final AlertDialog alertDialog = new AlertDialog.Builder(NewsDetailActivity.this).create();
            alertDialog.setTitle("SSL Certificate");
            alertDialog.setMessage(message);
            // Both buttons cancel the request, so neither choice loads the page.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Builds one banner request and reuses that same AdRequest whenever a load fails.
     */
    private void initAdMob() {
        _adView = (AdView) findViewById(R.id.news_detail_banner_ads_view);
        final AdRequest adRequest = new AdRequest.Builder().build();
        _adView.loadAd(adRequest);

        _adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                Log.i("ads", "Fail");
                // Every failure immediately asks again with the same request, with no delay and no
                // limit on attempts.
                _adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("ads", "show");
            }
        });
    }
}
