/*
 * Walks sign-up from the login screen through the sign-up, address, phone and OTP screens to home.
 * It also checks the address screen's pin check and its country, state and city pickers. The OTP
 * never comes from the app: the backend logs the SMS text to the "webservice" java.util.logging
 * logger, a handler added before each test collects every message into sms, and a regex pulls out
 * the six digits. The handler is removed after each test, so a finished test's handler stays off
 * the JVM-wide logger. The address tests rely on the seeded lists, where India, Maharashtra and
 * Mumbai come first and Karnataka's first city is Bengaluru.
 */
package com.tornevik.bhumi.activities;

import static com.tornevik.bhumi.TestBackend.errorMessage;
import static com.tornevik.bhumi.TestBackend.idleFor;
import static com.tornevik.bhumi.TestBackend.nextStarted;
import static com.tornevik.bhumi.TestBackend.type;
import static com.tornevik.bhumi.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tornevik.bhumi.MainActivity;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.TestBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    /** The stand-in's log, where it writes the SMS with the OTP. */
    private final List<String> sms = new ArrayList<>();
    /**
     * Only publish keeps anything; flush and close have nothing to do, because messages go
     * straight into the in-memory list.
     */
    private final Handler smsReader = new Handler() {
        @Override
        public void publish(LogRecord record) {
            sms.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        // The logger is shared by the whole JVM, so each test attaches its own handler and
        // collects only messages logged while it runs.
        Logger.getLogger("webservice").addHandler(smsReader);
    }

    @After
    public void stopReading() {
        Logger.getLogger("webservice").removeHandler(smsReader);
    }

    @Test
    public void signUpFromLoginToHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-up link on the login screen must start SignupActivity; its intent is then
        // replayed into a newly built screen.
        login.findViewById(R.id.txt_signup).performClick();
        Intent intent = nextStarted(login);
        assertEquals(SignupActivity.class.getName(), intent.getComponent().getClassName());

        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        // The nanoTime-based email is new each time, so registering it cannot collide with an
        // existing account.
        String email = "new" + System.nanoTime() + "@example.com";
        type(signup, R.id.et_name, "Nila Das");
        type(signup, R.id.et_email, email);
        type(signup, R.id.et_password, "nila1234");
        signup.findViewById(R.id.btn_register).performClick();
        intent = nextStarted(signup);
        assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
        // Sign-up must already have stored the email in "mypref" by the time the address screen
        // starts.
        assertEquals(email, signup.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("emailId", null));

        // "400001" has six digits and passes the pin check; shortPinIsRefused uses the four-digit
        // "4000".
        AddressActivity address = fillAddress(intent, "400001");
        intent = nextStarted(address);
        assertEquals(PhoneNoActivity.class.getName(), intent.getComponent().getClassName());

        PhoneNoActivity phone = Robolectric.buildActivity(PhoneNoActivity.class, intent).setup().get();
        type(phone, R.id.et_mobile, "9876501234");
        phone.findViewById(R.id.btn_signup).performClick();
        intent = nextStarted(phone);
        assertEquals(OtpActivity.class.getName(), intent.getComponent().getClassName());
        // The messages are joined so the pattern can match in any of them, and group 1 captures
        // exactly the six OTP digits. The SMS must be logged by the time the OTP screen starts,
        // because the match is taken only once, here.
        Matcher otp = Pattern.compile("SMS to 9876501234: your OTP is (\\d{6})").matcher(String.join("\n", sms));
        assertTrue(otp.find());

        OtpActivity otpActivity = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        type(otpActivity, R.id.et_otp, otp.group(1));
        otpActivity.findViewById(R.id.btn_verify).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(otpActivity).getComponent().getClassName());
    }

    @Test
    public void shortPinIsRefused() throws Exception {
        // Logs in a backend user first, because the address screen here gets an empty intent
        // instead of sign-up's.
        TestBackend.newUser("pin-test");
        AddressActivity address = fillAddress(new Intent(), "4000");
        // Four digits must be refused by an error set on the pin field itself during the click.
        assertEquals("Please enter Valid Pin Code", ((EditText) address.findViewById(R.id.et_pincode)).getError().toString());
        // Idles once so that any start queued by the click is recorded before the check that
        // nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(address).getNextStartedActivity());
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        // Sends the OTP by calling send_otp directly, so the OTP screen is tested without the
        // phone step.
        TestBackend.call("send_otp", "id", TestBackend.newUser("otp-test").getString("id"), "contact", "9000000001");
        OtpActivity activity = Robolectric.buildActivity(OtpActivity.class).setup().get();
        Matcher otp = Pattern.compile("SMS to 9000000001: your OTP is (\\d{6})").matcher(String.join("\n", sms));
        assertTrue(otp.find());
        // Picks a code sure to differ from the real one: "000000", or "000001" when the real OTP
        // is "000000".
        type(activity, R.id.et_otp, otp.group(1).equals("000000") ? "000001" : "000000");
        activity.findViewById(R.id.btn_verify).performClick();
        // errorMessage waits for the error dialog to show up, so the refusal may arrive after the
        // backend answers.
        assertEquals("Invalid OTP", errorMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chosenStateAndItsFirstCityAreSaved() throws Exception {
        TestBackend.newUser("state-test");
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        EditText city = address.findViewById(R.id.et_city);
        // The lists load asynchronously; the city field showing Mumbai marks the default lists as
        // loaded.
        waitFor(() -> "Mumbai".equals(city.getText().toString()));
        // Position 1 of the state popup must be Karnataka, and picking it must reload the cities
        // and select the first one.
        pick(address, R.id.et_state, 1);
        waitFor(() -> "Bengaluru".equals(city.getText().toString()));
        assertEquals("Karnataka", ((EditText) address.findViewById(R.id.et_state)).getText().toString());
        // The saved ids are backend codes, not list positions: Karnataka sits at position 1 but
        // has code "2", and Bengaluru has code "3".
        assertEquals("2", address.stateCODE);
        assertEquals("3", address.cityCODE);
    }

    @Test
    public void quickRepicksKeepEachListMatchingItsIds() throws Exception {
        TestBackend.newUser("repick-test");
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        EditText city = address.findViewById(R.id.et_city);
        waitFor(() -> "Mumbai".equals(city.getText().toString()));
        // The city pick below happens before Karnataka's cities arrive; when they arrive, the
        // later answer must still win, with Bengaluru shown and cityCODE "3".
        pick(address, R.id.et_state, 1);
        pick(address, R.id.et_city, 0); // from the cities still shown, while Karnataka's load
        waitFor(() -> "Bengaluru".equals(city.getText().toString()));
        assertEquals("3", address.cityCODE);

        pick(address, R.id.et_country, 1); // Nepal, then India before Nepal's states arrive
        pick(address, R.id.et_country, 0);
        // Gives both country answers a second to arrive; whichever state list stays, its names
        // array and model list must have the same length.
        idleFor(1000);
        assertEquals(address.stateList.length, address.stateModelList.size());
    }

    @Test
    public void failedListAnswersLeaveTheListsEmpty() throws Exception {
        TestBackend.newUser("list-test");
        // answering replaces the countries endpoint only while the lambda runs; a 200 answer whose
        // body is not JSON must leave countriesList as an empty array rather than null.
        TestBackend.answering("countries", 200, "Service down", () -> {
            AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
            waitFor(() -> address.countriesList != null);
            assertEquals(0, address.countriesList.length);
        });
        // A valid JSON answer with status "false" for states: the countries still load and India
        // is shown, but stateList must end up empty.
        TestBackend.answering("states", 200, "{\"status\":\"false\",\"message\":\"No states\"}", () -> {
            AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
            waitFor(() -> address.stateList != null);
            assertEquals("India", ((EditText) address.findViewById(R.id.et_country)).getText().toString());
            assertEquals(0, address.stateList.length);
        });
    }

    /** Opens the drop-down of the field and picks the item at the position. */
    private static void pick(AddressActivity address, int field, int position) {
        address.findViewById(field).performClick();
        // Works only because the field's click has just opened its popup; the shadow returns the
        // most recently created list popup.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    /** Opens the address step, waits for the country, state and city lists, and submits. */
    private static AddressActivity fillAddress(Intent intent, String pin) throws Exception {
        // The intent carries whatever extras the previous screen sent; shortPinIsRefused passes an
        // empty one.
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        EditText city = address.findViewById(R.id.et_city);
        // Any text in the city field marks the end of the list loads, and only then are the
        // default picks checked.
        waitFor(() -> city.getText().length() > 0);
        assertEquals("India", ((EditText) address.findViewById(R.id.et_country)).getText().toString());
        assertEquals("Maharashtra", ((EditText) address.findViewById(R.id.et_state)).getText().toString());
        assertEquals("Mumbai", city.getText().toString());
        type(address, R.id.et_address, "12 Marine Drive");
        type(address, R.id.et_pincode, pin);
        address.findViewById(R.id.submit_address).performClick();
        return address;
    }
}
