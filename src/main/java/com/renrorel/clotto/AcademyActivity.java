/*
 * Shows content records fetched from a web service, grouped under section headers, and runs the
 * ads and analytics for this screen. onCreate builds the list, the progress dialog and the
 * screen-view hit, then connectWebService loads JSON. A reply with errno 0 is parsed and handed to
 * initRecycler, which flattens it into one content list plus header positions. A network failure
 * opens a retry dialog that calls connectWebService again. A normal launch loads the banner at
 * once, while a launch flagged isFromNoti goes through a stored counter that picks either an
 * interstitial or the banner.
 */
package com.renrorel.clotto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.renrorel.clotto.Mobel.AcademyModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcademyActivity extends AppCompatActivity {

    public RecyclerView mRecyclerView;
    public AcademyAdapter mAllAcademyAdapter;
    public AcademySectionAdapter mAcademySectionAdapter;
    /**
     * Static and replaced on every connectWebService call, so it holds the client of the latest
     * request, retries included.
     */
    public static AsyncHttpClient client;
    public ProgressDialog _progressDialog;
    private Tracker _tracker;
    /**
     * Stays null until initAdMob runs, which on the interstitial path is only after that ad fails
     * or closes; the lifecycle methods check for null for this reason.
     */
    private AdView _adView;
    private InterstitialAd _interstitialAds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academy);
        setTitle("เลขสำนักดัง");


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager( new LinearLayoutManager(this));
        initBackNavigation();
        initProgressDialog();
        initGoogleAnalytics();

        connectWebService();

        // The extra defaults to false, so any launch that doesn't set it takes the plain banner
        // path.
        if(getIntent().getBooleanExtra("isFromNoti", false)) {
            showGoogleAds();
        } else {
            initAdMob();
        }


    }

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
        if (_adView != null) {
            _adView.destroy();
        }
        super.onDestroy();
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

    private void initBackNavigation() {
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initProgressDialog() {

        _progressDialog = new ProgressDialog(this);
        _progressDialog.setMessage("กำลังโหลดข้อมูล...");
        // Back can close the spinner, but the request keeps running and its callbacks still
        // dismiss it.
        _progressDialog.setCancelable(true);
    }

    private void initAdMob() {
        // โฆษณา Google Admob
        _adView = (AdView) findViewById(R.id.academy_banner_ads_view);
        final AdRequest adRequest = new AdRequest.Builder().build();
        _adView.loadAd(adRequest);
        _adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.i("ads", "Fail");
                // Reloads with the same request right after each failure, so loading repeats until
                // one succeeds or the activity ends.
                _adView.loadAd(adRequest);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("ads", "show");
            }
        });
        // END โฆษณา Google Admob
    }

    private void initInterstitialAds() {
        // Create an ad.
        _interstitialAds = new InterstitialAd(this);
        _interstitialAds.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        _interstitialAds.loadAd(adRequest);
        // Set the AdListener.
        _interstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The interstitial is shown as soon as it loads, and the banner is only loaded
                // after it closes or fails to load.
                _interstitialAds.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                initAdMob();
            }

            @Override
            public void onAdClosed() {
                initAdMob();
            }
        });
    }

    private void initGoogleAnalytics() {
        // Obtain the shared Tracker instance.
        CLottoApplication application = (CLottoApplication) getApplication();
        _tracker = application.getDefaultTracker();
        // The screen name is set on the shared tracker before the hit, so this screen view is
        // reported under that name.
        _tracker.setScreenName("AcademyActivity");
        _tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    private void initRecycler(List<AcademyModel.AcademyRecord> listAcademy) {
        // region SectionView
        List<AcademySectionAdapter.Section> sections = new ArrayList<AcademySectionAdapter.Section>();
        List<AcademyModel.AcademyRecord.ContentRecord> listOfAcademy = new ArrayList<>();

        // Counts content items added so far, so each section's position is the index of its first
        // item in the flat list. With two records holding 2 and 3 items, the sections sit at 0 and
        // 2 and the flat list has 5 items.
        int itemPosition = 0;
        for (int c = 0; c < listAcademy.size(); c++) {
            // A record with no content still gets a section, at the same position as the next
            // record's section.
            sections.add(new AcademySectionAdapter.Section(itemPosition, listAcademy.get(c).getTitle()));
            for (int c2 = 0; c2 < listAcademy.get(c).getContent().size(); c2++) {
                AcademyModel.AcademyRecord.ContentRecord content = listAcademy.get(c).getContent().get(c2);
                listOfAcademy.add(content);
                itemPosition++;
            }
        }

        mAllAcademyAdapter = new AcademyAdapter(listOfAcademy, getApplicationContext(), this);
        mRecyclerView.setAdapter(mAllAcademyAdapter);

        // Sized to the section count so toArray fills this array instead of making a new one.
        AcademySectionAdapter.Section[] dummy = new AcademySectionAdapter.Section[sections.size()];
        // The section adapter wraps the content adapter, and setting it below replaces the content
        // adapter on the view.
        mAcademySectionAdapter = new AcademySectionAdapter(this, R.layout.section, R.id.section_text, mAllAcademyAdapter);
        mAcademySectionAdapter.setSections(sections.toArray(dummy));
        // Set the section adapter on the RecyclerView
        mRecyclerView.setAdapter(mAcademySectionAdapter);
    }


    public void connectWebService() {
        // Shown on every call, retries included; each callback path dismisses it.
        _progressDialog.show();
        // The script name is appended straight to the main_url resource with no separator added.
        final String URL = getResources().getString(R.string.main_url) + "hint_lottery_other.php";
        client = new AsyncHttpClient();
        client.get(URL, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {

                _progressDialog.dismiss();

                try {
                    // A missing metadata object or errno throws JSONException, which is only
                    // printed, so nothing is displayed.
                    JSONObject metaData = response.getJSONObject("metadata");
                    int errno = metaData.getInt("errno");

                    // A nonzero errno only dismisses the spinner; no list is built and no message
                    // is shown.
                    if (errno == 0) {

                        Gson gson = new Gson();
                        // Gson parses the whole reply into the model, while dataList is read
                        // separately only to toggle the empty-state label.
                        AcademyModel hint = gson.fromJson(response.toString(), AcademyModel.class);

                        JSONArray dataList = response.getJSONArray("dataList");
                        if(dataList.length() == 0) {
                            findViewById(R.id.academy_alerttitle).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.academy_alerttitle).setVisibility(View.GONE);
                        }

                        initRecycler(hint.getAcademyRecord());

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure with no body to read, as when offline, is reported in this form.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // Dismissed before the finishing check so the spinner closes even when no dialog
                // follows.
                _progressDialog.dismiss();
                // A screen that was left shows no dialog.
                if (isFinishing()) return;

                AlertDialog alertDialog = new AlertDialog.Builder(AcademyActivity.this).create();
                alertDialog.setTitle("เกิดเหตุขัดข้อง");
                alertDialog.setMessage("กรุณาเชื่อมต่ออินเตอร์เน็ตใหม่อีกครั้ง");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "ลองใหม่",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts a new request, which shows the progress dialog again,
                                // then closes this alert.
                                connectWebService();
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }

        });
    }


    private void showGoogleAds() {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Defaults to 5, so the first notification launch shows an interstitial. After that the
        // count goes 0 to 5 over the next five launches with the banner, and the sixth shows the
        // interstitial again.
        int currentCount = prefs.getInt("pref_count_to_show_admob", 5);
        if(currentCount >= 5) {
            editor.putInt("pref_count_to_show_admob", 0);
            // commit writes the counter at once, before any ad starts loading.
            editor.commit();
            initInterstitialAds();
        } else {
            currentCount++;
            editor.putInt("pref_count_to_show_admob", currentCount);
            editor.commit();
            initAdMob();
        }
    }


}
