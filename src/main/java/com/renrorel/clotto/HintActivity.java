/*
 * Fetches the coming draw's hint numbers from the server and fills one text view per hint kind. If
 * the request fails, a dialog opens whose retry button calls connectWebService again. onCreate
 * calls connectWebService after setContentView because the success handler looks up views in that
 * layout. showNumbers joins each JSON array into one string with two spaces between entries.
 */
package com.renrorel.clotto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the hint numbers of the coming draw: three upper, two upper and two lower digits.
 */
public class HintActivity extends AppCompatActivity {

    public static AsyncHttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);
        setTitle("ใบ้หวย");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        connectWebService();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void connectWebService() {
        String url = getResources().getString(R.string.main_url) + "hint_detail.php";
        // A new client is made on every call, retries included, and stored in the static field, so
        // the field holds the client of the latest request.
        client = new AsyncHttpClient();
        client.get(url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A missing array stops the ones after it, as on the home screen.
                try {
                    showNumbers(R.id.hint_three_upcase, response.getJSONArray("three_upcase"));
                    showNumbers(R.id.hint_two_upcase, response.getJSONArray("two_upcase"));
                    showNumbers(R.id.hint_two_lower, response.getJSONArray("two_lower"));
                } catch (JSONException e) {
                    // Do nothing
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure with no body to read, as when offline, is reported in this form.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A screen that was left shows no dialog.
                if (isFinishing()) return;
                // The dialog is built on the activity, which is why the isFinishing check above
                // must come before show().
                AlertDialog alertDialog = new AlertDialog.Builder(HintActivity.this).create();
                alertDialog.setTitle("เกิดเหตุขัดข้อง");
                alertDialog.setMessage("กรุณาเชื่อมต่ออินเตอร์เน็ตใหม่อีกครั้ง");
                // Retry starts a fresh request before it dismisses this dialog; if that request
                // fails too, it opens a dialog of its own.
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "ลองใหม่", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        connectWebService();
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Puts two spaces between entries with none at either end: ["12","34"] gives "12  34", and an
     * empty array sets the view to empty text.
     */
    private void showNumbers(int viewId, JSONArray numbers) throws JSONException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < numbers.length(); i++) {
            text.append(i == 0 ? "" : "  ").append(numbers.getString(i));
        }
        ((TextView) findViewById(viewId)).setText(text);
    }
}
