/*
 * Checks the routine list against real files written into the routine directory. Each card must
 * show the name and description parsed from its file, and a footer row follows the cards. A tap
 * starts the editor with the parsed Routine. A long press shows a confirm dialog whose OK deletes
 * the file and the card. The static helpers writeRoutine, startList and card are shared with the
 * handbook and workout tests.
 */
package com.obvonor.simpleworkout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.obvonor.simpleworkout1.data.Routine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The routines list: cards through the binding, tap edits, long press deletes, + creates. */
@RunWith(RobolectricTestRunner.class)
public class RoutineListTest {

    @Before
    public void setUp() throws Exception {
        TestState.freshService();
    }

    /**
     * Writes the text as given into a file named after the routine, replacing any earlier file;
     * the file name becomes the routine name when the list loads.
     */
    static File writeRoutine(String name, String lines) throws Exception {
        File file = new File(MiscUtility.getRoutineDirectory(), name);
        Files.writeString(file.toPath(), lines);
        return file;
    }

    static RoutineListActivity startList(Intent intent) {
        // A null intent leaves Robolectric to build a default one with no extras, so the list
        // opens without the add or start flags.
        RoutineListActivity list = Robolectric.buildActivity(RoutineListActivity.class, intent).setup().get();
        // Idles so the RecyclerView has laid out its children, since card reads only attached
        // child views.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The card whose bound name is the given one, or null. */
    static View card(RoutineListActivity list, String name) {
        RecyclerView rv = list.findViewById(R.id.rvRoutinesList);
        // Only laid-out children are scanned, so a card that isn't attached also gives null; the
        // footer has no tvRoutineName and is passed over by the null check.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tvRoutineName);
            if (tv != null && tv.getText().toString().equals(name))
                return rv.getChildAt(i);
        }
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowRoutinesAndTapOpensOneForEditing() throws Exception {
        // Legs adds a COLOR line and no trailing newline, while Push ends with a newline; both
        // must still yield their DESC text.
        writeRoutine("Legs", "Legs: Squat\nDESC:Leg day\nCOLOR:-16777216");
        writeRoutine("Push", "Chest: Bench press\nDESC:Chest day\n");
        RoutineListActivity list = startList(null);

        assertEquals("Leg day", text(card(list, "Legs"), R.id.tvRoutineDescription));
        assertEquals("Chest day", text(card(list, "Push"), R.id.tvRoutineDescription));
        RecyclerView rv = list.findViewById(R.id.rvRoutinesList);
        // Child 2 is the footer that follows the two cards.
        assertEquals(list.getString(R.string.long_press_to_remove), text(rv.getChildAt(2), R.id.tvFooterText));

        card(list, "Push").performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(AddRoutineActivity.class.getName(), started.getComponent().getClassName());
        // The editor gets the whole Routine as a Serializable extra, and the DESC line is kept out
        // of its exercise list.
        Routine routine = (Routine) started.getSerializableExtra("SelectedRoutine");
        assertEquals("Push", routine.getName());
        assertEquals("Chest day", routine.getDescription());
        assertEquals("[Chest: Bench press]", routine.getExercisesList().toString());
    }

    @Test
    public void longPressAsksThenDeletesAndPlusCreates() throws Exception {
        File legs = writeRoutine("Legs", "Legs: Squat\n");
        File push = writeRoutine("Push", "Chest: Bench press\n");
        RoutineListActivity list = startList(null);

        // performLongClick returns true only when a listener took the press.
        assertTrue(card(list, "Legs").performLongClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The file stays on disk until the dialog is confirmed.
        assertTrue(legs.exists());
        dialog.findViewById(R.id.okButton).performClick();
        // Idles so the list update after the delete is laid out before the cards are searched
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(legs.exists());
        assertNull(card(list, "Legs"));
        assertTrue(card(list, "Push") != null);

        // The other routine can still be edited after the delete.
        card(list, "Push").performClick();
        AddRoutineActivity edit = Robolectric.buildActivity(AddRoutineActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.etDescription)).setText("Chest day");
        // Called with a null view; it must rewrite the Push file with the new DESC line and finish
        // with RESULT_OK.
        edit.onClickDone(null);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Checks the file on disk itself, so the result code alone can't pass this.
        assertTrue(Files.readString(push.toPath()).contains("DESC:Chest day"));

        list.findViewById(R.id.fab).performClick();
        assertEquals(AddRoutineActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Starting a workout no longer offers the deleted routine.
        RoutineListActivity start = startList(new Intent().putExtra("startRoutine", true));
        assertNull(card(start, "Legs"));
        assertTrue(card(start, "Push") != null);
    }
}
