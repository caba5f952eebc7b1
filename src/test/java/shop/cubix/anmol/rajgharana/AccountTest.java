/*
 * Robolectric tests of the account screens: registration with an OTP dialog, login from the menu
 * and from the order form, the forgotten-password check and the change-password screen. Each test
 * drives the real activities, then checks both what ShopServer recorded and what the app stored
 * locally through OnlineShopingOpenHelper. The helpers are meant to run in order: registrationForm
 * fills the form once the state and city lists have arrived, registerAndWaitForOtp submits it,
 * serverUser reads the OTP the server issued, and enterOtp answers it. The seed data holds two
 * users, 9876500001 and 9876500002, which the tests treat as already registered.
 */
package shop.cubix.anmol.rajgharana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import shop.cubix.anmol.rajgharana.others.OnlineShopingOpenHelper;
import shopserver.ShopServer;

public class AccountTest extends AppTestBase {

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The registration form filled in, with Gujarat and Surat picked. */
    static RegistrationActivity registrationForm(String mobile) {
        // The spinners are filled by requests that answer later, so nothing can be picked until
        // both adapters are set.
        RegistrationActivity form = open(RegistrationActivity.class, new Intent()).get();
        Spinner state = form.findViewById(R.id.spnStateReg);
        Spinner city = form.findViewById(R.id.spnCityReg);
        waitFor(() -> state.getAdapter() != null && city.getAdapter() != null);
        // Position 2 of the state list gives state id "2" on the server, as the first test checks;
        // picking it reloads the city list, and waiting for "Ahmedabad" at position 1 makes the
        // city selection land in the new list rather than in the one shown before.
        state.setSelection(2, false);
        waitFor(() -> city.getAdapter().getCount() > 1 && "Ahmedabad".equals(city.getAdapter().getItem(1)));
        city.setSelection(2, false);
        // The picked city's id reaches cttid through the spinner's listener, which runs on the
        // looper, so the test waits for "22" before typing the text fields.
        waitFor(() -> "22".equals(form.cttid));
        type(form, R.id.lgnName, "Meera Joshi");
        type(form, R.id.lgnContact, mobile);
        type(form, R.id.lgnEmail, "meera@example.com");
        type(form, R.id.lgnAddress, "7 Ring Road");
        type(form, R.id.lgnPassword, "meera123");
        return form;
    }

    static JsonObject serverUser(String mobile) {
        // Looks the user up by mobile in the server's data and returns null when none matches; the
        // first test reads "verified" from the returned object again after the OTP, so it relies
        // on that object showing later changes.
        for (JsonElement user : ShopServer.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    static Dialog registerAndWaitForOtp(RegistrationActivity form) {
        // Registration answers asynchronously, so the dialog is only used once it is the latest
        // dialog and showing.
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() == form.otpDialog && form.otpDialog.isShowing());
        return form.otpDialog;
    }

    static void enterOtp(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.txtRegisterOtp)).setText(otp);
        dialog.findViewById(R.id.btnOtp).performClick();
    }

    static Cursor storedUser() {
        // Reads the user through the app's own helper; a count of 0 means neither login nor
        // registration stored anyone.
        OnlineShopingOpenHelper ooh = new OnlineShopingOpenHelper(RuntimeEnvironment.getApplication());
        return ooh.getUser(ooh.getReadableDatabase());
    }

    @Test
    public void registrationWithOtpStoresTheUserAndTheProfileShowsIt() {
        RegistrationActivity form = registrationForm("9000000001");
        Dialog otp = registerAndWaitForOtp(form);
        // Right after registering, before any OTP, the server already holds the user with the
        // picked state and city ids, still unverified.
        JsonObject user = serverUser("9000000001");
        assertEquals("2", user.get("state_id").getAsString());
        assertEquals("22", user.get("city_id").getAsString());
        assertFalse(user.get("verified").getAsBoolean());

        // A wrong code gives the toast and stores nothing locally.
        enterOtp(otp, "0000");
        waitFor(() -> "Invalid OTP! Try Again".equals(toast()));
        assertEquals(0, storedUser().getCount());

        // The right code is read from the server's record; the form then finishes, the server
        // marks the user verified and MainActivity.user_id takes the server's id.
        enterOtp(otp, user.get("otp").getAsString());
        waitFor(form::isFinishing);
        assertTrue(user.get("verified").getAsBoolean());
        MainActivity main = follow(form, MainActivity.class);
        assertEquals(user.get("user_id").getAsString(), MainActivity.user_id);

        // The profile screen shows what was typed on the registration form.
        shadowOf(main).clickMenuItem(R.id.action_profile);
        ViewProfileActivity profile = follow(main, ViewProfileActivity.class);
        assertEquals("Meera Joshi", ((TextView) profile.findViewById(R.id.txtViewName)).getText().toString());
        assertEquals("9000000001", ((TextView) profile.findViewById(R.id.txtViewContact)).getText().toString());
        assertEquals("7 Ring Road", ((TextView) profile.findViewById(R.id.txtViewAddress)).getText().toString());
    }

    @Test
    public void resendIsEnabledAfterTheCountdownAndTheNewOtpIsTaken() {
        RegistrationActivity form = registrationForm("9000000002");
        Dialog otp = registerAndWaitForOtp(form);
        String first = serverUser("9000000002").get("otp").getAsString();
        // Resend starts disabled; idling the main looper for 31 seconds lets the countdown run out
        // and enables it.
        assertFalse(otp.findViewById(R.id.btnResendOtp).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(otp.findViewById(R.id.btnResendOtp).isEnabled());

        // Resend makes the server issue a different OTP, and only the new one is entered;
        // registration then stores exactly one user.
        otp.findViewById(R.id.btnResendOtp).performClick();
        waitFor(() -> "Resend OTP! Success".equals(toast()));
        String second = serverUser("9000000002").get("otp").getAsString();
        assertNotEquals(first, second);
        enterOtp(otp, second);
        waitFor(form::isFinishing);
        assertEquals(1, storedUser().getCount());
    }

    @Test
    public void takenMobileShowsTheServersMessage() {
        // 9876500001 is a seed user, so the server refuses and its message is shown as a toast
        // while the OTP dialog stays hidden.
        RegistrationActivity form = registrationForm("9876500001");
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> "This mobile number is already registered".equals(toast()));
        assertFalse(form.otpDialog.isShowing());
    }

    @Test
    public void emptyFieldGivesDataRequiredAndSendsNothing() {
        RegistrationActivity form = registrationForm("9000000003");
        type(form, R.id.lgnAddress, "");
        form.findViewById(R.id.btnRegister).performClick();
        // Validation runs on the click itself, so the toast is checked without waiting, and the
        // users array still has only the two seed users.
        assertEquals("Data Required", toast());
        assertEquals(2, ShopServer.data().getAsJsonArray("users").size());

        // before the states arrive, the spinners have nothing picked
        RegistrationActivity early = open(RegistrationActivity.class, new Intent()).get();
        // Clicking before the states arrive also gives Data Required, since an unpicked spinner
        // counts as missing data.
        early.findViewById(R.id.btnRegister).performClick();
        assertEquals("Data Required", toast());
    }

    @Test
    public void loginStoresTheUserAndAWrongPasswordShowsTheMessage() {
        MainActivity main = open(MainActivity.class, new Intent()).get();
        shadowOf(main).clickMenuItem(R.id.action_login);
        NewLoginActivity login = follow(main, NewLoginActivity.class);
        type(login, R.id.edtLoginMobile, "9876500002");
        type(login, R.id.edtLoginPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong password shows the server's message and stores nothing.
        waitFor(() -> "Invalid mobile number or password".equals(toast()));
        assertEquals(0, storedUser().getCount());

        type(login, R.id.edtLoginPassword, "ravi123");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        // The stored row holds the name in column 1 and "2" in column 5, the same id
        // MainActivity.user_id gets; the main screen is then started.
        Cursor user = storedUser();
        assertTrue(user.moveToFirst());
        assertEquals("Ravi Shah", user.getString(1));
        assertEquals("2", user.getString(5));
        assertEquals("2", MainActivity.user_id);
        follow(login, MainActivity.class);
    }

    @Test
    public void loginFromTheOrderFormReturnsToItWithTheUser() {
        PlaceOrderActivity form = open(PlaceOrderActivity.class, new Intent()).get();
        // With no stored user the order form opens the login at once, passing caller id "4".
        NewLoginActivity login = follow(form, NewLoginActivity.class);
        assertEquals("4", login.callerId);
        type(login, R.id.edtLoginMobile, "9876500001");
        type(login, R.id.edtLoginPassword, "asha123");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);

        // Login returns to the order form with FLAG_ACTIVITY_CLEAR_TOP, and the rebuilt form reads
        // the new stored user: the name and regId "1" of 9876500001.
        Intent back = shadowOf(login).peekNextStartedActivity();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        PlaceOrderActivity again = follow(login, PlaceOrderActivity.class);
        assertEquals("Asha Verma", ((EditText) again.findViewById(R.id.edtOrderName)).getText().toString());
        assertEquals("1", again.regId);
    }

    @Test
    public void forgottenPasswordChecksTheNumber() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent()).get();
        type(forget, R.id.txtMobileNumber, "9000000009");
        forget.findViewById(R.id.btnForgetSubmit).performClick();
        TextView message = forget.findViewById(R.id.txtPasswordMessage);
        // An unknown number is reported in the text view, not in a toast, and the screen stays
        // open; a known number finishes it and opens the login.
        waitFor(() -> "No User Found with this Number".equals(message.getText().toString()));

        type(forget, R.id.txtMobileNumber, "9876500001");
        forget.findViewById(R.id.btnForgetSubmit).performClick();
        waitFor(forget::isFinishing);
        follow(forget, NewLoginActivity.class);
    }

    @Test
    public void mainMenuOpensTheChangePasswordScreen() {
        MainActivity main = open(MainActivity.class, new Intent()).get();
        shadowOf(main).clickMenuItem(R.id.action_change_password);
        ChangePasswordActivity screen = follow(main, ChangePasswordActivity.class);
        // The screen's content view has a TextView as its first child, and that text is what is
        // checked.
        TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Change Password", shown.getText().toString());
    }
}
