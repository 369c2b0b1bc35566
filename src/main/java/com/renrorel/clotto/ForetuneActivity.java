/*
 * Opens a screen whose web view loads the fortune page: a fixed page name appended to the main_url
 * string resource, with an up arrow in the action bar that closes the screen.
 */
package com.renrorel.clotto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows the fortune page from the server.
 */
public class ForetuneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foretune);
        setTitle("ดูดวง");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = (WebView) findViewById(R.id.foretune_webview);
        // The page name is joined with no separator, so main_url must end with a slash for it to
        // form a path.
        webView.loadUrl(getResources().getString(R.string.main_url) + "foretune.php");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow turned on in onCreate arrives here and only finishes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
