/*
 * Base class for Robolectric tests that run the app's screens against the stub backend on a free
 * port. Static helpers set up data straight over HTTP, keep a shared bearer token for those calls
 * and save it into preferences as a logged-in app would. Replies reach the app on the main looper,
 * so tests drive that looper with await until a condition holds.
 */
package com.galvonor.ncfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.Controller.networking.HttpHelper;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;
import com.galvonor.ncfa.view.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.Backend;

/** The app as it joins itself, against the stubs/ backend started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static Backend backend;
    /**
     * Counts registrations so each new phone number differs: 07901, 07902 and so on.
     */
    private static int users;
    /**
     * Sent as a Bearer header by call while non-null; register replaces it.
     */
    protected static String token;

    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 lets the system pick a free port.
        backend = Backend.start(0);
        // Every HttpHelper built after this reads the stub's address.
        System.setProperty(HttpHelper.BASE_URL_KEY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Sends a request straight to the backend, as a test's own set-up or check. */
    protected static JsonObject call(String method, String path, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        // fields are name, value pairs, and only the values are URL-encoded. Example: type,
        // Cognitive, exam_id, 5 gives type=Cognitive&exam_id=5.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        // Non-POST fields go in the query string; POST fields go in the body.
        boolean query = !method.equals("POST") && form.length() > 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path + (query ? "?" + form : "")).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Status 400 and above is read from the error stream, so error replies still parse as
        // JSON.
        boolean ok = connection.getResponseCode() < 400;
        try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Registers a new parent; returns the phone number. The password is "secret". */
    protected static String register() throws IOException {
        String phone = "0790" + (++users);
        // Cleared first, so the register call goes without an Authorization header.
        token = null;
        token = call("POST", "auth/register", "phone_number", phone, "name", "Sara", "email", "sara@example.com",
                "password", "secret", "password_confirmation", "secret", "city", "Amman", "type", "parent")
                .getAsJsonObject("data").get("token").getAsString();
        return phone;
    }

    /** Registers a new parent and saves its token as a logged-in app has it. */
    protected static void logIn() throws IOException {
        register();
        // Stored under token, the key LoginActivity writes after a login.
        PreferencesUtils.putString("token", token);
    }

    protected static String addChild(String name, String personal) throws IOException {
        // Returns the new child's id, read from data.id as a string.
        return call("POST", "child", "name", name, "gender", "female", "birth_date", "2022-3-4", "personal", personal)
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** The id of the child's first Cognitive sub-exam, the one named Memory. */
    protected static String memoryExam(String childId) throws IOException {
        String base = "child/" + childId + "/exam";
        // The first GET lists the Cognitive root exams; the second, with the first root's id as
        // exam_id, lists its sub-exams, and the first of those is taken.
        String root = call("GET", base, "type", "Cognitive").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        return call("GET", base, "type", "Cognitive", "exam_id", root).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Runs the main looper until the condition holds, as replies come on the main thread. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds in all, checked after every 50 ms of looper time.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Runs main-looper tasks, where HttpHelper posts replies, before testing the
            // condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // Real time for the network threads to make progress between checks.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static Fragment shown(FragmentActivity activity) {
        // Whatever fragment now fills main_frame, or null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    protected static void show(FragmentActivity activity, Fragment fragment) {
        // commitNow applies at once, unlike MainActivity's commit, so the next line sees the
        // change.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commitNow();
    }

    /** Leaves the screen while its request is under way, as Back would, then lets the reply come. */
    protected static void leaveBeforeReply(MainActivity main) throws InterruptedException {
        // The latest dialog is taken to be the screen's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        show(main, new Fragment());
        // The dialog closing shows the reply was handled after the screen was left.
        await(() -> !loading.isShowing());
        // The plain Fragment must still be shown, so the late reply did not change screens.
        assertEquals(Fragment.class, shown(main).getClass());
    }

    /** The item view at that position once the list has laid it out. */
    protected static View item(RecyclerView list, int position) throws InterruptedException {
        // Waits for layout, since holders exist only for positions the list has laid out.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
