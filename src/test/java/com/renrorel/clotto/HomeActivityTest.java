/*
 * Robolectric tests of the home screen. They cover the date shown, each button and menu item
 * opening its screen, and the radio player's life cycle. They also cover the update and rating
 * dialogs, which are driven by counters in the pref preferences, and the routing of opened
 * notifications. Each test calls StandIns.start first. Tests preset and read the counters directly
 * through the app context, and read back the screens started through started().
 */
package com.renrorel.clotto;

import static com.renrorel.clotto.StandIns.dialogsTitled;
import static com.renrorel.clotto.StandIns.startHome;
import static com.renrorel.clotto.StandIns.started;
import static com.renrorel.clotto.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.onesignal.OneSignal;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opened in private mode under the name pref, so tests can preset and check the ad, update and
     * rating counters the screens use.
     */
    private final SharedPreferences pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE);

    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void startShowsTheServedDrawDate() throws Exception {
        TextView date = startHome().findViewById(R.id.home_date_title);
        assertEquals("30 ธันวาคม 2569", date.getText().toString());
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        HomeActivity home = startHome();
        // Every launch sets the ad counter to 5, so the loaded interstitial shows and its close opens the screen.
        home.findViewById(R.id.hintButton).performClick();
        assertEquals(HintActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(0, pref.getInt("pref_count_to_show_admob", -1));
        // Idling runs the work the first click posted before the next button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // Below 5 the screen opens at once and the counter goes up.
        home.findViewById(R.id.academyButton).performClick();
        assertEquals(AcademyActivity.class.getName(), started().getComponent().getClassName());
        // Opening a screen below the threshold only adds one to the counter, here from 0 to 1.
        assertEquals(1, pref.getInt("pref_count_to_show_admob", -1));

        home.findViewById(R.id.runningButton).performClick();
        Intent running = started();
        assertEquals(RunningActivity.class.getName(), running.getComponent().getClassName());
        // The running screen gets the date shown on home as its date extra.
        assertEquals("30 ธันวาคม 2569", running.getStringExtra("date"));
        home.findViewById(R.id.foretuneButton).performClick();
        assertEquals(ForetuneActivity.class.getName(), started().getComponent().getClassName());
        home.findViewById(R.id.newsButton).performClick();
        assertEquals(NewsActivity.class.getName(), started().getComponent().getClassName());
        home.findViewById(R.id.checkButton).performClick();
        assertEquals(CheckingActivity.class.getName(), started().getComponent().getClassName());
        // Settings is reached through the action bar menu, not a button.
        shadowOf(home).clickMenuItem(R.id.setting_action_button);
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void radioPlaysTheServedStreamThenStops() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer made adds its shadow here in creation order, so index 0 is the first
        // player, and each stop or failure adds the next index.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<HomeActivity> open = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = open.get();
        // A second player means the served stream has replaced the default one.
        waitFor(() -> players.size() == 2);
        // The served stream replaces the default one, whose player is released.
        assertEquals(DataSource.toDataSource("http://prdonline.prd.go.th:8216/;stream.mp3"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        ShadowMediaPlayer player = players.get(1);
        assertEquals(DataSource.toDataSource("http://lottery.example/radio/stream.mp3"), player.getDataSource());

        Button radio = home.findViewById(R.id.radioButton);
        radio.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the player has started, the button shows the play image, the loading
        // layout is gone and the button can be pressed again.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(R.drawable.bt_radioplay, shadowOf(radio.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, home.findViewById(R.id.loading_layout).getVisibility());
        assertTrue(radio.isEnabled());

        radio.performClick();
        // A second click ends the playing player, sets the stop image and leaves a fresh player,
        // index 2, in INITIALIZED for the next play.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(R.drawable.bt_radiostop, shadowOf(radio.getBackground()).getCreatedFromResId());
        assertEquals(ShadowMediaPlayer.State.INITIALIZED, players.get(2).getState());

        // A stream that fails to prepare frees the button and gets a new player.
        radio.performClick();
        players.get(2).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(View.GONE, home.findViewById(R.id.loading_layout).getVisibility());
        assertTrue(radio.isEnabled());
        assertEquals(ShadowMediaPlayer.State.INITIALIZED, players.get(3).getState());

        // Destroying the screen ends the current player, index 3.
        open.destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(3).getState());
    }

    @Test
    public void updateReplyShowsTheDialogOnItsFifthTime() throws Exception {
        // The server's current version is above 1.5.3: the first reply only counts up from 3 to 4.
        startHome();
        // The 3 is only this read's fallback; seeing 4 shows the first reply was counted.
        waitFor(() -> pref.getInt("pref_count_to_show_update", 3) == 4);
        assertTrue(dialogsTitled("เวอร์ชั่นใหม่").isEmpty());

        // The second start's reply shows the dialog and resets the counter to 0; the dialog's
        // neutral button opens this package's store page.
        startHome();
        waitFor(() -> dialogsTitled("เวอร์ชั่นใหม่").size() == 1);
        assertEquals(0, pref.getInt("pref_count_to_show_update", -1));
        dialogsTitled("เวอร์ชั่นใหม่").get(0).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.renrorel.clotto", started().getDataString());
    }

    @Test
    public void forceUpdateDialogCannotBeCancelled() throws Exception {
        // A minimum of 1.6.0 makes the dialog one that cannot be cancelled; finally calls
        // serveDefault even when an assertion fails.
        StandIns.serve(data -> data.getAsJsonObject("version").addProperty("minimum", "1.6.0"));
        try {
            startHome();
            waitFor(() -> dialogsTitled("เวอร์ชั่นใหม่").size() == 1);
            AlertDialog dialog = dialogsTitled("เวอร์ชั่นใหม่").get(0);
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
            assertEquals("market://details?id=com.renrorel.clotto", started().getDataString());
        } finally {
            StandIns.serveDefault();
        }
    }

    @Test
    public void eleventhLaunchAsksForARating() throws Exception {
        // A launch_amount of 10 makes this start the eleventh. The rating dialog is absent at
        // first and appears only after five seconds of main looper time.
        app.getSharedPreferences("HomeActivity", Context.MODE_PRIVATE).edit().putInt("launch_amount", 10).commit();
        startHome();
        assertTrue(dialogsTitled("Rate & Comment่").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        dialogsTitled("Rate & Comment่").get(0).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button records already_rate and opens the store page.
        assertTrue(pref.getBoolean("already_rate", false));
        assertEquals("market://details?id=com.renrorel.clotto", started().getDataString());
    }

    @Test
    public void userWhoRatedIsNotAskedAgain() throws Exception {
        // With already_rate true, even the eleventh launch shows no rating dialog after the delay.
        pref.edit().putBoolean("already_rate", true).commit();
        app.getSharedPreferences("HomeActivity", Context.MODE_PRIVATE).edit().putInt("launch_amount", 10).commit();
        startHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dialogsTitled("Rate & Comment่").isEmpty());
    }

    @Test
    public void notificationOpensItsScreen() throws Exception {
        ActivityController<HomeActivity> open = Robolectric.buildActivity(HomeActivity.class).setup();
        // Each customkey value maps to the screen named beside it.
        String[][] routes = {{"hint", "HintActivity"}, {"running", "RunningActivity"},
                {"hintOthers", "AcademyActivity"}, {"lotto", "CheckingActivity"}};
        for (String[] route : routes) {
            // Starting each route at 0 shows that opening a notification sets the ad counter to 5,
            // the value at which the next screen opening shows an ad.
            pref.edit().putInt("pref_count_to_show_admob", 0).commit();
            OneSignal.openNotification(app, new JSONObject().put("customkey", route[0]));
            assertEquals(5, pref.getInt("pref_count_to_show_admob", -1));
            // The open home screen takes the tap as a new intent; a later start opens nothing.
            open.newIntent(started());
            assertEquals("com.renrorel.clotto." + route[1], started().getComponent().getClassName());
            // Once a route has been opened, a fresh home screen starts nothing further for the
            // same notification.
            Robolectric.buildActivity(HomeActivity.class).setup();
            assertNull(started());
            // A new home screen routes the same way; a later new intent opens nothing.
            OneSignal.openNotification(app, new JSONObject().put("customkey", route[0]));
            Robolectric.buildActivity(HomeActivity.class, started()).setup();
            assertEquals("com.renrorel.clotto." + route[1], started().getComponent().getClassName());
            // A plain new intent to the open home screen starts nothing once the route has been
            // taken.
            open.newIntent(new Intent(app, HomeActivity.class));
            assertNull(started());
        }
        // An unknown key still starts an activity, but a home screen built from that start opens
        // no further screen.
        OneSignal.openNotification(app, new JSONObject().put("customkey", "other"));
        assertNotNull(started());
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(started());
    }
}
