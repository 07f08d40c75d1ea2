/*
 * Drives the splash, login, two registration steps and two-step child registration through their
 * views with Robolectric, then checks the next started activity, saved preferences and toasts.
 * Where the app's result lives on the server, the test confirms it with the inherited call helper.
 * Expected server refusals are read by replaying the same request through call and taking its
 * message, so no server wording is written into the tests. The inherited token field is set to
 * null before each direct call to the auth endpoints.
 */
package com.galvonor.ncfa.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvonor.ncfa.AppTest;
import com.galvonor.ncfa.Controller.networking.HttpHelper;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start, log in, the two registration steps and registering a child in steps (J1 to J5). */
public class AccountTest extends AppTest {
    /**
     * Toast text the login and second registration step show when a field is left empty; it
     * appears before any request, so the tests assert it at once without waiting.
     */
    private static final String FILL_ALL = "الرجاء تعبئة كل المعلومات";

    /**
     * setup() moves the activity through create, start and resume, so its views and click
     * listeners are ready on return; a null intent is allowed.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Robolectric removes the intent it returns from the queue, so each launch is seen once and a
     * second call returns null, or the next launch.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void splashRoutesByTheSavedToken() {
        // A stale child id is stored first, to prove that opening the splash resets it to -1.
        PreferencesUtils.setChildID("9");
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals("-1", PreferencesUtils.getChildID());
        // Nothing is launched before the splash delay has run out.
        assertNull(next(splash));
        // Advances the paused main looper by the splash delay, which runs the posted routing task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME_OUT));
        assertEquals(LoginActivity.class.getName(), next(splash));

        // With a saved token, the same delay routes to MainActivity instead of LoginActivity.
        PreferencesUtils.putString("token", "saved");
        splash = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME_OUT));
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void loginSavesTheUserAndOpensMain() throws Exception {
        String phone = register();
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.register_text).performClick();
        // Consumes the register launch, so the later next() call sees only what the login reply
        // starts.
        assertEquals(RegisterFirstActivity.class.getName(), next(login));

        type(login, R.id.phone_edittext, phone);
        type(login, R.id.password_edittext, "secret");
        login.findViewById(R.id.login_btn).performClick();
        // The login reply comes back asynchronously, so the test polls until the activity finishes
        // instead of checking right after the click.
        await(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), next(login));
        // Only the length is compared against the inherited token, not its value.
        assertEquals(token.length(), PreferencesUtils.getUserToken().length());
        assertEquals("Sara", PreferencesUtils.getUserName());
        assertEquals("parent", PreferencesUtils.gettype());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        String phone = register();
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.phone_edittext, phone);
        login.findViewById(R.id.login_btn).performClick();
        // Only the phone is filled, so the empty password is refused locally with the fill-all
        // toast.
        assertEquals(FILL_ALL, ShadowToast.getTextOfLatestToast());

        type(login, R.id.password_edittext, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        token = null;
        // Sends the same wrong credentials straight to auth/login and waits for the app to show
        // the server's own message.
        awaitToast(call("POST", "auth/login", "phone_number", phone, "password", "wrong").get("message").getAsString());
        // A refused login leaves the token at -1 and starts no activity.
        assertEquals("-1", PreferencesUtils.getUserToken());
        assertNull(next(login));
    }

    @Test
    public void loginWithNoReplyShowsTheFailure() throws Exception {
        String backend = System.getProperty(HttpHelper.BASE_URL_KEY);
        // Port 1 on localhost has no listener, so the request fails without reaching the backend;
        // the failure text shown in the toast contains the host name.
        System.setProperty(HttpHelper.BASE_URL_KEY, "http://localhost:1/");
        try {
            LoginActivity login = start(LoginActivity.class, null);
            type(login, R.id.phone_edittext, "0790");
            type(login, R.id.password_edittext, "secret");
            login.findViewById(R.id.login_btn).performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("localhost"));
            assertNull(next(login));
        } finally {
            // Restores the backend address, even when an assertion fails, so later tests reach the
            // real server.
            System.setProperty(HttpHelper.BASE_URL_KEY, backend);
        }
    }

    @Test
    public void firstStepSavesTheTypeAndHandsItOn() {
        RegisterFirstActivity first = start(RegisterFirstActivity.class, null);
        first.findViewById(R.id.caregiver_btn).performClick();
        assertEquals("caregiver", PreferencesUtils.gettype());
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals(RegistertwoActivity.class.getName(), intent.getComponent().getClassName());
        // The chosen type is both saved in preferences and passed to the second step as the
        // serviceprovider extra.
        assertEquals("caregiver", intent.getStringExtra("serviceprovider"));
    }

    /**
     * Starts the second step as a parent and fills all five fields; callers then blank a field or
     * tap next.
     */
    private static RegistertwoActivity fillSecondStep(String phone) {
        RegistertwoActivity second = start(RegistertwoActivity.class,
                new Intent().putExtra("serviceprovider", "parent"));
        type(second, R.id.username_edittxt, "Omar");
        type(second, R.id.email_edittext, "omar@example.com");
        type(second, R.id.password_edittext, "secret");
        type(second, R.id.phone_edittext, phone);
        type(second, R.id.city_edittext, "Irbid");
        return second;
    }

    @Test
    public void secondStepRegistersAndOpensMain() throws Exception {
        RegistertwoActivity second = fillSecondStep("0780001");
        second.findViewById(R.id.next_registertwo_btn).performClick();
        await(() -> second.isFinishing());
        assertEquals(MainActivity.class.getName(), next(second));
        assertEquals("Omar", PreferencesUtils.getUserName());
        token = null;
        // Logging in directly with the phone and password typed in the form proves the account was
        // created on the server under the typed name.
        assertEquals("Omar", call("POST", "auth/login", "phone_number", "0780001", "password", "secret")
                .getAsJsonObject("data").getAsJsonObject("user").get("name").getAsString());
    }

    @Test
    public void secondStepRefusesAnEmptyFieldAndATakenPhone() throws Exception {
        // Registers this phone first, so the form below reuses a number that is already taken.
        String phone = register();
        RegistertwoActivity second = fillSecondStep(phone);
        // Blanking only the city is enough to trigger the local fill-all check.
        type(second, R.id.city_edittext, "");
        second.findViewById(R.id.next_registertwo_btn).performClick();
        assertEquals(FILL_ALL, ShadowToast.getTextOfLatestToast());

        type(second, R.id.city_edittext, "Irbid");
        second.findViewById(R.id.next_registertwo_btn).performClick();
        token = null;
        // Replays a registration with the same taken phone and waits for the app to show the
        // server's refusal message.
        awaitToast(call("POST", "auth/register", "phone_number", phone, "name", "Omar", "email", "o@example.com",
                "password", "secret", "password_confirmation", "secret", "city", "Irbid", "type", "parent")
                .get("message").getAsString());
        assertNull(next(second));

        // Back from the second step returns to the first registration step.
        second.onBackPressed();
        assertEquals(RegisterFirstActivity.class.getName(), next(second));
    }

    @Test
    public void childIsRegisteredInTwoSteps() throws Exception {
        logIn();
        RegisterthreeActivity three = start(RegisterthreeActivity.class, null);
        type(three, R.id.name_child, "Lina");
        ((RadioButton) three.findViewById(R.id.female_radio)).setChecked(true);
        three.findViewById(R.id.name_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 4 is May and the field shows 2023-5-9, with the
        // month raised by one and nothing padded.
        picker.updateDate(2023, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date listener that was posted to the main looper before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2023-5-9", ((TextView) three.findViewById(R.id.name_date)).getText().toString());
        three.findViewById(R.id.next_btn).performClick();
        // The next button hands the name, gender and date on as extras; this intent then starts
        // the final step.
        Intent intent = shadowOf(three).getNextStartedActivity();
        assertEquals("Lina", intent.getStringExtra("childname"));
        assertEquals("female", intent.getStringExtra("childgender"));
        assertEquals("2023-5-9", intent.getStringExtra("childdate"));

        finalregisterActivity last = start(finalregisterActivity.class, intent);
        // The tapped view's id names the personal value sent; the server later reports nada for
        // it.
        last.findViewById(R.id.nada).performClick();
        awaitToast("تم التسجيل بنجاح ");
        // After a successful save, the final step reopens RegisterthreeActivity so another child
        // can be entered.
        assertEquals(RegisterthreeActivity.class.getName(), next(last));
        // Reads the first listed child from the server and checks that its personal field is the
        // one tapped.
        String id = call("GET", "child").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("nada", call("GET", "child/" + id + "/show").getAsJsonObject("data").get("personal").getAsString());
    }
}
