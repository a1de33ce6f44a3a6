/*
 * Drives the contest screens end to end against the backend that TestBackend.start runs, with a
 * fresh logged-in user made before each test. Each test builds screens with Robolectric and taps
 * views. It then checks two things: which screen was started, and what the backend itself
 * recorded, read through my_participations. The paying path goes from a home-screen row to
 * ParticipationActivity and then to ContestnameActivity. There, eight scratched cards fill eight
 * boxes in order and lead to CongratsActivity with the digits and their sum, and that sum must
 * also be saved as the entry's lucky_point. Tests share only the backend and the "mypref"
 * preferences, which logIn rewrites for each new user.
 */
package com.tornevik.bhumi.activities;

import static com.tornevik.bhumi.TestBackend.idleFor;
import static com.tornevik.bhumi.TestBackend.nextStarted;
import static com.tornevik.bhumi.TestBackend.rows;
import static com.tornevik.bhumi.TestBackend.text;
import static com.tornevik.bhumi.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.paytm.pgsdk.PaytmPGService;
import com.tornevik.bhumi.MainActivity;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.TestBackend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    /**
     * Box ids in the order the scratches must fill them: the card scratched on pass i must show
     * its digit in BOXES[i], so reordering this array breaks the per-pass check.
     */
    private static final int[] BOXES = {R.id.box_one, R.id.box_two, R.id.box_three, R.id.box_four,
            R.id.box_five, R.id.box_six, R.id.box_seven, R.id.box_eight};

    /**
     * The user made for the current test; its id ties direct backend calls such as
     * my_participations to what the screens did.
     */
    private JSONObject user;

    @Before
    public void newUser() throws Exception {
        // Only the first call in the JVM starts the backend, so calling it before every test costs
        // nothing after that.
        TestBackend.start();
        // The nanoTime-based email makes a new account each time, so every test starts with no
        // participations of its own.
        user = TestBackend.newUser("player1");
    }

    @Test
    public void payIsRefusedWithoutTermsAndUnpaidByDefault() throws Exception {
        ParticipationActivity activity = openContest(0);
        assertEquals("Diwali Bumper", text(activity.getWindow().getDecorView(), R.id.contest_name));
        assertEquals("100", text(activity.getWindow().getDecorView(), R.id.contest_fee));
        // rows waits until the prize list has items before laying it out, so this check does not
        // race the list load.
        assertEquals("25000", text(rows((RecyclerView) activity.findViewById(R.id.rv_viwer)).get(0), R.id.txt_amount));

        activity.findViewById(R.id.btn_payfee).performClick();
        // With the terms box still unchecked, the click must stop at this toast.
        assertEquals("Please Select Check Box", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.chkbox)).setChecked(true);
        activity.findViewById(R.id.btn_payfee).performClick();
        // Gives the main looper 1.5 seconds to run whatever the click started; after that, no
        // screen may be started and the backend must hold no entry for this user.
        idleFor(1500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, participations().length());
    }

    @Test
    public void paidEntryJoinsTheTappedContest() throws Exception {
        ParticipationActivity activity = openContest(0);
        ((CheckBox) activity.findViewById(R.id.chkbox)).setChecked(true);
        // Unlike the previous test, the payment is primed to come back paid before the click, and
        // this time the game screen must start and an entry be saved.
        PaytmPGService.answerNextTransactionPaid();
        activity.findViewById(R.id.btn_payfee).performClick();
        Intent game = nextStarted(activity);
        assertEquals(ContestnameActivity.class.getName(), game.getComponent().getClassName());

        JSONArray joined = participations();
        assertEquals(1, joined.length());
        assertEquals("Diwali Bumper", joined.getJSONObject(0).getString("contest_name"));
        // The order id saved by the backend must be the one passed to the game screen, so the game
        // works on this very entry.
        assertEquals(joined.getJSONObject(0).getString("order_id"), game.getStringExtra("order_id"));
    }

    @Test
    public void eightScratchesSaveLuckyPointAndCongratulate() throws Exception {
        // Sets up a paid entry without the payment screen: genrate_checksum returns an order id
        // and checksum, and add_participation saves them for contest 2 under this user.
        JSONObject order = TestBackend.call("genrate_checksum", "cust_id", user.getString("id"), "industry_type_id", "Retail109",
                "channel_id", "WAP", "txn_amount", "50", "merhant_id", "M").getJSONObject("result");
        TestBackend.call("add_participation", "user_id", user.getString("id"), "contest_id", "2", "orderid", order.getString("order_id"),
                "txnamount", "50", "checksumhash", order.getString("checksum"));
        // Marks contest 2 as the current one in "mypref", matching the entry just added.
        TestBackend.prefs().edit().putString("contestId", "2").commit();

        ContestnameActivity game = Robolectric.buildActivity(ContestnameActivity.class,
                new Intent().putExtra("order_id", order.getString("order_id"))).setup().get();
        RecyclerView cards = game.findViewById(R.id.rView_morning);
        StringBuilder digits = new StringBuilder();
        // Each pass taps one card, reads the digit its dialog shows, scratches the cover off and
        // checks that the digit appears in the next box.
        for (int i = 0; i < 8; i++) {
            // Indexes run 79, 76, 73 and so on down to 58 for i = 7, so the list must hold at
            // least 80 laid-out children; rows is called again on every pass, so the index is
            // taken from the list's current children.
            rows(cards).get(79 - i * 3).performClick(); // from the last card back, whose rows get reused first
            Dialog dialog = ShadowDialog.getLatestDialog();
            digits.append(((TextView) dialog.findViewById(R.id.txt_random_no)).getText());
            scratch(dialog.findViewById(R.id.scratch_view));
            TextView box = game.findViewById(BOXES[i]);
            assertEquals(View.VISIBLE, box.getVisibility());
            // Each append adds one digit, so substring(i, i + 1) is the digit just read; for
            // example, on the third pass i = 2 picks the third character.
            assertEquals(digits.substring(i, i + 1), box.getText().toString());
            dialog.dismiss();
        }
        for (View card : rows(cards)) {
            // Card by card, an enabled card must have its g_image gone, and a disabled card must
            // have it showing.
            assertEquals(card.findViewById(R.id.g_image).getVisibility() == View.GONE, card.isEnabled());
        }
        // The congratulations screen must start after the last scratch, carrying the eight digits
        // as one string and their sum as text.
        Intent congrats = nextStarted(game);
        assertEquals(CongratsActivity.class.getName(), congrats.getComponent().getClassName());
        assertEquals(digits.toString(), congrats.getStringExtra("random_no"));
        // Adds the digits as numbers; for example, "12345678" gives 36, which must then appear as
        // the sum extra, the saved lucky_point and the prize text.
        int sum = 0;
        for (char c : digits.toString().toCharArray()) {
            sum += c - '0';
        }
        assertEquals(String.valueOf(sum), congrats.getStringExtra("sum"));
        // Index 0 is enough because this user has exactly the one entry added at the start of the
        // test.
        assertEquals(String.valueOf(sum), participations().getJSONObject(0).getString("lucky_point"));

        // Builds the screen from the very intent the game sent, so its boxes and prize come from
        // those extras.
        CongratsActivity activity = Robolectric.buildActivity(CongratsActivity.class, congrats).setup().get();
        assertEquals(digits.substring(0, 1), text(activity.getWindow().getDecorView(), R.id.bx_one));
        assertEquals(digits.substring(7, 8), text(activity.getWindow().getDecorView(), R.id.bx_eight));
        assertEquals(String.valueOf(sum), text(activity.getWindow().getDecorView(), R.id.txt_prize));
        activity.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void backInTheGameOffersHome() throws Exception {
        // Built with no extras, since only the back-press dialog and its close icon leading home
        // are checked here.
        ContestnameActivity game = Robolectric.buildActivity(ContestnameActivity.class).setup().get();
        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.icon_close1).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(game).getComponent().getClassName());
    }

    /** From the home screen, taps a contest row and opens the screen it starts (SMS already allowed). */
    private static ParticipationActivity openContest(int row) throws Exception {
        // Granted before setup, so the home screen already holds both SMS permissions when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<View> rows = rows((RecyclerView) main.findViewById(R.id.rv_list));
        // Requires at least one row past the tapped one; with row 0, the home list needs two
        // contests or more.
        assertTrue(rows.size() > row + 1);
        rows.get(row).performClick();
        // Under Robolectric, the home screen only records the start; the recorded intent is
        // replayed into a newly built ParticipationActivity.
        return Robolectric.buildActivity(ParticipationActivity.class, nextStarted(main)).setup().get();
    }

    private JSONArray participations() throws Exception {
        // Reads this user's entries straight from the backend, apart from anything a screen shows.
        return TestBackend.call("my_participations", "user_id", user.getString("id")).getJSONArray("result");
    }

    /** Strokes across the whole cover, line by line, as a finger would. */
    private static void scratch(View cover) throws Exception {
        // Width stays zero until the dialog's view is laid out, and strokes before that would
        // cross nothing.
        waitFor(() -> cover.getWidth() > 0);
        long time = SystemClock.uptimeMillis();
        // One stroke every 20 pixels, including y equal to the height; for example, a
        // 100-pixel-high cover gets strokes at 0, 20, 40, 60, 80 and 100.
        for (int y = 0; y <= cover.getHeight(); y += 20) {
            // All events share one timestamp; each stroke is a full down, move and up gesture from
            // x = 0 to the right edge at the same y.
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, cover.getWidth(), y, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, cover.getWidth(), y, 0));
        }
        // Lets the main looper run for 50 ms after the last stroke, before the caller checks the
        // box.
        idleFor(50);
    }
}
