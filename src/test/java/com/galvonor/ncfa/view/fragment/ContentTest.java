/*
 * Tests the growth drill-down grids, standards and language pages, the exam screens, answering an
 * exam question and the training dialog, all inside MainActivity. Each test starts from withChild,
 * which logs in, adds a child through the backend and waits until home has chosen it. Screens are
 * placed with show, then reached by tapping views or list items, and awaitScreen polls the shown
 * fragment until the expected one arrives. Fixture data and expected server messages come from
 * direct backend calls, parsed with Gson where the fragments need beans.
 */
package com.galvonor.ncfa.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.AppTest;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.beans.growth.Datum;
import com.galvonor.ncfa.model.beans.growth.Growth;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;
import com.galvonor.ncfa.view.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;
import java.util.function.Supplier;

/** Growth grids, standards pages, exams and the training dialog (J7 to J11, J16). */
public class ContentTest extends AppTest {

    /** A logged-in parent with one chosen child, on MainActivity once home has loaded. */
    private MainActivity withChild() throws Exception {
        logIn();
        addChild("Lina", "nada");
        MainActivity main = main();
        // The child id stays -1 until home has loaded the children and chosen one, so this wait
        // marks the point where tiles accept taps.
        await(() -> !PreferencesUtils.getChildID().equals("-1"));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a fragment of the given type that is not the one passed as other, so a drill-down
     * into a new instance of the same class can be told apart from the screen already shown; pass
     * null when the type alone differs.
     */
    private static Fragment awaitScreen(MainActivity main, Class<?> type, Fragment other) throws InterruptedException {
        await(() -> type.isInstance(shown(main)) && shown(main) != other);
        return shown(main);
    }

    /**
     * Clicks the view with the given id inside the list row at that position; the clickable area
     * is a child of the row, not the row itself.
     */
    private static void tap(MainActivity main, int list, int position, int id) throws InterruptedException {
        item(main.findViewById(list), position).findViewById(id).performClick();
    }

    /**
     * Fetches the growth items of one type for child_id 1 from the backend and returns them as
     * Datum beans, ready to be handed to grids or the training dialog.
     */
    private static List<Datum> growth(String type) throws Exception {
        return new Gson().fromJson(call("GET", "aspect_growth", "type", type, "child_id", "1"), Growth.class).getData();
    }

    @Test
    public void growthAspectDrillsDownToAnItem() throws Exception {
        MainActivity main = withChild();
        show(main, new growthFragment());
        main.findViewById(R.id.growthes).performClick();
        awaitScreen(main, secondsubgrowthFragment.class, null);
        assertEquals("التطور النمائي", text(main, R.id.circle_text));
        // Pops back to the growth area so the second tile can be tried from the same screen.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.findViewById(R.id.knowledg).performClick();
        Fragment grid = awaitScreen(main, secondsubgrowthFragment.class, null);
        assertEquals("التطور المعرفي", text(main, R.id.circle_text));

        tap(main, R.id.sub_recycler, 0, R.id.linerclick);
        // Item 0 opens a sub-grid of the same class, so the previous grid is passed to awaitScreen
        // as the one to skip.
        awaitScreen(main, secondsubgrowthFragment.class, grid);
        assertEquals("Thinking", text(main, R.id.circle_text));
        // In the sub-grid, item 1 is a leaf and opens the description screen instead of another
        // grid.
        tap(main, R.id.sub_recycler, 1, R.id.linerclick);
        awaitScreen(main, showdatagrowthFragment.class, null);
        assertEquals("Sorting shapes", text(main, R.id.showcircle_text));
        assertEquals("Try sorting shapes together.", text(main, R.id.descriptiongr_txt).trim());
        assertEquals("Sorting shapes", text(main, R.id.descriptiongr_header_txt).trim());
    }

    @Test
    public void deeperGrowthGridsDrillDownTheSameWay() throws Exception {
        MainActivity main = withChild();
        List<Datum> children = growth("Kinetics");
        List<Supplier<Fragment>> grids = List.of(thirdsubgrowthFragment::new, fourthsubgrowthFragment::new);
        int[] lists = {R.id.sub_recycler, R.id.fourthsub_recycler};
        int[] titles = {R.id.circle_text, R.id.fourthcircle_text};
        // Gets the message the server returns for an expired token, then restores the real token
        // for the later direct calls.
        String saved = token;
        token = "expired";
        String refused = call("GET", "child").get("message").getAsString();
        token = saved;
        for (int i = 0; i < 2; i++) {
            Fragment grid = grids.get(i).get();
            Bundle args = new Bundle();
            // The grids receive their items through arguments, not a request: the Kinetics list
            // under growthdata and the title under name.
            args.putSerializable("growthdata", (Serializable) children);
            args.putString("name", "Moving");
            grid.setArguments(args);
            show(main, grid);
            assertEquals("Moving", text(main, titles[i]));
            // Clears earlier toasts, so the refusal awaited next must come from this pass's tap.
            ShadowToast.reset();
            // The app reads its token from preferences, so storing the expired one there makes the
            // grid's request fail while the test's own token stays valid.
            PreferencesUtils.putString("token", "expired");
            tap(main, lists[i], 0, R.id.linerclick);
            awaitToast(refused);
            // The loading dialog must be closed after a refusal too.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Restores the valid token so the same tap now succeeds and opens a new grid of the
            // same class.
            PreferencesUtils.putString("token", token);
            tap(main, lists[i], 0, R.id.linerclick);
            awaitScreen(main, grid.getClass(), grid);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The new grid's title is the tapped item's name, here the first Kinetics item.
            assertEquals(children.get(0).getName(), text(main, titles[i]));
            tap(main, lists[i], 1, R.id.linerclick);
            awaitScreen(main, showdatagrowthFragment.class, null);
            assertTrue(text(main, R.id.descriptiongr_txt).length() > 0);
        }
    }

    @Test
    public void standardsOpenAPage() throws Exception {
        MainActivity main = withChild();
        show(main, new standardsFragment());
        main.findViewById(R.id.social_image).performClick();
        // Each tap changes screens through pending work on the main looper, so the looper is idled
        // before the next view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.image1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("التفاعل مع البالغين", text(main, R.id.textthird1));
        main.findViewById(R.id.imagethird1).performClick();
        awaitScreen(main, showdataFragment.class, null);
        // The page opened from a tile carries the tile's label as its header.
        assertEquals("التفاعل مع البالغين", text(main, R.id.textheadershow));
        assertTrue(text(main, R.id.description_txt).contains("Interact with adults"));
    }

    /**
     * Shows thirdsubFragment with name_of_page set to social; the five tiles tested below are read
     * from that page.
     */
    private static thirdsubFragment languagePage(MainActivity main) {
        thirdsubFragment page = new thirdsubFragment();
        Bundle args = new Bundle();
        args.putString("name_of_page", "social");
        page.setArguments(args);
        show(main, page);
        return page;
    }

    @Test
    public void languageTilesOpenThePagesTheyAreLabelledWith() throws Exception {
        MainActivity main = withChild();
        languagePage(main);
        int[] tiles = {R.id.imagethird1, R.id.imagethird2, R.id.imagethird3, R.id.imagethird4, R.id.imagethird5};
        int[] labels = {R.id.textthird1, R.id.textthird2, R.id.textthird3, R.id.textthird4, R.id.textthird5};
        String[] pages = {"Grammar", "Vocabulary", "Language comprehension", "Receptive language", "Expressive language"};
        for (int i = 0; i < tiles.length; i++) {
            // The label is read before the tap because the tile page is replaced once it opens.
            String label = text(main, labels[i]);
            main.findViewById(tiles[i]).performClick();
            awaitScreen(main, showdataFragment.class, null);
            assertEquals(label, text(main, R.id.textheadershow));
            assertTrue(text(main, R.id.description_txt).startsWith(pages[i]));
            // Returns to the tile page before the next tile is tapped.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void subTypeWithNoPageSaysSo() throws Exception {
        MainActivity main = withChild();
        thirdsubFragment page = languagePage(main);
        // Calls the page's growth method directly with a type the backend has no page for.
        page.growth("No_such_page");
        awaitToast("لا يوجد بيانات ");
        // After the no-data toast the tile page stays on screen.
        assertTrue(shown(main) instanceof thirdsubFragment);
    }

    @Test
    public void examAreaListsExamsDownToOne() throws Exception {
        MainActivity main = withChild();
        show(main, new FirstSubExamFragment());
        main.findViewById(R.id.knowledg).performClick();
        awaitScreen(main, SecondSubExamFragment.class, null);
        assertEquals("التطور المعرفي", text(main, R.id.examname_text));
        tap(main, R.id.subexam_recycler, 0, R.id.linerexamclick);
        awaitScreen(main, ThirdSubExamFragment.class, null);
        assertEquals("Thinking", text(main, R.id.examname_text));
        // The Thinking area lists exactly two exams.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.subexam_recycler)).getAdapter().getItemCount());
        tap(main, R.id.subexam_recycler, 0, R.id.linerexamclick);
        Fragment exam = awaitScreen(main, ExamFragment.class, null);
        assertEquals("Memory", exam.getArguments().getString("name"));
        // The exam screen first loads its questions behind a dialog; the test ends once that
        // dialog closes.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void examAnswerIsStoredAndLeavesTheList() throws Exception {
        MainActivity main = withChild();
        ExamFragment exam = new ExamFragment();
        Bundle args = new Bundle();
        // memoryExam gives the id of the Memory exam for the chosen child; the fragment is opened
        // straight from arguments, skipping the exam lists.
        args.putString("idexam", memoryExam(PreferencesUtils.getChildID()));
        args.putString("name", "Memory");
        exam.setArguments(args);
        show(main, exam);
        RecyclerView questions = main.findViewById(R.id.exam_recycler);
        // Questions arrive asynchronously, so the test waits for an adapter that holds both
        // questions.
        await(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2);
        assertEquals("Remembers a short list?", ((TextView) item(questions, 0).findViewById(R.id.qustion)).getText().toString());

        item(questions, 0).findViewById(R.id.answer1).performClick();
        // Captured right after the tap, so this is the dialog shown while the answer is posted.
        Dialog posting = ShadowDialog.getLatestDialog();
        awaitToast("تمت الاجابه");
        assertFalse(posting.isShowing());
        // An answered question is removed from the list, leaving one of the two.
        assertEquals(1, questions.getAdapter().getItemCount());
        // The server now reports a result of 100 for the child after answer1 on the first
        // question.
        assertEquals(100, call("GET", "child/" + PreferencesUtils.getChildID() + "/show")
                .getAsJsonObject("data").get("result").getAsInt());

        // Deleting the child on the server makes the next answer fail, so the app must show the
        // error toast and keep the question.
        call("DELETE", "child/" + PreferencesUtils.getChildID());
        item(questions, 0).findViewById(R.id.answer2).performClick();
        awaitToast("حدث خطأ");
        assertEquals(1, questions.getAdapter().getItemCount());
    }

    @Test
    public void repliesThatComeAfterLeavingAScreenAreDropped() throws Exception {
        MainActivity main = withChild();
        // Opens the knowledge area in both growth and exams, then calls leaveBeforeReply while
        // that request is outstanding.
        for (Fragment area : List.of(new growthFragment(), new FirstSubExamFragment())) {
            show(main, area);
            main.findViewById(R.id.knowledg).performClick();
            leaveBeforeReply(main);
        }
        languagePage(main);
        // Starts a page request from the first language tile, then calls leaveBeforeReply.
        main.findViewById(R.id.imagethird1).performClick();
        leaveBeforeReply(main);

        ExamFragment exam = new ExamFragment();
        Bundle args = new Bundle();
        args.putString("idexam", memoryExam(PreferencesUtils.getChildID()));
        exam.setArguments(args);
        show(main, exam);
        // Opening the exam screen starts its question request; leaveBeforeReply is called again.
        leaveBeforeReply(main);
    }

    @Test
    public void trainingDialogOpensAnItemsDescription() throws Exception {
        MainActivity main = withChild();
        List<Datum> items = growth("Social");
        // MainActivity is passed twice, once as context and once as the host that the dialog's
        // taps open screens in.
        new activityDialog(main, main, items).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_traing);
        TextView first = item(list, 0).findViewById(R.id.traning_text);
        assertEquals(items.get(0).getName(), first.getText().toString());
        first.performClick();
        awaitScreen(main, showdataFragment.class, null);
        // The screen shows the description without HTML tags, so the expected text strips every
        // tag, for example <p>Hi</p> becomes Hi.
        assertEquals(items.get(0).getDescription().replaceAll("<[^>]+>", ""), text(main, R.id.description_txt).trim());
    }
}
