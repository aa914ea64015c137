/*
 * Drives the handbook screen under Robolectric. A tap on the first chest exercise must start the
 * page activity carrying its name. A long press must only toast while no routine exists. Once one
 * exists, the long press opens the routine list in add mode, and picking a card appends the
 * exercise to that routine's file and reports success back. The main looper is idled after each UI
 * action so posted work has run before anything is checked.
 */
package com.obvonor.simpleworkout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonor.simpleworkout1.Utility.MiscUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The handbook: a tap opens the exercise's page, a long press adds it to a routine. */
@RunWith(RobolectricTestRunner.class)
public class HandbookTest {

    @Before
    public void setUp() throws Exception {
        // Clears the cached service instance so routines loaded in an earlier test don't carry
        // over.
        TestState.freshService();
    }

    @Test
    public void tapOpensPageAndLongPressAddsToRoutine() throws Exception {
        HandbookActivity handbook = Robolectric.buildActivity(HandbookActivity.class).setup().get();
        // Runs pending main-thread work, such as fragment transactions, before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView exercises = null;
        for (Fragment f : handbook.getSupportFragmentManager().getFragments()) {
            // Every fragment is cast to PageFragment; page 0 is the one whose first row must match
            // chestSet below.
            if (((PageFragment) f).pageNumber == 0)
                exercises = f.getView().findViewById(R.id.ListOfExercises);
        }
        String exercise = handbook.getResources().getStringArray(R.array.chestSet)[0];
        assertEquals(exercise, exercises.getItemAtPosition(0));

        // Simulates a tap on row 0, which must start the page activity with the exercise name in
        // the defStr extra.
        exercises.performItemClick(exercises.getAdapter().getView(0, null, exercises), 0, 0);
        Intent page = shadowOf(handbook).getNextStartedActivity();
        assertEquals(exercise, page.getStringExtra("defStr"));
        // Feeds the captured intent into a real ViewHandbookActivity, so its title and text must
        // come from that extra.
        Activity view = Robolectric.buildActivity(ViewHandbookActivity.class, page).setup().get();
        assertEquals(exercise, view.getTitle().toString());
        assertEquals(exercise, ((TextView) view.findViewById(R.id.tvHandbookExercise)).getText());

        // No routine stored yet
        longPress(exercises);
        // With no routine stored, the long press only toasts, so no activity is started.
        assertEquals(handbook.getString(R.string.create_routine), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(handbook).getNextStartedActivity());

        // An empty description and colour -1 leave only exercise lines in the file, which the
        // exact line comparison below relies on.
        UserAddedStuffService.getInstance().addRoutine("Push", "", -1,
                new ArrayList<>(Arrays.asList("Hands: Curl")));
        longPress(exercises);
        Intent chooser = shadowOf(handbook).getNextStartedActivity();
        assertTrue(chooser.getBooleanExtra("addToRoutine", false));
        // The addToRoutine flag makes a tap on a card pick that routine and finish the list with
        // RESULT_OK.
        RoutineListActivity list = RoutineListTest.startList(chooser);
        ((RecyclerView) list.findViewById(R.id.rvRoutinesList)).getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The new line goes after the existing one, prefixed with the group Chest because it came
        // from the chest page.
        assertEquals(Arrays.asList("Hands: Curl", "Chest: " + exercise),
                Files.readAllLines(new File(MiscUtility.getRoutineDirectory(), "Push").toPath()));

        // Robolectric doesn't return results by itself, so the list's result intent is handed back
        // to the handbook, whose result handling must toast Success!.
        shadowOf(handbook).receiveResult(chooser, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
    }

    private static void longPress(ListView lv) {
        // Invokes the installed long-click listener directly on a freshly built row 0, then idles
        // so any toast or started activity is recorded before the caller checks.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
