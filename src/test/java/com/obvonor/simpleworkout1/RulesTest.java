/*
 * Checks the rules below the screens directly. Routine files written by the service must parse
 * back after the singleton is reset. Saving must refuse a routine with no file and drop an empty
 * description, repeated adds must append, and a reload must drop routines whose files are gone. It
 * also fixes version parsing and ordering, id extraction and list padding, and the one-time copy
 * of the old WorkoutJournal folder. Last come the rep picker's quarter-step weight share and which
 * listener each two-button dialog calls.
 */
package com.obvonor.simpleworkout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.NumberPicker;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.obvonor.simpleworkout1.Utility.PopupUtility;
import com.obvonor.simpleworkout1.data.Rep;
import com.obvonor.simpleworkout1.data.Routine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules beneath the screens: routine files, versions, ids, folders and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        TestState.freshService();
    }

    @Test
    public void routineFilesRoundTrip() throws Exception {
        UserAddedStuffService service = UserAddedStuffService.getInstance();
        File dir = MiscUtility.getRoutineDirectory();
        // Files named with .lock and .json endings sit in the folder but must not count as
        // routines, so only 2 load below.
        for (String skipped : new String[] {"a.lock", "b.json"}) {
            new File(dir, skipped).createNewFile();
        }
        // The colon inside the description must survive the round trip, so the DESC text is kept
        // whole after its prefix.
        service.addRoutine("Push", "Heavy: day", 3,
                new ArrayList<>(Arrays.asList("Chest: Bench press", "Hands: Dips")));
        service.addRoutine("Plain", "", -1, new ArrayList<>(List.of("Legs: Squat")));

        // Dropping the singleton makes the next getInstance read the folder afresh instead of
        // returning cached routines.
        TestState.freshService();
        service = UserAddedStuffService.getInstance();
        // Passing true reloads from disk; the same call is used again below after files are
        // rewritten or deleted.
        List<Routine> routines = service.getRoutinesList(true);
        assertEquals(2, routines.size());
        Routine push = service.getRoutine("Push");
        assertEquals("Heavy: day", push.getDescription());
        assertEquals(3, push.getColorTag());
        assertEquals(List.of("Chest: Bench press", "Hands: Dips"), push.getExercisesList());
        Routine plain = service.getRoutine("Plain");
        assertEquals("", plain.getDescription());
        assertEquals(-1, plain.getColorTag());

        // Saving over an existing routine rewrites its file: the empty description writes no DESC
        // line, and colour 5 writes COLOR:5 after the exercises.
        assertTrue(service.saveRoutine(new Routine("Push", "", 5,
                new ArrayList<>(List.of("Back: Rows")))));
        // Saving a routine that has no file returns false and creates nothing.
        assertFalse(service.saveRoutine(new Routine("Pull", "", -1, new ArrayList<>())));
        assertFalse(new File(dir, "Pull").exists());
        assertEquals(List.of("Back: Rows", "COLOR:5"),
                Files.readAllLines(new File(dir, "Push").toPath()));
        // Reloads so the getters that follow see what the file now holds.
        service.getRoutinesList(true);
        push = service.getRoutine("Push");
        assertEquals("", push.getDescription());
        assertEquals(5, push.getColorTag());
        assertEquals(List.of("Back: Rows"), push.getExercisesList());

        // Two exercises added in a row both land
        assertTrue(service.addExerciseToRoutine("Back", "Shrugs", push));
        assertTrue(service.addExerciseToRoutine("Back", "Pull-up", service.getRoutine("Push")));
        assertEquals(List.of("Back: Rows", "Back: Shrugs", "Back: Pull-up", "COLOR:5"),
                Files.readAllLines(new File(dir, "Push").toPath()));

        // Files gone from disk leave the cache at the next reload
        new File(dir, "Push").delete();
        new File(dir, "Plain").delete();
        // After a reload with both files deleted the cache is empty, and getRoutine gives null.
        assertTrue(service.getRoutinesList(true).isEmpty());
        assertNull(service.getRoutine("Push"));
    }

    /**
     * Joins the three parsed parts with dots so each case reads as one string.
     */
    private static String version(String text) {
        MiscUtility.Version v = MiscUtility.parseVersion(text);
        return v.mainVersion + "." + v.secondVersion + "." + v.thirdVersion;
    }

    @Test
    public void versionsDigestsIdsAndPadding() {
        // Missing parts default to 0, and text that isn't a number gives 0.0.0.
        assertEquals("1.0.0", version("1"));
        assertEquals("1.2.0", version("1.2"));
        assertEquals("1.2.3", version("1.2.3"));
        assertEquals("0.0.0", version("beta"));
        // Parts compare as numbers, not text: 9 is below 10 in the second part.
        assertTrue(MiscUtility.parseVersion("1.9.5").less(MiscUtility.parseVersion("1.10.0")));
        assertTrue(MiscUtility.parseVersion("1.2.3").less(MiscUtility.parseVersion("1.2.4")));
        assertFalse(MiscUtility.parseVersion("2.0").less(MiscUtility.parseVersion("1.9.9")));
        // Equal versions are not less, and 1.2 equals 1.2.0 because missing parts count as 0.
        assertFalse(MiscUtility.parseVersion("1.2").less(MiscUtility.parseVersion("1.2.0")));

        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MiscUtility.md5(""));

        // The id is the text inside the parentheses; braces around the whole name make no
        // difference.
        assertEquals("42", MiscUtility.getID("Bench (42)"));
        assertEquals("42", MiscUtility.getID("{Bench (42)}"));
        assertEquals("", MiscUtility.getID(""));

        List<String> list = new ArrayList<>(List.of("a"));
        // Pads up to size 3 with the filler; a target below the current size neither adds nor
        // removes, as the second call shows.
        MiscUtility.padToSize(list, "-", 3);
        assertEquals(List.of("a", "-", "-"), list);
        MiscUtility.padToSize(list, "-", 1);
        assertEquals(3, list.size());
    }

    @Test
    public void oldFolderIsCopiedOnceIntoTheNewOne() throws Exception {
        // The old layout is WorkoutJournal/files under external storage, with user exercises in a
        // subfolder of it.
        String external = Environment.getExternalStorageDirectory().getPath();
        File oldFiles = new File(external + "/WorkoutJournal/files");
        new File(oldFiles, "User_exercises").mkdirs();
        Files.writeString(new File(oldFiles, "Push").toPath(), "Chest: Bench press\n");
        Files.writeString(new File(oldFiles, "User_exercises/Chest").toPath(), "Cable cross\n");

        // The first call copies the old files, subfolders included, into Documents/WorkoutJournal
        // and returns that folder.
        File dir = MiscUtility.getRoutineDirectory();
        assertEquals(new File(external + "/Documents/WorkoutJournal"), dir);
        assertEquals(List.of("Chest: Bench press"),
                Files.readAllLines(new File(dir, "Push").toPath()));
        assertEquals(List.of("Cable cross"),
                Files.readAllLines(new File(dir, "User_exercises/Chest").toPath()));

        // A file put in the old folder after the copy is not carried over by a later call, so the
        // copy happens only once.
        Files.writeString(new File(oldFiles, "Pull").toPath(), "Back: Rows\n");
        MiscUtility.getRoutineDirectory();
        assertFalse(new File(dir, "Pull").exists());

        // An old type folder with no "files" folder beside it: nothing to copy
        assertTrue(oldFiles.renameTo(new File(external, "moved")));
        new File(external + "/WorkoutJournal/User_muscle_groups").mkdirs();
        assertTrue(MiscUtility.getMuscleGroupDirectory().isDirectory());
    }

    @Test
    public void repPickerSavesRepsAndQuarterWeights() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Rep> saved = new ArrayList<>();
        final List<Boolean> edited = new ArrayList<>();
        // Records every callback so each round can check the Rep saved and whether it counted as
        // an edit.
        IRepPopupListener listener = new IRepPopupListener() {
            @Override
            public void onRepChanged(Rep rep, boolean wasEdited) {
                saved.add(rep);
                edited.add(wasEdited);
            }
        };
        // Rounds 0 to 2 create new sets with weight share 0 to 2; round 3 reopens the first saved
        // Rep, so only that round is an edit.
        for (int share = 0; share <= 3; share++) {
            Rep rep = share < 3 ? new Rep() : saved.get(0);
            AlertDialog dialog = PopupUtility.createRepPickerAlert(activity, "Push", "Chest",
                    "Bench press", rep, "Set", listener);
            dialog.show();
            NumberPicker times = dialog.findViewById(R.id.times);
            if (share > 0) {
                // From the second round on, the times picker starts at 8, taken from the set saved
                // last.
                assertEquals(8, times.getValue()); // prefilled from the latest set
            }
            times.setValue(8);
            ((NumberPicker) dialog.findViewById(R.id.weight)).setValue(62);
            ((NumberPicker) dialog.findViewById(R.id.weightShare)).setValue(share);
            dialog.findViewById(R.id.positiveButton).performClick();
            assertFalse(dialog.isShowing());
            Rep last = saved.get(share);
            assertEquals(8, last.getRep());
            // The weight picker gives whole units and the share picker quarters, so in round 3 the
            // weight is 62 plus 3 times 0.25, which is 62.75.
            assertEquals(62 + share * 0.25, last.getWeight(), 0.0);
            assertEquals(share == 3, edited.get(share));
        }
        // Editing keeps the Rep's id, and the stored row for that id now holds the edited weight,
        // 62.75.
        assertEquals(saved.get(0).getID(), saved.get(3).getID());
        assertEquals(62.75, MiscUtility.getRepByID(activity, saved.get(0).getID()).getWeight(), 0.0);
    }

    @Test
    public void twoButtonDialogsCallTheChosenListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final StringBuilder calls = new StringBuilder();
        // The first two ids are pressed on the message dialog and the last two on the choice
        // dialog, one fresh dialog per button.
        int[] buttons = {R.id.okButton, R.id.cancelButton, R.id.clFirstButton, R.id.clSecondButton};
        for (int i = 0; i < buttons.length; i++) {
            View.OnClickListener first = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    calls.append("1");
                }
            };
            View.OnClickListener second = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    calls.append("2");
                }
            };
            // Even rounds press the button tied to the first listener and odd rounds the second,
            // which gives 1212 only if each click calls exactly its own listener.
            AlertDialog dialog = i < 2
                    ? PopupUtility.createTwoButtonAlertWithMessage(activity, "Sure?", "Yes", "No",
                            first, second)
                    : PopupUtility.createTwoButtonChoiceAlert(activity, "", "Copy", "Move", "",
                            "hint", first, second);
            dialog.show();
            dialog.findViewById(buttons[i]).performClick();
            // Whichever button is pressed, the dialog must also close.
            assertFalse(dialog.isShowing());
        }
        assertEquals("1212", calls.toString());
    }
}
