/*
 * Stops LotteryServer and opens the home, hint, running and checking screens, expecting each to
 * add one more shown alert with the same title. With nothing loaded, the checking screen's share
 * item starts no activity, and a running screen finished before its request fails adds no alert.
 * Once the server runs again, the neutral button on the running and checking alerts loads their
 * data.
 */
package com.renrorel.clotto;

import static com.renrorel.clotto.StandIns.dialogsTitled;
import static com.renrorel.clotto.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import example.lottery.LotteryServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** With the server out of reach, each screen that asks it shows the retry dialog; a retry asks again. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void screensOfferARetryWhenOffline() throws Exception {
        StandIns.start();
        LotteryServer.stop();
        RunningActivity running;
        CheckingActivity checking;
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            // The count is awaited, not mere presence, because dialogsTitled returns every alert
            // shown so far in this test, oldest first.
            waitFor(() -> dialogsTitled("เกิดเหตุขัดข้อง").size() == 1);
            Robolectric.buildActivity(HintActivity.class).setup();
            waitFor(() -> dialogsTitled("เกิดเหตุขัดข้อง").size() == 2);
            running = Robolectric.buildActivity(RunningActivity.class).setup().get();
            waitFor(() -> dialogsTitled("เกิดเหตุขัดข้อง").size() == 3);
            checking = Robolectric.buildActivity(CheckingActivity.class).setup().get();
            waitFor(() -> dialogsTitled("เกิดเหตุขัดข้อง").size() == 4);
            // No draw has loaded, so the share item has nothing to share.
            shadowOf(checking).clickMenuItem(R.id.share_action_button);
            // started() removes the next recorded start, so null means the click started no
            // activity.
            assertNull(StandIns.started());
            // A screen left before its request fails shows no retry dialog.
            RunningActivity left = Robolectric.buildActivity(RunningActivity.class).create().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            left.finish();
            waitFor(() -> !loading.isShowing());
            assertEquals(4, dialogsTitled("เกิดเหตุขัดข้อง").size());
        } finally {
            // In finally, so the server runs again even when an assertion above fails; the retries
            // below need it.
            StandIns.start();
        }
        // Indexes follow the order the screens were opened, so 2 and 3 are the running and
        // checking screens' alerts.
        List<AlertDialog> offline = dialogsTitled("เกิดเหตุขัดข้อง");
        offline.get(2).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        offline.get(3).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView runningNumber = running.findViewById(R.id.running_title1);
        waitFor(() -> runningNumber.getText().toString().equals("4"));
        waitFor(() -> checking._checkingAdapter != null);
    }
}
