package com.renrorel.clotto;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen. Notifications are switched on and off through a OneSignal tag; the screen also
 * links to rating, sharing, contact, the fan page and the privacy page.
 */
public class SettingActivity extends AppCompatActivity {

    private Tracker     _tracker;

    private Button      _rateButton;
    private Button      _shareButton;
    private Button      _contactButton;
    private Button      _notiButton;
    private Button      _fanpageButton;
    private TextView    _privacyTxtView;

    private Context     _context;
    private boolean     _isTurnOnNoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        _context = this;
        // Notifications count as on until the stored tag or the first-launch check says otherwise.
        _isTurnOnNoti = true;

        setTitle("ตั้งค่า");

        initBackNavigation();
        // The stored tag comes back after initView has drawn the button.
        // initGoogleAnalytics can come last because the listeners use _tracker only when tapped.
        initOneSignal();
        initView();
        initGoogleAnalytics();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initOneSignal() {
        // The tags come back later, off the main thread; the button is then drawn, and the tag
        // sent, from the stored state. Any value other than "NO" counts as on. A missing key
        // throws and leaves the field unchanged.
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                if (tags != null) {
                    try {
                        if (tags.getString("notiStatus").equals("NO")) {
                            _isTurnOnNoti = false;
                        } else {
                            _isTurnOnNoti = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateNotiButtonStatus(_isTurnOnNoti);
                        }
                    });
                }
            }
        });

        //
        // First launch (after install)
        //
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Runs once per install. The flag is cleared after "YES" is sent, so later visits keep the
        // user's choice.
        if (prefs.getBoolean("firstSetting", true)) {
            _isTurnOnNoti = true;
            OneSignal.sendTag("notiStatus", "YES");
            prefsEditor.putBoolean("firstSetting", false);
            prefsEditor.commit();
        }
    }

    private void initView() {
        _notiButton = (Button) findViewById(R.id.setting_noti_button);
        _rateButton = (Button) findViewById(R.id.setting_rate_button);
        _shareButton = (Button) findViewById(R.id.setting_share_button);
        _contactButton = (Button) findViewById(R.id.setting_contact_button);
        _fanpageButton = (Button) findViewById(R.id.setting_fanpage_button);
        _privacyTxtView = (TextView) findViewById(R.id.setting_privacy);

        TextView versionLabel = (TextView) findViewById(R.id.setting_version_title);
        // Shown as written; it is not read from the package info.
        versionLabel.setText("1.5.3");

        // Drawn as on until the stored tag comes back; no tag is sent before that.
        _notiButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.noti_on));

        _notiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("SettingActivity_Event")
                    .setAction("tapNotiButton")
                    .build());
                // The toggle both redraws the button and sends the new tag.
                _isTurnOnNoti = !_isTurnOnNoti;
                updateNotiButtonStatus(_isTurnOnNoti);
            }
        });

        _rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("SettingActivity_Event")
                    .setAction("tapRateButton")
                    .build());

                SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // The app is marked as rated before the store opens, even if the user leaves
                // without rating.
                prefsEditor.putBoolean(getResources().getString(R.string.pref_already_rate), true);
                prefsEditor.commit();

                // The market: scheme needs a store app. Without one, startActivity throws
                // ActivityNotFoundException and the web page opens instead.
                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Keeps the store page out of this app's back stack and opens it as a separate
                // task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
                }
            }
        });

        _shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(SettingActivity.this);
                ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle("CLotto - บอก ใบ้ ไกด์ หวย")
                    .setContentDescription("แอพเดียวที่รวม เลขเด็ดแม่นๆ เลขดังสำนักต่างๆ ตรวจหวยได้ทันทีทันใด พร้อมให้โหลดฟรีแล้ววันนี้ บน iOS และ Android")
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renrorel.clotto"))
                    .build();

                shareDialog.show(content);
            }
        });

        _contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("SettingActivity_Event")
                        .setAction("tapContactButton")
                        .build());

                Intent i = new Intent(Intent.ACTION_SEND);
                // This MIME type limits the chooser to mail apps; if none can handle it, a toast
                // is shown instead.
                i.setType("message/rfc822");

                final String[]  recipients = {"support@mail.example"};
                i.putExtra(Intent.EXTRA_EMAIL, recipients);
                i.putExtra(Intent.EXTRA_SUBJECT, "หัวข้อ");
                i.putExtra(Intent.EXTRA_TEXT   , "\n\n\n\n\n" + "...From Clotto(Android)");
                try {
                    startActivity(Intent.createChooser(i, "กรุณาเลือกแอพพลิเคชั่นที่ใช้ในการติดต่อ..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SettingActivity.this,
                            "ท่านยังไม่ได้เชื่อมต่อ E-mail", Toast.LENGTH_SHORT).show();
                }
            }
        });

        _fanpageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("SettingActivity_Event")
                        .setAction("tapFanpageButton")
                        .build());

                // Opens either the Facebook app deep link or the web page, depending on whether
                // the app is installed.
                Intent gotoFacebook = getOpenFacebookIntent(getBaseContext());
                startActivity(gotoFacebook);
            }
        });

        _privacyTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("SettingActivity_Event")
                        .setAction("tapPrivacy")
                        .build());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://app-site.example/privacy.html"));
                startActivity(intent);
            }
        });
    }

    /**
     * getPackageInfo throws when com.facebook.katana is not installed; any exception falls back to
     * the browser URL.
     */
    public static Intent getOpenFacebookIntent(Context context) {

        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/FACEBOOK_PAGE_ID"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
        }
    }

    private void initBackNavigation() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initGoogleAnalytics() {
        // Obtain the shared Tracker instance.
        _tracker = ((CLottoApplication) getApplication()).getDefaultTracker();
        _tracker.setScreenName("SettingActivity");
        _tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The drawable follows the argument while the tag follows the field; callers pass
     * _isTurnOnNoti, so both agree. The tag is "YES" or "NO", the values initOneSignal reads back.
     */
    private void updateNotiButtonStatus(boolean turnOn) {
        if (turnOn) {
            _notiButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.noti_on));
        } else {
            _notiButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.noti_off));
        }

        if (_isTurnOnNoti) {
            OneSignal.sendTag("notiStatus", "YES");
        } else {
            OneSignal.sendTag("notiStatus", "NO");
        }
    }
}
