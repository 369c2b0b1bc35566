/*
 * Checks the settings screen: each button's effect, seen through the recorded started intent or a
 * stored preference, and the notification switch, whose state shows both as the button's
 * background and as the notiStatus tag sent through OneSignal. The notification choice must also
 * survive a second visit to the screen.
 */
package com.renrorel.clotto;

import static com.renrorel.clotto.StandIns.openStarted;
import static com.renrorel.clotto.StandIns.startHome;
import static com.renrorel.clotto.StandIns.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The test application's context, whose shared preferences and package manager the asserts
     * read and change.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
    }

    /**
     * Reads notiStatus through the tag callback; the one-element array lets the lambda store the
     * value, and idling the main looper lets a callback posted there run, leaving null if none
     * ran.
     */
    private static String notiTag() {
        String[] status = new String[1];
        OneSignal.getTags(tags -> status[0] = tags.optString("notiStatus"));
        shadowOf(Looper.getMainLooper()).idle();
        return status[0];
    }

    private static int notiArt(SettingActivity settings) {
        // Compares by the drawable resource the background was created from, as Robolectric's
        // shadow records it.
        return shadowOf(settings.findViewById(R.id.setting_noti_button).getBackground()).getCreatedFromResId();
    }

    @Test
    public void settingsControlsDoTheirJobs() throws Exception {
        shadowOf(startHome()).clickMenuItem(R.id.setting_action_button);
        SettingActivity settings = openStarted();
        assertEquals("1.5.3", ((TextView) settings.findViewById(R.id.setting_version_title)).getText().toString());

        settings.findViewById(R.id.setting_rate_button).performClick();
        // Rating both sets already_rate and opens the store's market link for the app's package.
        assertTrue(app.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("already_rate", false));
        assertEquals("market://details?id=com.renrorel.clotto", started().getDataString());

        // The system grants the app's INTERNET permission at install; Facebook's web share asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        settings.findViewById(R.id.setting_share_button).performClick();
        assertEquals(FacebookActivity.class.getName(), started().getComponent().getClassName());

        settings.findViewById(R.id.setting_contact_button).performClick();
        // The contact button starts an intent that wraps the mail intent in EXTRA_INTENT, which is
        // unwrapped here.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("หัวข้อ", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        settings.findViewById(R.id.setting_fanpage_button).performClick();
        assertEquals("https://www.facebook.com/examplepage", started().getDataString());
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebookApp);
        settings.findViewById(R.id.setting_fanpage_button).performClick();
        assertEquals("fb://page/FACEBOOK_PAGE_ID", started().getDataString());

        settings.findViewById(R.id.setting_privacy).performClick();
        assertEquals("http://app-site.example/privacy.html", started().getDataString());
    }

    @Test
    public void notificationChoiceIsKeptAcrossVisits() {
        // With nothing stored, the screen starts switched on: on art and tag YES.
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.noti_on, notiArt(first));
        assertEquals("YES", notiTag());

        // One click turns both the art and the tag off together.
        first.findViewById(R.id.setting_noti_button).performClick();
        assertEquals(R.drawable.noti_off, notiArt(first));
        assertEquals("NO", notiTag());

        // The stored choice comes back after the screen is drawn; it is shown and kept.
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.noti_off, notiArt(second));
        assertEquals("NO", notiTag());
    }
}
