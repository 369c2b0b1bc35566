/*
 * Robolectric tests of the checking screen, opened from the home screen's check button after the
 * served data gets a two-draw array. They cover the nine prize rows of the newest draw and the
 * switch to the older draw through the date spinner. They also cover the result toast text for
 * winning, losing and short numbers, and the share action handing off to FacebookActivity.
 * openChecking waits for the screen's adapter before any test reads a row.
 */
package com.renrorel.clotto;

import static com.renrorel.clotto.StandIns.layOut;
import static com.renrorel.clotto.StandIns.openStarted;
import static com.renrorel.clotto.StandIns.startHome;
import static com.renrorel.clotto.StandIns.started;
import static com.renrorel.clotto.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckingActivityTest {

    /**
     * Gson's JsonParser parses leniently, which accepts these unquoted keys and single quotes. In
     * the first draw, 123456 wins prize 1, the last two 56, the front three 123 and the last three
     * 456. 123457 is in near-one and also matches the front three 123. In 999000 only the last
     * three, 000, match.
     */
    private static final String DRAWS = "["
            + "{lotto_id:'2', date:'2026-12-16', date_string:'16 ธันวาคม 2569', date_url:'', dataList:{"
            + "'lot-one':['123456'], 'lot-two':['56'], 'lot-three-first':['123','789'], 'lot-three':['456','000'],"
            + "'near-one':['123455','123457'], 'second-rew':['222222'], 'third-rew':['333333'],"
            + "'forth-rew':['444444'], 'fifth-rew':['555555']}},"
            + "{lotto_id:'1', date:'2026-12-01', date_string:'1 ธันวาคม 2569', date_url:'', dataList:{"
            + "'lot-one':['654321'], 'lot-two':['21'], 'lot-three-first':['654','111'], 'lot-three':['321','999'],"
            + "'near-one':['654320','654322'], 'second-rew':['202020'], 'third-rew':['303030'],"
            + "'forth-rew':['404040'], 'fifth-rew':['505050']}}]";

    private CheckingActivity checking;

    @Before
    public void openChecking() throws Exception {
        StandIns.start();
        StandIns.serve(data -> data.add("draws", JsonParser.parseString(DRAWS)));
        startHome().findViewById(R.id.checkButton).performClick();
        checking = openStarted();
        waitFor(() -> checking._checkingAdapter != null);
    }

    @After
    public void serveDefault() throws Exception {
        StandIns.serveDefault();
    }

    private TextView row(int position, int viewId) {
        return StandIns.row(checking.findViewById(R.id.checking_recyclerView), position).findViewById(viewId);
    }

    @Test
    public void showsTheNewestDrawAndLoadsAPickedOne() throws Exception {
        // Nine rows, one per prize list; row 2 is lot-three-first, whose two numbers are joined
        // with two spaces.
        assertEquals(9, checking._checkingAdapter.getItemCount());
        assertEquals("รางวัลที่ 1", row(0, R.id.checking_cell_title).getText().toString());
        assertEquals("รางวัลละ 3,000,000 บาท", row(0, R.id.checking_cell_prize).getText().toString());
        assertEquals("123456", row(0, R.id.checking_cell_numbers).getText().toString());
        assertEquals("123  789", row(2, R.id.checking_cell_numbers).getText().toString());

        Spinner dates = checking.findViewById(R.id.checking_date_spinner);
        assertEquals(2, dates.getCount());
        assertEquals("1 ธันวาคม 2569", dates.getItemAtPosition(1));
        // Picking the second entry shows the older draw: the wait ends when row 0 holds that
        // draw's prize 1 number, and the last row still carries the prize 5 title.
        dates.setSelection(1);
        layOut(dates);
        waitFor(() -> "654321".equals(row(0, R.id.checking_cell_numbers).getText().toString()));
        assertEquals("รางวัลที่ 5", row(8, R.id.checking_cell_title).getText().toString());
    }

    /**
     * Types a number, presses submit and returns the title text from the latest toast's custom
     * view.
     */
    private String check(String number) {
        EditText field = checking.findViewById(R.id.checking_edittext_field);
        field.setText(number);
        checking.findViewById(R.id.checking_submit_button).performClick();
        TextView result = ShadowToast.getLatestToast().getView().findViewById(R.id.checking_result_title);
        return result.getText().toString();
    }

    @Test
    public void ticketCheckNamesEveryPrizeWon() {
        assertEquals("ยินดีด้วย ท่าน\nถูกรางวัลที่ 1\nถูกเลขท้าย 2 ตัว\nถูกเลขหน้า 3 ตัว\nถูกเลขท้าย 3 ตัว\n", check("123456"));
        // The field is emptied after a check, so the next check starts from blank.
        assertEquals("", ((EditText) checking.findViewById(R.id.checking_edittext_field)).getText().toString());
        assertEquals("เสียใจด้วย\nท่านไม่ถูกรางวัล", check("987650"));
        // Five digits get the six-digit prompt instead of a result.
        assertEquals("กรุณากรอกให้ครบ 6 หลัก", check("12345"));

        EditText field = checking.findViewById(R.id.checking_edittext_field);
        field.setText("123457");
        // The keyboard's done action runs the same check as the submit button.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView result = ShadowToast.getLatestToast().getView().findViewById(R.id.checking_result_title);
        assertEquals("ยินดีด้วย ท่าน\nถูกเลขหน้า 3 ตัว\nถูกรางวัลข้างเคียงรางวัลที่ 1\n", result.getText().toString());
    }

    @Test
    public void eachLowerPrizeIsCheckedInItsOwnList() {
        assertEquals("ยินดีด้วย ท่าน\nถูกรางวัลที่ 2\n", check("222222"));
        assertEquals("ยินดีด้วย ท่าน\nถูกรางวัลที่ 3\n", check("333333"));
        assertEquals("ยินดีด้วย ท่าน\nถูกรางวัลที่ 4\n", check("444444"));
        assertEquals("ยินดีด้วย ท่าน\nถูกรางวัลที่ 5\n", check("555555"));
        // Only the last three digits, 000, match a list of the shown draw, so one line follows the
        // greeting.
        assertEquals("ยินดีด้วย ท่าน\nถูกเลขท้าย 3 ตัว\n", check("999000"));
    }

    @Test
    public void shareHandsTheResultImageToFacebook() {
        shadowOf(checking).clickMenuItem(R.id.share_action_button);
        Intent share = started();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // FacebookActivity's answer comes back to the screen and reaches the registered callback.
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, share).setup().get();
        shadowOf(checking).receiveResult(share, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        // The callback's first log line under tag ffff reads error for the result that
        // FacebookActivity sets here.
        assertEquals("error", ShadowLog.getLogsForTag("ffff").get(0).msg);
    }
}
