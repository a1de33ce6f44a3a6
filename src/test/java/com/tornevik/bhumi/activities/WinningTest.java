/*
 * Checks the winnings list and the claim flow for the backend's seeded user with id "1", written
 * to "mypref" before each test. Tapping a prize's claim label either refuses with a toast, for a
 * pending or paid prize, or starts AccountSelectionActivity with the amount. From there, the
 * chosen account type leads to a bank or Paytm detail form, and a saved bank claim shows the prize
 * as pending once the home screen resumes. Backend state carries over between tests in the JVM:
 * the bank claim turns the 5000 prize pending, and the first test's checks leave row 0 alone. Two
 * tests cover life-cycle effects: resumes must not add Volley network threads, and a failed
 * winnings call must still show its toast after the user has moved on.
 */
package com.tornevik.bhumi.activities;

import static com.tornevik.bhumi.TestBackend.idleFor;
import static com.tornevik.bhumi.TestBackend.nextStarted;
import static com.tornevik.bhumi.TestBackend.rows;
import static com.tornevik.bhumi.TestBackend.text;
import static com.tornevik.bhumi.TestBackend.type;
import static com.tornevik.bhumi.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;
import com.tornevik.bhumi.MainActivity;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.TestBackend;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The seeded user's prizes: 5000 and 700 unclaimed, 3000 pending, 500 paid. */
@RunWith(RobolectricTestRunner.class)
public class WinningTest {

    @Before
    public void logIn() throws Exception {
        TestBackend.start();
        // Logs in the seeded user directly instead of making a new one, since the prizes exist
        // only for that user.
        TestBackend.logIn("1", "asha@example.com");
    }

    @Test
    public void winningsShowClaimStateAndClaimOpensAccountChoice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // showList taps the bar button and idles once; rows then waits for the prizes to load and
        // lays them out.
        List<View> rows = rows(TestBackend.showList(main, R.id.btn_winnings, R.id.rv_winning));
        assertEquals("700", text(rows.get(1), R.id.txt_amount));
        assertEquals("Claim", text(rows.get(1), R.id.txt_claim));
        assertEquals("Pending", text(rows.get(2), R.id.txt_claim));
        assertEquals("Paid", text(rows.get(3), R.id.txt_claim));

        // Claim labels on pending and paid prizes only show a toast, and neither may start a
        // screen.
        rows.get(2).findViewById(R.id.txt_claim).performClick();
        assertEquals("Request Status is pending, it will be completed shortly", ShadowToast.getTextOfLatestToast());
        rows.get(3).findViewById(R.id.txt_claim).performClick();
        assertEquals("You already got this prize", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        rows.get(1).findViewById(R.id.txt_claim).performClick();
        // Read at once, without waiting, because the tap on an unclaimed prize has to start the
        // account choice directly; the amount travels as the string "700".
        Intent claim = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountSelectionActivity.class.getName(), claim.getComponent().getClassName());
        assertEquals("700", claim.getStringExtra("amount"));
    }

    @Test
    public void claimToBankTurnsPrizePending() throws Exception {
        // Keeps the controller so that the same home screen can be paused and resumed after the
        // bank form saves.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = TestBackend.showList(controller.get(), R.id.btn_winnings, R.id.rv_winning);
        View prize = rows(list).get(0);
        assertEquals("5000", text(prize, R.id.txt_amount));
        prize.findViewById(R.id.txt_claim).performClick();

        AccountSelectionActivity choice = Robolectric.buildActivity(AccountSelectionActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // Choosing r2 and then next must lead to the bank form; r1 leads to the Paytm form, as
        // emptyPaytmNumberIsRefused shows.
        choice.findViewById(R.id.r2).performClick();
        choice.findViewById(R.id.next).performClick();
        Intent bankIntent = shadowOf(choice).getNextStartedActivity();
        assertEquals(SaveBankDetailActivity.class.getName(), bankIntent.getComponent().getClassName());

        SaveBankDetailActivity bank = Robolectric.buildActivity(SaveBankDetailActivity.class, bankIntent).setup().get();
        // The amount from the tapped prize must reach the bank form.
        assertEquals("5000", text(bank.getWindow().getDecorView(), R.id.txt_amount));
        type(bank, R.id.et_account_holder, "Asha Rao");
        type(bank, R.id.et_account_no, "123456789012");
        type(bank, R.id.et_ifsc, "SBIN0000001");
        type(bank, R.id.et_bank_name, "State Bank");
        bank.findViewById(R.id.btn_save).performClick();
        Intent home = nextStarted(bank);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masks the flags so that only FLAG_ACTIVITY_CLEAR_TOP is compared, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Keeps the adapter shown before the resume; a different adapter object signals that the
        // resume reloaded the list, and only then is row 0 read again as Pending.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        controller.pause().resume();
        TestBackend.waitFor(() -> list.getAdapter() != shown);
        assertEquals("Pending", text(rows(list).get(0), R.id.txt_claim));
    }

    @Test
    public void resumingWinningsStartsNoNewRequestThreads() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        rows(TestBackend.showList(controller.get(), R.id.btn_winnings, R.id.rv_winning));
        // Counts live Volley dispatcher threads after the first load; three pause and resume
        // rounds must leave the count unchanged.
        long threads = requestThreads();
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
        }
        // Waits until no dialog is still showing, so that every resume's load has finished before
        // counting again.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(threads, requestThreads());
    }

    @Test
    public void winningsFailingAfterLeavingStillShowError() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While the endpoint answers 500, the user taps Winnings and at once Home; half a second
        // later, the failure toast must still have appeared.
        TestBackend.answering("my_winnings", 500, "Server error", () -> {
            main.findViewById(R.id.btn_winnings).performClick();
            main.findViewById(R.id.btn_home).performClick();
            idleFor(500);
            assertEquals("Some Error Occurred, Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        });
    }

    private static long requestThreads() {
        // Counts NetworkDispatcher threads across the whole JVM, including live ones from earlier
        // tests, so callers compare two counts rather than expect a fixed number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void nextWithoutChoiceIsRefused() {
        // Built directly with the amount extra that a claim from the list would send.
        AccountSelectionActivity choice = Robolectric.buildActivity(AccountSelectionActivity.class,
                new Intent().putExtra("amount", "700")).setup().get();
        choice.findViewById(R.id.next).performClick();
        assertEquals("Please check first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choice).getNextStartedActivity());
    }

    @Test
    public void emptyPaytmNumberIsRefused() throws Exception {
        AccountSelectionActivity choice = Robolectric.buildActivity(AccountSelectionActivity.class,
                new Intent().putExtra("amount", "700")).setup().get();
        // Choosing r1 and then next opens the Paytm form, where saving with an empty number must
        // set an error on the field.
        choice.findViewById(R.id.r1).performClick();
        choice.findViewById(R.id.next).performClick();
        SavePaytmDetailActivity paytm = Robolectric.buildActivity(SavePaytmDetailActivity.class,
                shadowOf(choice).getNextStartedActivity()).setup().get();
        paytm.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter Paytm number", ((EditText) paytm.findViewById(R.id.et_paytm_number)).getError().toString());
        // Gives the main looper half a second to show that no screen starts after the refused
        // save.
        idleFor(500);
        assertNull(shadowOf(paytm).getNextStartedActivity());
    }
}
