/*
 * Tests the home screen's child spinner and tiles, the parent's profile with its child spinner and
 * logout, the add-child dialog, the child profile with its score and delete, picking a profile
 * picture and the children list adapter. Most tests log in, create children on the backend, open
 * MainActivity, wait for each screen's loading dialog to close, drive the views, then check both
 * what is shown and what the server now lists. The Pictures provider plays the gallery, so a
 * picked content URI can be resolved to a file path without a device. The closing test uses
 * childAdapter in a bare activity, apart from MainActivity.
 */
package com.galvonor.ncfa.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.AppTest;
import com.galvonor.ncfa.Controller.adapters.childAdapter;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.beans.childname.Childname;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;
import com.galvonor.ncfa.view.activity.MainActivity;
import com.galvonor.ncfa.view.activity.SplashActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Home, the parent's and the child's profiles, adding a child, pictures and the children list (J6, J12 to J15, J17). */
public class ProfileTest extends AppTest {
    /**
     * Toast shown when a tile is tapped before any child is chosen.
     */
    private static final String CHOOSE_CHILD = "الرجاء اختيار طفل";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** MainActivity once HomeFragment's children have come. */
    private static MainActivity home() throws InterruptedException {
        MainActivity main = main();
        // Taken right after launch, this is HomeFragment's loading dialog; its closing marks that
        // the children have arrived.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        return main;
    }

    private static MainActivity father() throws InterruptedException {
        MainActivity main = home();
        main.findViewById(R.id.father_btn).performClick();
        // The parent's profile also loads behind a dialog, so both the fragment and the closed
        // dialog are awaited.
        await(() -> shown(main) instanceof FatherFragment && !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    @Test
    public void homeLoadsChildrenAndOpensTheTiles() throws Exception {
        logIn();
        String first = addChild("Lina", "nada");
        String second = addChild("Adam", "nader");
        MainActivity main = home();
        Spinner spinner = main.findViewById(R.id.childname_spinner);
        // Two children give three entries, one more than the children, and the spinner shows all
        // of them.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals(3, spinner.getCount());
        // The first added child is chosen by default; selecting position 2 switches the saved id
        // to the second child.
        assertEquals(first, PreferencesUtils.getChildID());
        spinner.setSelection(2);
        await(() -> second.equals(PreferencesUtils.getChildID()));

        int[] tiles = {R.id.grow_imageview, R.id.standids_imageview, R.id.testing_imageview};
        Class<?>[] screens = {growthFragment.class, standardsFragment.class, FirstSubExamFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // Runs the pending fragment change before the shown screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], shown(main).getClass());
            // Returns home so the next tile is tapped from the home screen.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        main.findViewById(R.id.father_btn).performClick();
        await(() -> shown(main) instanceof FatherFragment && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tilesAskForAChildWhileNoneIsChosen() throws Exception {
        logIn();
        MainActivity main = home();
        // With no children, home shows the add-children toast as soon as it has loaded.
        assertEquals("الرجاء اضافه أطفال ", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.testing_imageview).performClick();
        // The tile refuses right away; idling afterwards proves no screen change was queued.
        assertEquals(CHOOSE_CHILD, ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void fatherProfileShowsTheParentOpensAChildAndLogsOut() throws Exception {
        logIn();
        // Name and type are stored directly, so the profile's header shows known values.
        PreferencesUtils.putString("userName", "Sara");
        PreferencesUtils.putString("type", "parent");
        String id = addChild("Lina", "nada");
        MainActivity main = father();
        assertEquals("Sara", text(main, R.id.name_father));
        assertEquals("parent", text(main, R.id.type_text));
        Spinner children = main.findViewById(R.id.dropchild);
        // With one child the spinner holds three entries: positions 0 and 1 come before the
        // children, so Lina is at 2.
        assertEquals("Lina", children.getAdapter().getItem(2));
        assertEquals(3, children.getCount());
        children.setSelection(2);
        // Choosing a child opens its profile, which loads behind its own dialog.
        await(() -> shown(main) instanceof childProfileFragment && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(id, shown(main).getArguments().getString("child_id"));

        main.getSupportFragmentManager().popBackStackImmediate();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.logout_text).performClick();
        // Logout resets the token to -1, starts the splash and finishes MainActivity.
        assertEquals("-1", PreferencesUtils.getUserToken());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private static Dialog openAddChild(MainActivity main) throws InterruptedException {
        Spinner children = main.findViewById(R.id.dropchild);
        // A Spinner only reports a selection that changes, so it first moves to 0; selecting 1
        // then always opens the add-child dialog.
        children.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        children.setSelection(1);
        // The add-child dialog is told from loading dialogs by its enter button.
        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.enter_btn) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the dialog, chooses gender position 1 and taps the nader view; the server later stores
     * these as male and nader.
     */
    private static Dialog addChildDialog(MainActivity main) throws InterruptedException {
        Dialog dialog = openAddChild(main);
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(1);
        dialog.findViewById(R.id.nader).performClick();
        return dialog;
    }

    private static void pickBirthYear(Dialog dialog, int yearsAgo) {
        dialog.findViewById(R.id.name_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 15 January of the year that many years ago; DatePicker months start at zero, so 0
        // is January.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - yearsAgo, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted date listener before the date field is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedChildIsPostedAndTheListFetchedAgain() throws Exception {
        logIn();
        addChild("Lina", "nada");
        MainActivity main = father();
        Dialog dialog = addChildDialog(main);
        ((EditText) dialog.findViewById(R.id.name_child)).setText("Adam");
        pickBirthYear(dialog, 2);
        dialog.findViewById(R.id.enter_btn).performClick();
        awaitToast("تم التسجيل بنجاح ");
        Spinner children = main.findViewById(R.id.dropchild);
        // The list is fetched again after the post: one child plus Adam plus two extra entries
        // makes four, with Adam at position 3.
        await(() -> children.getAdapter().getCount() == 4);
        assertEquals("Adam", children.getAdapter().getItem(3));

        JsonArray listed = call("GET", "child").getAsJsonArray("data");
        // Adam is the second child listed on the server; its full record is fetched to check every
        // field sent.
        JsonObject adam = call("GET", "child/" + listed.get(1).getAsJsonObject().get("id").getAsString() + "/show").getAsJsonObject("data");
        assertEquals("male", adam.get("gender").getAsString());
        assertEquals("nader", adam.get("personal").getAsString());
        // The zero-based month 0 is stored as 1 and the day is not padded, so the date is two
        // years back, then -1-15.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 2) + "-1-15", adam.get("birth_date").getAsString());
    }

    @Test
    public void addChildRefusesAnEmptyFormAndAnOldBirthDate() throws Exception {
        logIn();
        MainActivity main = father();
        // Tapping enter on an untouched dialog is refused locally with the enter-data toast.
        openAddChild(main).findViewById(R.id.enter_btn).performClick();
        assertEquals("الرجاء ادخال البيانات ", ShadowToast.getTextOfLatestToast());

        Dialog dialog = addChildDialog(main);
        ((EditText) dialog.findViewById(R.id.name_child)).setText("Adam");
        pickBirthYear(dialog, 8);
        // A birth date eight years back is over the six-year limit, so the toast appears and the
        // date field is left empty.
        assertEquals("اقصى عمر للطفل 6 سنوات", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) dialog.findViewById(R.id.name_date)).getText().toString());

        dialog.findViewById(R.id.enter_btn).performClick();
        // Replays the post without a birth date to learn the server's refusal message, which the
        // app must show too.
        String refusal = call("POST", "child", "name", "Adam", "gender", "male", "personal", "nader")
                .get("message").getAsString();
        awaitToast(refusal);
        // The app shows its own not-added toast as well as the server's message, and nothing is
        // stored.
        assertTrue(ShadowToast.showedToast("لم يتم اضافة الطفل المعلومات غير صحيحه"));
        assertEquals(0, call("GET", "child").getAsJsonArray("data").size());
    }

    /**
     * Builds a child profile for one child id passed through its arguments.
     */
    private static childProfileFragment profile(String childId) {
        childProfileFragment profile = new childProfileFragment();
        Bundle args = new Bundle();
        args.putString("child_id", childId);
        profile.setArguments(args);
        return profile;
    }

    @Test
    public void childProfileShowsTheChildAndDeletesIt() throws Exception {
        logIn();
        String id = addChild("Lina", "nada");
        String exam = "child/" + id + "/exam/" + memoryExam(id);
        // Answers the first question of the child's Memory exam with degree 1 directly on the
        // server, so the profile has a score to show.
        JsonObject question = call("GET", exam + "/show").getAsJsonObject("data").getAsJsonArray("question").get(0).getAsJsonObject();
        call("POST", exam + "/store_one", "question_id", question.get("id").getAsString(),
                "degree_id", question.getAsJsonArray("degree").get(1).getAsJsonObject().get("id").getAsString());

        MainActivity main = home();
        show(main, profile(id));
        await(() -> "Lina".equals(text(main, R.id.childname_text)));
        // The profile shows the stored birth date as plain text; its progress bar shows 50 for
        // that single answer.
        assertEquals("2022-3-4", text(main, R.id.age_child));
        assertEquals(50, ((ProgressBar) main.findViewById(R.id.progressbarPredict)).getProgress());

        main.findViewById(R.id.delete_image).performClick();
        awaitToast("تم الحذف بنجاح");
        // After deletion the parent's profile is shown again and the server lists no children.
        await(() -> shown(main) instanceof FatherFragment);
        assertEquals(0, call("GET", "child").getAsJsonArray("data").size());
    }

    @Test
    public void repliesThatComeAfterLeavingAScreenAreDropped() throws Exception {
        logIn();
        MainActivity main = home();
        main.findViewById(R.id.home_btn).performClick();
        // Runs the home button's fragment change at once, so leaveBeforeReply starts from the new
        // screen.
        main.getSupportFragmentManager().executePendingTransactions();
        leaveBeforeReply(main);

        String id = addChild("Lina", "nada");
        show(main, profile(id));
        await(() -> "Lina".equals(text(main, R.id.childname_text)));
        main.findViewById(R.id.delete_image).performClick();
        // The delete reply is awaited by leaveBeforeReply, yet the server must still have removed
        // the child.
        leaveBeforeReply(main);
        assertEquals(0, call("GET", "child").getAsJsonArray("data").size());
    }

    /** The gallery's side: a picked picture's file. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/Pictures/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pictureFromTheGalleryIsResolvedToItsFile() throws Exception {
        logIn();
        MainActivity main = father();
        FatherFragment father = (FatherFragment) shown(main);
        // Attaches Pictures to the authority of the URI picked below, so resolving it reaches this
        // provider.
        Robolectric.setupContentProvider(Pictures.class, "media");
        main.findViewById(R.id.father_image).performClick();
        // The father image starts a pick for result, and the test takes that request to answer it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Delivers the pick result; the fragment keeps the URI text and the file path read through
        // the provider.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/sdcard/Pictures/7.jpg", father.filePath);
        assertEquals(picked.toString(), father.profil_img);
    }

    @Test
    public void childListRecordsTheTappedChild() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Parses a lenient JSON list of two children straight into beans, with no backend
        // involved.
        childAdapter adapter = new childAdapter(new Gson().fromJson(
                "{data: [{id: 4, name: 'Lina'}, {id: 7, name: 'Adam'}]}", Childname.class).getData(), activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Setting the list as content lets it lay out, so row 1 exists to be read and clicked.
        activity.setContentView(list);
        View adam = item(list, 1);
        assertEquals("Adam", ((TextView) adam).getText().toString());
        adam.performClick();
        // Clicking a row records that child's id, 7 for Adam.
        assertEquals(7, adapter.getid());
    }
}
