/*
 * Opens each screen, mostly from the home screen's buttons as a user would, and checks the text,
 * list rows, toast, started activity, stored counter and page address that come from the server's
 * default data. Answers arrive through the main looper, so a test waits on a visible change before
 * asserting. One test serves altered data and restores the default afterwards.
 */
package com.renrorel.clotto;

import static com.renrorel.clotto.StandIns.row;
import static com.renrorel.clotto.StandIns.openStarted;
import static com.renrorel.clotto.StandIns.startHome;
import static com.renrorel.clotto.StandIns.started;
import static com.renrorel.clotto.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens that HomeActivity's buttons open, each with what the server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void startStandIns() throws Exception {
        // Runs before each test, so every test starts with a running server and its default data.
        StandIns.start();
    }

    private static String text(View screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    @Test
    public void hintShowsTheServedNumbers() throws Exception {
        startHome().findViewById(R.id.hintButton).performClick();
        // openStarted builds the activity that the click asked the system to start, passing it
        // that intent.
        HintActivity hint = openStarted();
        View screen = hint.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.hint_two_lower).length() > 0);
        assertEquals("482  915", text(screen, R.id.hint_three_upcase));
        assertEquals("48  51", text(screen, R.id.hint_two_upcase));
        assertEquals("27  63", text(screen, R.id.hint_two_lower));
    }

    @Test
    public void runningShowsTheServedNumbersAndSharesThem() throws Exception {
        startHome().findViewById(R.id.runningButton).performClick();
        RunningActivity running = openStarted();
        View screen = running.getWindow().getDecorView();
        // The fourth digit reads "-" until the answer is shown, so a change there marks the data
        // as loaded.
        waitFor(() -> !text(screen, R.id.running_title4).equals("-"));
        assertEquals("4 8 2 7", text(screen, R.id.running_title1) + " " + text(screen, R.id.running_title2)
                + " " + text(screen, R.id.running_title3) + " " + text(screen, R.id.running_title4));

        shadowOf(running).clickMenuItem(R.id.share_action_button);
        assertEquals(FacebookActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void academyShowsEachRecordUnderItsSection() throws Exception {
        startHome().findViewById(R.id.academyButton).performClick();
        AcademyActivity academy = openStarted();
        // The adapter is awaited because it is still null when setup() returns; the answer arrives
        // later through the looper.
        waitFor(() -> academy.mAcademySectionAdapter != null);
        RecyclerView list = academy.findViewById(R.id.recyclerView);
        // The asserts below place section headers at rows 0, 3 and 7 and records at rows 2, 4 and
        // 8.
        assertEquals(9, list.getAdapter().getItemCount());
        // row scrolls the list and lays it out first, since a row that has not been laid out has
        // no view holder to read.
        assertEquals("สำนักเจ้าแม่ตะเคียน", text(row(list, 0), R.id.section_text));
        assertEquals("2 ตัวล่าง", text(row(list, 2), R.id.academy_title));
        assertEquals("สำนักหลวงพ่อดำ", text(row(list, 3), R.id.section_text));
        assertEquals("5", text(row(list, 4), R.id.academy_subtitle));
        assertEquals("สำนักไทยรัฐ", text(row(list, 7), R.id.section_text));
        assertEquals("915", text(row(list, 8), R.id.academy_subtitle));
        // The notice for empty data stays hidden when records are served.
        assertEquals(View.GONE, academy.findViewById(R.id.academy_alerttitle).getVisibility());

        row(list, 8).findViewById(R.id.academy_title).performClick();
        assertEquals("Position =5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void academyWithNothingServedShowsTheNotice() throws Exception {
        // Empties dataList in the answer for hint_lottery_other.php and restarts the server with
        // it, so the academy screen receives no records.
        StandIns.serve(data -> data.getAsJsonObject("hint_lottery_other.php").add("dataList", new JsonArray()));
        try {
            AcademyActivity academy = Robolectric.buildActivity(AcademyActivity.class).setup().get();
            waitFor(() -> academy.mAcademySectionAdapter != null);
            assertEquals(View.VISIBLE, academy.findViewById(R.id.academy_alerttitle).getVisibility());
            assertEquals(0, academy.mAcademySectionAdapter.getItemCount());
        } finally {
            // In finally, so the lottery.data property that serve set is cleared even when an
            // assertion fails.
            StandIns.serveDefault();
        }
    }

    @Test
    public void academyFromANotificationCountsTowardsTheInterstitial() {
        // The counter is read with -1 as the fallback, so the asserts tell a stored 0 apart from
        // no value at all.
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
        Intent fromNoti = new Intent(RuntimeEnvironment.getApplication(), AcademyActivity.class).putExtra("isFromNoti", true);
        Robolectric.buildActivity(AcademyActivity.class, fromNoti).setup();
        // The first open from a notification stores 0 and the second stores 1, one more per such
        // open.
        assertEquals(0, pref.getInt("pref_count_to_show_admob", -1));
        Robolectric.buildActivity(AcademyActivity.class, fromNoti).setup();
        assertEquals(1, pref.getInt("pref_count_to_show_admob", -1));
    }

    @Test
    public void foretuneLoadsTheServedPage() throws Exception {
        startHome().findViewById(R.id.foretuneButton).performClick();
        ForetuneActivity foretune = openStarted();
        WebView page = foretune.findViewById(R.id.foretune_webview);
        // Only the address is checked: Robolectric's shadow WebView records the last URL passed to
        // it without fetching the page.
        assertEquals("http://lottery.example/v3/foretune.php", shadowOf(page).getLastLoadedUrl());
        assertEquals("ดูดวง", foretune.getTitle().toString());
    }
}
