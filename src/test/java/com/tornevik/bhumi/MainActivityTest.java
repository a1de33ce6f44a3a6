/*
 * Drives the app's screens under Robolectric, with @Before starting TestBackend ahead of every
 * test. Each screen is built with buildActivity(...).setup(), which runs through onResume, so list
 * fragments have already posted their load. The intent a screen starts is passed into the next
 * buildActivity, the way the system would. type, nextStarted, rows, showList, text and
 * errorMessage come from TestBackend.
 */
package com.tornevik.bhumi;

import static com.tornevik.bhumi.TestBackend.errorMessage;
import static com.tornevik.bhumi.TestBackend.nextStarted;
import static com.tornevik.bhumi.TestBackend.rows;
import static com.tornevik.bhumi.TestBackend.showList;
import static com.tornevik.bhumi.TestBackend.text;
import static com.tornevik.bhumi.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tornevik.bhumi.activities.AllWinningActivity;
import com.tornevik.bhumi.activities.ChangePasswordActivity;
import com.tornevik.bhumi.activities.LoginActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void startWithoutUserOpensLoginWhichLogsIn() throws Exception {
        // No logIn call comes first, so no userId is stored and MainActivity finishes at once with
        // LoginActivity as its started screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // A click with both fields empty must send nothing; the email box is expected to carry the
        // error text.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter Email", ((EditText) activity.findViewById(R.id.et_email)).getError().toString());

        type(activity, R.id.et_email, "asha@example.com");
        type(activity, R.id.et_password, "asha1234");
        activity.findViewById(R.id.btn_login).performClick();
        // The login answer for these credentials carries user id "1", which saveUser writes as
        // userId before MainActivity is started.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        SharedPreferences prefs = activity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        assertEquals("1", prefs.getString("userId", null));
        assertEquals("asha@example.com", prefs.getString("emailId", null));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_email, "asha@example.com");
        type(activity, R.id.et_password, "not-the-password");
        activity.findViewById(R.id.btn_login).performClick();
        // The refusal text is the server's message passed on by saveUser; nothing is stored and no
        // screen is started.
        assertEquals("Invalid email or password", errorMessage());
        assertNull(activity.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("userId", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeListsOpenContests() throws Exception {
        // logIn stores the user before MainActivity starts, so it passes the userId check and
        // shows HomeFragment.
        TestBackend.logIn("1", "asha@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows follow the order of the answer's result array, since parse adds items in that
        // order.
        List<View> rows = rows((RecyclerView) main.findViewById(R.id.rv_list));
        assertEquals(2, rows.size());
        assertEquals("Diwali Bumper", text(rows.get(0), R.id.contest_name));
        assertEquals("50000", text(rows.get(0), R.id.contest_price));
        assertEquals("31/12/2030", text(rows.get(0), R.id.contest_time));
        assertEquals("New Year Draw", text(rows.get(1), R.id.contest_name));
    }

    @Test
    public void resultsThenAContestsWinners() throws Exception {
        TestBackend.logIn("1", "asha@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // showList is given the results button and the list id, and the rows returned come from
        // ResultFragment.
        List<View> rows = rows(showList(main, R.id.btn_results, R.id.rv_list));
        assertEquals("Monsoon Mega", text(rows.get(0), R.id.contest_name));
        assertEquals("Summer Splash", text(rows.get(1), R.id.contest_name));

        // Tapping the first declared contest must start AllWinningActivity with that contest's id,
        // here "3", as the contest_id extra.
        rows.get(0).performClick();
        Intent winners = nextStarted(main);
        assertEquals(AllWinningActivity.class.getName(), winners.getComponent().getClassName());
        assertEquals("3", winners.getStringExtra("contest_id"));
        AllWinningActivity activity = Robolectric.buildActivity(AllWinningActivity.class, winners).setup().get();
        List<View> winnerRows = rows((RecyclerView) activity.findViewById(R.id.rv_allwinning));
        // Three winner rows are expected for contest 3.
        assertEquals(3, winnerRows.size());
        assertEquals("1", text(winnerRows.get(0), R.id.txt_prize));
        assertEquals("5000", text(winnerRows.get(0), R.id.txt_amount));
        assertEquals("Meena Shah", text(winnerRows.get(2), R.id.txt_winners));
    }

    @Test
    public void myParticipationsListsJoinedContests() throws Exception {
        // A fresh user joins contest 2 through two direct calls: the checksum call returns an
        // order id and checksum, which add_participation then takes with the same amount of 50.
        String userId = TestBackend.newUser("secret1").getString("id");
        JSONObject order = TestBackend.call("genrate_checksum", "cust_id", userId, "industry_type_id", "Retail109",
                "channel_id", "WAP", "txn_amount", "50", "merhant_id", "M").getJSONObject("result");
        TestBackend.call("add_participation", "user_id", userId, "contest_id", "2", "orderid", order.getString("order_id"),
                "txnamount", "50", "checksumhash", order.getString("checksum"));

        // MainActivity shows its buttons only when a userId is stored, so this relies on newUser
        // having stored the new user's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<View> rows = rows(showList(main, R.id.btn_participations, R.id.rv_list));
        // Only the contest joined above is listed, with the fee of 50 that was sent.
        assertEquals(1, rows.size());
        assertEquals("New Year Draw", text(rows.get(0), R.id.txt_name));
        assertEquals("50", text(rows.get(0), R.id.txt_fees));
    }

    @Test
    public void changePasswordRefusesMismatchThenReturnsToLogin() throws Exception {
        // The old password is known because it was given to newUser; the email is kept for the
        // direct logins at the end.
        String email = TestBackend.newUser("old-secret").getString("email");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_change_password).performClick();
        Intent open = nextStarted(main);
        assertEquals(ChangePasswordActivity.class.getName(), open.getComponent().getClassName());

        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, open).setup().get();
        type(activity, R.id.current_password, "old-secret");
        type(activity, R.id.new_password, "new-secret");
        // The confirmation differs from the new password only in the case of its last letter, and
        // this is expected to be refused with a toast.
        type(activity, R.id.confirm_password, "new-secreT");
        activity.findViewById(R.id.btn_password).performClick();
        assertEquals("Choose same as New Password", ShadowToast.getTextOfLatestToast());

        // Retyping only the confirmation leaves the other two fields as typed above.
        type(activity, R.id.confirm_password, "new-secret");
        activity.findViewById(R.id.btn_password).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Direct login calls confirm the server now accepts the new password and refuses the old
        // one.
        assertEquals("true", TestBackend.call("login_user", "email", email, "pswd", "new-secret").getString("status"));
        assertEquals("false", TestBackend.call("login_user", "email", email, "pswd", "old-secret").getString("status"));
    }
}
