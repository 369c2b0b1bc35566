/*
 * Runs the app's home screen: buttons that open the other screens, a toggle that streams an
 * internet radio station through a MediaPlayer, and startup tasks that onCreate runs in a fixed
 * order. On start it loads the day's date, hint number arrays and an optional radio address from
 * the web service, asks the server whether a newer version exists, and counts launches before
 * offering a rating prompt. Two buttons may first show an interstitial ad, whose close callback
 * then opens the screen recorded in _selectType. Counters for ads, update prompts and rate prompts
 * persist in SharedPreferences between launches. A push notification handler stores a routing key
 * in a static field, which openActivityFromNoti or onNewIntent reads once and clears.
 */
package com.renrorel.clotto;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    /**
     * Stream address. It is set in initParameter and may be replaced by the web service's
     * radio_url, so it must be set before initializeMediaPlayer reads it.
     */
    private String _radioUrl;
    /**
     * Current player. It is replaced with a new instance after every release, so no reference to
     * an old one may be kept across stopPlaying or a radio_url update.
     */
    private MediaPlayer _player;
    private Tracker _tracker;
    private RelativeLayout _loadingLayout;
    /**
     * These clients are held in static fields, so each call of connectWebService or
     * requestCheckingVersion overwrites the client from the previous call.
     */
    public static AsyncHttpClient client;
    public static AsyncHttpClient _versionClient;
    /**
     * Date text from the web service. It stays null until a response with a date arrives, and
     * RunningActivity receives that null if its button is tapped sooner.
     */
    private String _dateString;
    private InterstitialAd _interstitialAds;
    private AdView _adView;
    /**
     * Static, so a key set by the notification handler survives until an activity instance reads
     * it. Null means no routing is pending.
     */
    private static String _hintNotiType;
    /**
     * Last tapped button. It is read after an ad closes, or when the ad is skipped, to decide
     * which screen to open.
     */
    private ButtonType _selectType;
    private Button _radioButton;
    /**
     * Filled by connectWebService with the hint arrays under their response keys. It is empty
     * until a response is parsed.
     */
    public Map<String, JSONArray> hintDict;
    /**
     * FORETUNE, NEWS and RADIO are recorded too, but they have no case in either switch, so they
     * never open a screen after an ad.
     */
    public enum ButtonType {
        HINT, RUNNING, HINT_OTHERS, RADIO, CHECKING, FORETUNE, NEWS
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the menu that holds the settings action.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the settings item is handled here; every other id goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.setting_action_button) {
            _tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("HomeActivity_Event")
                    .setAction("tapSettingButton")
                    .build());
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Answers and Crashlytics are registered with Fabric first, so both are running for every
        // later step of onCreate.
        Fabric.with(this, new Answers());
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_home);

        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The ad counter is set to its threshold of 5 on every launch, so the first eligible tap
        // after a launch shows the interstitial if one is loaded.
        editor.putInt("pref_count_to_show_admob", 5);
        editor.commit();

        // Order matters. initParameter must run before initializeMediaPlayer, which reads
        // _radioUrl, and before connectWebService, whose response writes into hintDict and may
        // rebuild _player. openActivityFromNoti runs last, after the views and tracker exist.
        initView();
        initParameter();
        initInterstitialAds();
        initGoogleAnalytics();
        initOneSignal();
        initializeMediaPlayer();
        connectWebService();
        requestCheckingVersion();
        checkCurrentVersion();
        checkAppLaunchAmount();
        openActivityFromNoti();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Facebook app events are told the app left the foreground; onResume activates them again.
        AppEventsLogger.deactivateApp(this);
        if (_adView != null) {
            _adView.pause();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        AppEventsLogger.activateApp(this);
        if (_adView != null) {
            _adView.resume();
        }
    }

    @Override
    public void onDestroy() {

        // The null check skips a banner that was never created. _player is non-null here because
        // onCreate builds it and every release is followed by a rebuild.
        if (_adView != null) {
            _adView.destroy();
        }
        _player.release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Handles a notification opened while this activity already exists and receives a new
        // intent. The stored key picks the screen, and clearing it afterwards stops the same
        // routing from repeating on a later intent. Unknown keys open nothing but are still
        // cleared.
        if (_hintNotiType != null) {
            if (_hintNotiType.equals("hint")) {
                Intent intentHint = new Intent(this, HintActivity.class);
                intentHint.putExtra("isFromNoti", true);
                startActivity(intentHint);
            } else if (_hintNotiType.equals("running")) {
                Intent intentRunning = new Intent(this, RunningActivity.class);
                startActivity(intentRunning);
            } else if (_hintNotiType.equals("hintOthers")) {
                Intent intentAcademy = new Intent(this, AcademyActivity.class);
                intentAcademy.putExtra("isFromNoti", true);
                startActivity(intentAcademy);
            } else if (_hintNotiType.equals("lotto")) {
                Intent intentChecking = new Intent(this, CheckingActivity.class);
                startActivity(intentChecking);
            }
            _hintNotiType = null;
        }
    }

    /**
     * Called at the end of onCreate for a notification tapped before this activity started. It
     * uses the same keys and clearing as onNewIntent, except that its lotto case also marks
     * CheckingActivity as opened from a notification.
     */
    private void openActivityFromNoti() {

        if (_hintNotiType != null) {
            if (_hintNotiType.equals("hint")) {
                Intent intentHint = new Intent(this, HintActivity.class);
                intentHint.putExtra("isFromNoti", true);
                startActivity(intentHint);
            } else if (_hintNotiType.equals("running")) {
                Intent intentRunning = new Intent(this, RunningActivity.class);
                startActivity(intentRunning);
            } else if (_hintNotiType.equals("hintOthers")) {
                Intent intentAcademy = new Intent(this, AcademyActivity.class);
                intentAcademy.putExtra("isFromNoti", true);
                startActivity(intentAcademy);
            } else if (_hintNotiType.equals("lotto")) {
                Intent intentChecking = new Intent(this, CheckingActivity.class);
                intentChecking.putExtra("isFromNoti", true);
                startActivity(intentChecking);
            }
            _hintNotiType = null;
        }
    }

    /**
     * Binds each home button to an analytics event plus navigation. Every listener records its
     * button in _selectType before anything else, so an ad callback can later open the matching
     * screen.
     */
    private void initView() {

        Button hintButton = (Button) findViewById(R.id.hintButton);
        Button runningButton = (Button) findViewById(R.id.runningButton);
        Button foretuneButton = (Button) findViewById(R.id.foretuneButton);
        Button newsButton = (Button) findViewById(R.id.newsButton);
        Button academyButton = (Button) findViewById(R.id.academyButton);
        _radioButton = (Button) findViewById(R.id.radioButton);
        Button checkButton = (Button) findViewById(R.id.checkButton);
        _loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("HomeActivity_Event")
                        .setAction("tapHintButton")
                        .build());
                _selectType = ButtonType.HINT;
                // A tap goes through showInterstitialAds only when an ad is already loaded, and
                // that method may still skip the ad. With nothing loaded, the screen opens at
                // once.
                if (_interstitialAds.isLoaded()) {
                    showInterstitialAds();
                } else {
                    Intent intent = new Intent(HomeActivity.this, HintActivity.class);
                    intent.putExtra("isFromNoti", false);
                    startActivity(intent);
                }
            }
        });
        runningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("HomeActivity_Event")
                        .setAction("tapRunningButton")
                        .build());
                _selectType = ButtonType.RUNNING;
                Intent intent = new Intent(HomeActivity.this, RunningActivity.class);
                intent.putExtra("date", _dateString);
                startActivity(intent);
            }
        });
        foretuneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("HomeActivity_Event")
                        .setAction("tapForetuneButton")
                        .build());
                _selectType = ButtonType.FORETUNE;
                Intent intent = new Intent(HomeActivity.this, ForetuneActivity.class);
                intent.putExtra("isFromNoti", false);
                startActivity(intent);
            }
        });
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("HomeActivity_Event")
                        .setAction("tapNewsButton")
                        .build());
                _selectType = ButtonType.NEWS;
                Intent intent = new Intent(HomeActivity.this, NewsActivity.class);
                intent.putExtra("isFromNoti", false);
                startActivity(intent);
            }
        });
        academyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("HomeActivity_Event")
                        .setAction("tapAcademyButton")
                        .build());
                _selectType = ButtonType.HINT_OTHERS;
                if (_interstitialAds.isLoaded()) {
                    showInterstitialAds();
                } else {
                    Intent intent = new Intent(HomeActivity.this, AcademyActivity.class);
                    intent.putExtra("isFromNoti", false);
                    startActivity(intent);
                }
            }
        });
        _radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("HomeActivity_Event")
                        .setAction("tapRadioButton")
                        .build());
                _selectType = ButtonType.RADIO;
                // The button toggles on isPlaying. While the stream is still preparing,
                // startPlaying keeps the button disabled, so a second tap cannot start another
                // prepare.
                if (!_player.isPlaying()) {
                    Log.i("fff", "playing");
                    startPlaying();
                } else {
                    stopPlaying();
                }
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("HomeActivity_Event")
                        .setAction("tapCheckingButton")
                        .build());
                _selectType = ButtonType.CHECKING;
                Intent intent = new Intent(HomeActivity.this, CheckingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initParameter() {

        hintDict = new HashMap<>();
        // Default stream used until a web service response supplies radio_url.
        _radioUrl = "http://prdonline.prd.go.th:8216/;stream.mp3";
    }

    private void initGoogleAnalytics() {

        // The tracker comes from the application class. Every click listener and dialog here sends
        // its events through it, and it is set before the user can tap anything because onCreate
        // finishes first.
        _tracker = ((CLottoApplication) getApplication()).getDefaultTracker();
        _tracker.setScreenName("HomeActivity");
        _tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void initInterstitialAds() {

        // Each call builds a fresh InterstitialAd and starts loading it. onAdClosed calls this
        // again, so a new ad is loading for the next tap after one has been shown.
        _interstitialAds = new InterstitialAd(this);
        _interstitialAds.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        _interstitialAds.loadAd(adRequest);
        _interstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                initInterstitialAds();
                // After the ad is dismissed, the screen chosen before it was shown opens; types
                // without a case open nothing. These intents carry no isFromNoti extra.
                switch (_selectType) {
                    case HINT: {
                        Intent intent = new Intent(HomeActivity.this, HintActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case RUNNING: {
                        Intent intent = new Intent(HomeActivity.this, RunningActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case HINT_OTHERS: {
                        Intent intent = new Intent(HomeActivity.this, AcademyActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case CHECKING: {
                        Intent intent = new Intent(HomeActivity.this, CheckingActivity.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });
    }

    private void showInterstitialAds() {

        // The interstitial is shown at most once every few taps; otherwise the target screen opens directly
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Traced from onCreate's reset to 5: the first eligible tap reads 5, stores 0 and shows
        // the ad. The next five taps read 0 to 4, store 1 to 5 and open the screen directly. The
        // seventh reads 5 and shows the ad again, so one ad is shown per six eligible taps.
        int clickCount = sharedPreferences.getInt("pref_count_to_show_admob", 5);
        if (clickCount >= 5) {
            editor.putInt("pref_count_to_show_admob", 0);
            editor.commit();
            // In this branch, navigation waits for onAdClosed, which opens the screen from
            // _selectType.
            _interstitialAds.show();
        } else {
            editor.putInt("pref_count_to_show_admob", ++clickCount);
            editor.commit();
            switch (_selectType) {
                case HINT: {
                    Intent intent = new Intent(HomeActivity.this, HintActivity.class);
                    startActivity(intent);
                    break;
                }
                case RUNNING: {
                    Intent intent = new Intent(HomeActivity.this, RunningActivity.class);
                    startActivity(intent);
                    break;
                }
                case HINT_OTHERS: {
                    Intent intent = new Intent(HomeActivity.this, AcademyActivity.class);
                    startActivity(intent);
                    break;
                }
                case CHECKING: {
                    Intent intent = new Intent(HomeActivity.this, CheckingActivity.class);
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    private void initOneSignal() {

        // The handler class below receives taps on notifications and stores their routing key.
        OneSignal.startInit(this).setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler()).init();
    }

    private void initAdMob() {
    }

    private void initializeMediaPlayer() {

        // A new player gets the current _radioUrl as its data source. If that throws, the
        // exception is only printed.
        _player = new MediaPlayer();
        try {
            _player.setDataSource(_radioUrl);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Buffering progress is only logged. It does not control the loading overlay, which
        // onPrepared hides.
        _player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Log.i("Buffering", "" + percent);
            }
        });
    }

    public void connectWebService() {

        // Fetches the day's data. The response handler updates views directly and may rebuild the
        // player.
        String urlString = getResources().getString(R.string.main_url) + "hint_detail.php";
        client = new AsyncHttpClient();
        client.get(urlString, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // The date label is set first. A response without "date" throws here and skips
                    // every later field, including the radio address and the hint arrays.
                    TextView dateView = (TextView) findViewById(R.id.home_date_title);
                    dateView.setText(response.getString("date"));
                    if (response.has("date")) {
                        _dateString = response.getString("date");
                    }
                    if (response.has("radio_url")) {
                        // A "radio_url" in the response replaces the default stream: the player is
                        // released and built again with it.
                        _radioUrl = response.getString("radio_url");
                        _player.release();
                        initializeMediaPlayer();
                    }
                    // A missing array throws JSONException, which ends parsing and keeps only the
                    // arrays put before it. hintDict is filled in place, so its map object stays
                    // the same.
                    hintDict.put("three_upcase", response.getJSONArray("three_upcase"));
                    hintDict.put("two_upcase", response.getJSONArray("two_upcase"));
                    hintDict.put("two_lower", response.getJSONArray("two_lower"));
                } catch (JSONException e) {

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
                // The retry button calls connectWebService again, which creates a new client and
                // sends a new request.
                AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
                alertDialog.setTitle("เกิดเหตุขัดข้อง");
                alertDialog.setMessage("กรุณาเชื่อมต่ออินเตอร์เน็ตใหม่อีกครั้ง");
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

    private void requestCheckingVersion() {

        String urlString = getResources().getString(R.string.main_url) + "checkversion.php";
        RequestParams requestParams = new RequestParams();
        // The hard-coded version string is sent to the server. The answer is handled as update or
        // force_update; any other value does nothing.
        requestParams.put("version", "1.5.3");
        _versionClient = new AsyncHttpClient();
        _versionClient.get(urlString, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String update = response.getString("update");
                    final String current = response.getString("current");
                    // An optional update prompts only now and then, counted in
                    // pref_count_to_show_update.
                    if (update.equals("update")) {
                        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // With the default of 3 on a new install, the first update answer stores 4
                        // and shows nothing. The next one reads 4, shows the dialog and stores 0.
                        // After that, four answers store 1 to 4 silently and the fifth shows the
                        // dialog again.
                        int clickCount = sharedPreferences.getInt("pref_count_to_show_update", 3);
                        if (clickCount >= 4) {
                            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
                            alertDialog.setTitle("เวอร์ชั่นใหม่");
                            alertDialog.setMessage("คุณสามารถอัพเดทเวอร์ชั่น " + current + " ได้แล้ว");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "อัพเดท", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    _tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("HomeActivity_Event")
                                            .setAction("tapUpdateButton")
                                            .build());
                                    openPlayStore();
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "ยกเลิก", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    _tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("HomeActivity_Event")
                                            .setAction("tapCancelUpdateButton")
                                            .build());
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            editor.putInt("pref_count_to_show_update", 0);
                            editor.commit();
                        } else {
                            ++clickCount;
                            editor.putInt("pref_count_to_show_update", clickCount);
                            editor.commit();
                        }
                    } else if (update.equals("force_update")) {
                        // The back key cannot dismiss a forced update because of
                        // setCancelable(false). Its only button opens the store and queries the
                        // server again, so the dialog returns while the server still answers
                        // force_update.
                        AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
                        alertDialog.setTitle("เวอร์ชั่นใหม่");
                        alertDialog.setMessage("กรุณาอัพเดทเวอร์ชั่น " + current);
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "อัพเดท", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                _tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("HomeActivity_Event")
                                        .setAction("tapUpdateButton")
                                        .build());
                                openPlayStore();
                                requestCheckingVersion();
                            }
                        });
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                    }
                } catch (JSONException e) {

                }
            }

            // Failures of the version check are ignored, and the home screen carries on without
            // it.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    private void checkCurrentVersion() {

        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The running version string is stored on each launch. When the stored one differs,
        // already_rate is cleared in the pref file; on a new install the default matches, so
        // nothing is cleared.
        String prefString = sharedPreferences.getString("current_version", "1.5.3");
        if (!"1.5.3".equals(prefString)) {
            editor.putBoolean("already_rate", false);
        }
        editor.putString("current_version", "1.5.3");
        editor.commit();
    }

    private void checkAppLaunchAmount() {

        // The launch counter lives in this activity's own preference file; "already_rate" is read
        // from the "pref" file, where the rate buttons write it.
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The first launch reads 0 and stores 1, so the value 10 is first read on the eleventh
        // launch. At 10 the rate dialog is scheduled if the user has not rated, and the counter
        // restarts and is stored as 1, so the next check falls ten launches later.
        int launchAmount = prefs.getInt(getResources().getString(R.string.pref_launch_amount), 0);
        if (launchAmount == 10) {
            if (!getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean(getResources().getString(R.string.pref_already_rate), false)) {
                // The Handler is created on the main thread, and the dialog appears five seconds
                // after start, while the home screen is showing.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showRateApp();
                    }
                };
                handler.postDelayed(runnable, 5000);
            }
            // Restart the launch counter after the rating prompt point is reached
            launchAmount = 0;
        }
        editor.putInt(getResources().getString(R.string.pref_launch_amount), ++launchAmount);
        editor.commit();
    }

    private void openPlayStore() {

        // The market scheme opens the store app. When no activity handles it,
        // ActivityNotFoundException sends the same package page to a browser instead.
        Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store out of the back stack. NEW_DOCUMENT with MULTIPLE_TASK opens
        // it in a task separate from this app.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
        }
    }

    private void showRateApp() {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Rate & Comment่");
        alertDialog.setMessage("ขอรบกวนเวลาสักนิด โปรดให้คะแนนเราหน่อยนะ เพื่อที่เราจะได้มีกำลังใจในการพัฒนาต่อไป ขอบคุณค่ะ");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "ให้คะแนน", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("HomeActivity_Event")
                        .setAction("tapRateButton")
                        .build());
                // Rating sets the already-rated flag in the pref file before leaving for the
                // store, so checkAppLaunchAmount stops scheduling this dialog. Choosing later
                // leaves the flag unset, so the prompt returns after another ten launches.
                SharedPreferences.Editor editor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                editor.putBoolean(getResources().getString(R.string.pref_already_rate), true);
                editor.commit();
                openPlayStore();
                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "ในภายหลัง", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("HomeActivity_Event")
                        .setAction("tapRateLaterButton")
                        .build());
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void startPlaying() {

        // The button stays disabled and a loading overlay stays visible until onPrepared, because
        // preparing a network stream takes time.
        _radioButton.setEnabled(false);
        _loadingLayout.setVisibility(View.VISIBLE);
        // Listeners are set on the current _player each time, because stopPlaying replaces the
        // instance and a new player has none.
        _player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                _loadingLayout.setVisibility(View.GONE);
                _radioButton.setEnabled(true);
                ((Button) findViewById(R.id.radioButton)).setBackgroundResource(R.drawable.bt_radioplay);
                _player.start();
            }
        });
        _player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On an error, stopPlaying restores the button and builds a fresh player.
                // Returning false marks the error as not handled.
                stopPlaying();
                return false;
            }
        });
        // prepareAsync returns at once; playback starts in onPrepared.
        _player.prepareAsync();
    }

    private void stopPlaying() {

        // Only a playing player is stopped; one that failed is just released. After release it
        // cannot be reused, so a new one is built from the current _radioUrl.
        if (_player.isPlaying()) {
            _player.stop();
        }
        _loadingLayout.setVisibility(View.GONE);
        _radioButton.setEnabled(true);
        Button radioButton = (Button) findViewById(R.id.radioButton);
        radioButton.setBackgroundResource(R.drawable.bt_radiostop);
        _player.release();
        initializeMediaPlayer();
    }

    /**
     * Runs when the user opens a OneSignal notification.
     */
    public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {

            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;

            Log.i("OSNotificationPayload", "result.notification.payload.toJSONObject().toString(): " + result.notification.payload.toJSONObject().toString());

            if (data != null) {
                // optString with a null fallback gives null when customkey is absent, so only
                // notifications that carry it change routing.
                String customKey = data.optString("customkey", null);
                if (customKey != null) {
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
                    // _hintNotiType is static, so it outlives this activity instance; the next
                    // onCreate or onNewIntent routes by it once and clears it.
                    _hintNotiType = customKey;
                }
                SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Any notification with additional data resets the ad counter to its threshold, so
                // the next eligible tap shows an interstitial if one is loaded.
                editor.putInt("pref_count_to_show_admob", 5);
                editor.commit();
            }

            // Taps on a notification action button are only logged.
            if (actionType == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

        }
    }
}
