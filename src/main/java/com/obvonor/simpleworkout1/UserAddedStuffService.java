/*
 * Keeps user-made routines, muscle groups and user exercises as plain files in directories that
 * MiscUtility supplies, and caches them in lists held by one lazily created instance. Each routine
 * is a file named after the routine. It holds exercise lines first, then an optional "DESC:" line
 * and an optional "COLOR:" line, and getRoutinesListFromDisk parses that format back. Muscle
 * groups are the R.array.muscle_group resource entries plus one empty file per user-added group.
 * User exercises for a group are lines appended to a file named after that group. saveRoutine, and
 * so addExerciseToRoutine, writes only a routine already in the cache, so getRoutinesList or
 * addRoutine must have loaded it first.
 */
package com.obvonor.simpleworkout1;

import android.content.Context;
import android.util.Log;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.obvonor.simpleworkout1.data.Routine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserAddedStuffService {

    private static final String TAG = "UserAddedStuffService";

    /**
     * Created on the first getInstance call; the constructor is private, so no other instance can
     * be made.
     */
    private static UserAddedStuffService instance;

    private IUASUI uasUI = null;

    /**
     * Caches filled by the disk scans and changed by the add, save and remove methods; the list
     * getters return copies, while getRoutine returns the cached object itself.
     */
    private List<Routine> routineList = new ArrayList<>();
    private List<String> exerciseList = new ArrayList<>();
    private List<String> muscleGroupList = new ArrayList<>();

    /**
     * synchronized stops two threads from each creating an instance on the first call; the other
     * methods are not synchronized.
     */
    public static synchronized UserAddedStuffService getInstance() {
        if (instance == null) {
            instance = new UserAddedStuffService();
        }
        return instance;
    }

    private UserAddedStuffService() {}

    void setUasUI(IUASUI uasUI) {
        this.uasUI = uasUI;

    }

    /**
     * An empty cache always forces a disk scan, so with no routine files every call rescans;
     * either branch copies into a new list, so callers can't alter the cache through the result.
     */
    List<Routine> getRoutinesList(boolean fromLocalStorage) {

        List<Routine> result = new ArrayList<>();

        if (!routineList.isEmpty() && !fromLocalStorage) {
            Log.d(TAG, "getRoutinesList: Returning from service");
            result.addAll(routineList);
        } else {
            Log.d(TAG, "getRoutinesList: Returning from disk");
            result.addAll(getRoutinesListFromDisk());
        }

        Log.d(TAG, "getRoutinesList: result.size = " + result.size());
        return result;

    }

    private ArrayList<Routine> getRoutinesListFromDisk() {

        ArrayList<Routine> tempRoutineList = new ArrayList<>();

        for (File file : MiscUtility.getRoutineDirectory().listFiles()) { //берем все файлы из папки с рутинaми

            if (file.isFile()) { //если это файл, а не директория
                Log.d(TAG, "Inside file.isFile, file = " + file);

                String fileName = file.getName();//получаем имя рутины и на основании парсим остальную информацию
                Log.d(TAG, "xxx = " + fileName);

                // These names share the routine directory but are not routines; any name
                // containing ".lock" or ".json" anywhere is skipped, not only names ending with
                // them.
                if (fileName.equals(".nomedia") ||
                        fileName.contains(".lock") ||
                        fileName.contains(".json"))
                    continue;

                // Defaults for a file with no DESC or COLOR line; -1 means no colour tag, the same
                // value that saveRoutine and addRoutine check before writing a COLOR line.
                String desc = "";
                int color = -1;

                ArrayList<String> exResult = new ArrayList<>();
                String row;
                BufferedReader in = null;
                try {
                    Log.d(TAG, "before in, file = " + file);
                    in = new BufferedReader(new FileReader(file));
                    while ((row = in.readLine()) != null) {


                        Log.d(TAG, "DEBUG: output line = " + row);
                        // A line counts as a description or colour if it contains the marker
                        // anywhere, and the value is everything after its first colon, so
                        // "DESC:Legs: heavy" gives "Legs: heavy".
                        if (row.contains("DESC:")) {
                            //разберем описание рутины
                            int pos = row.indexOf(":");
                            desc = row.substring(pos + 1);
                        } else if (row.contains("COLOR:")) {
                            //разберем инфо о тэге и постараемся преобразовать её в число
                            int pos = row.indexOf(":");
                            // The value must be a decimal int, as saveRoutine and addRoutine write
                            // it, for example "COLOR:-16776961" gives -16776961.
                            color = Integer.parseInt(row.substring(pos + 1));
                        } else {
                            // Every other line, blank ones included, becomes an exercise in file
                            // order.
                            exResult.add(row);
                        }
                    }

                } catch (IOException e) {
                    // After a read error the routine is still built and added from whatever lines
                    // were parsed before the failure.
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null)
                            in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                // The file name is the routine name, which is how saveRoutine, removeRoutine and
                // getRoutine match routines later.
                Routine tempR = new Routine(fileName, desc, color, exResult);

                Log.d(TAG, "getRoutines: Add routine: " + tempR.toString());
                tempRoutineList.add(tempR);
            }
        }
        // The scan replaces the cached list, an empty one too.
        routineList.clear();
        routineList.addAll(tempRoutineList);


        return tempRoutineList;
    }

    /**
     * Deletes the file and drops the routine, matched by name, from the cache.
     */
    public void removeRoutine(Routine routine) {
        // The result of delete is not checked, so the cache entries are removed even if the file
        // stays.
        File selectedFile = MiscUtility.getRoutineDirectory();
        File deletedFile = new File(selectedFile + File.separator + routine.getName());
        deletedFile.delete();
        // Walking backwards lets remove(i) run without skipping the next element, and every cached
        // entry with that name is dropped.
        for (int i = routineList.size() - 1; i >= 0; i--)
            if (routineList.get(i).getName().equals(routine.getName()))
                routineList.remove(i);
    }


    /**
     * Returns true only when a cached routine has the same name and its file is rewritten; with no
     * such entry nothing is written and false is returned.
     */
    public boolean saveRoutine(Routine changedRoutine) {

        Log.d(TAG, "saveRoutine: " + changedRoutine.toString());
        //проверим в списке существующих рутин
        for (int i = 0; i < routineList.size(); i++) {
            if (!routineList.get(i).getName().equals(changedRoutine.getName()))
                continue;

            //каталог, где лежат все рутины
            File selectedFile = MiscUtility.getRoutineDirectory();
            Log.d(TAG, "DEBUG: dir = " + selectedFile + "; routineToEdit.getName() = " + changedRoutine.getName());

            try {
                Log.d(TAG, "DEBUG: 2 -> dir = " + selectedFile + "; routineToEdit.getName() = " + changedRoutine.getName());
                File filePath = new File(selectedFile, changedRoutine.getName());


                // FileWriter without append truncates the file, so the whole routine is rewritten
                // in the format getRoutinesListFromDisk reads.
                BufferedWriter outputWriter = new BufferedWriter(new FileWriter(filePath));
                for (int j = 0; j < changedRoutine.getExercisesList().size(); j++) {
                    Log.d(TAG, j + ": saveRoutine: write " + changedRoutine.getExercisesList().get(j));
                    outputWriter.write(changedRoutine.getExercisesList().get(j) + "\n");
                }

                // An empty description writes no DESC line, and reading the file back yields ""
                // again.
                if (!changedRoutine.getDescription().isEmpty()) {
                    outputWriter.write("DESC:" + changedRoutine.getDescription() + "\n");
                }

                if (changedRoutine.getColorTag() != -1) {
                    // Written last and without a newline; readLine still returns it as the final
                    // line.
                    outputWriter.write("COLOR:" + changedRoutine.getColorTag());
                }

                outputWriter.close();
                Log.d(TAG, "Файл записан, Filename = " + changedRoutine.getName());

                // The cache keeps the saved routine, so a further save of it still finds it.
                routineList.set(i, changedRoutine);
                return true;
            } catch (FileNotFoundException e) {
                // After a write failure the loop goes on to any later cached entry with the same
                // name, and false is returned if none succeeds.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return false;
    }

    /**
     * Searches only the cache and returns the first entry with that name, or null.
     */
    public Routine getRoutine(String name) {

        for (int i = 0; i < routineList.size(); i++) {
            if (routineList.get(i).getName().equals(name)) {
                return routineList.get(i);
            }
        }

        return null;
    }

    /**
     * Writes the same format as saveRoutine and overwrites any existing file of that name. An
     * IOException reaches the caller before the cache is touched. If the name is already cached, a
     * second entry is added.
     */
    public boolean addRoutine(String routineName, String routineDescription, int color, ArrayList<String> exerciseList) throws IOException {

        File selectDirectory = MiscUtility.getRoutineDirectory();
        File filePath = new File(selectDirectory, routineName);

        BufferedWriter outputWriter = new BufferedWriter(new FileWriter(filePath));
        for (int i = 0; i < exerciseList.size(); i++) {
            outputWriter.write(exerciseList.get(i) + "\n");
        }

        if (!routineDescription.isEmpty()) {
            outputWriter.write("DESC:" + routineDescription + "\n");
        }

        if (color != -1) {
            outputWriter.write("COLOR:" + color);
        }

        outputWriter.close();

        routineList.add(new Routine(routineName, routineDescription, color, exerciseList));
        return true;
    }

    /**
     * Uses the same rule as getRoutinesList: it rescans when the cache is empty or
     * fromLocalStorage is true, and otherwise copies the cache.
     */
    public List<String> getMuscleGroups(Context applicationContext, boolean fromLocalStorage) {

        List<String> result = new ArrayList<>();

        if (muscleGroupList.isEmpty() || fromLocalStorage) {
            Log.d(TAG, "getMuscleGroups: Returning from disk");
            result.addAll(getMuscleGroupListFromDisk(applicationContext));
        }
        else {
            Log.d(TAG, "getMuscleGroups: Returning from service");
            result.addAll(muscleGroupList);
        }

        Log.d(TAG, "getMuscleGroups: result.size = " + result.size());
        return result;
    }

    private List<String> getMuscleGroupListFromDisk(Context context) {

        // The built-in groups from resources come first, then one entry for each file in the
        // muscle group directory.
        String[] app_labels = context.getResources().getStringArray(R.array.muscle_group);
        List<String> tempMuscleGroup = new ArrayList<>(Arrays.asList(app_labels));

        for (File file : MiscUtility.getMuscleGroupDirectory().listFiles()) {
            if (file.isFile()) {
                Log.d(TAG, "Inside file.isFile, file = " + file);
                String fileName = file.getName();
                Log.d(TAG, "fileName = " + fileName);
                if (fileName.equals(".nomedia"))
                    continue;

                Log.d(TAG, "getMuscleGroupListFromDisk: Add muscleGroups: " + fileName);
                tempMuscleGroup.add(fileName);
            }
        }

        // The cache is replaced only when resources and files together give at least one name; if
        // both are empty, the old cache stays.
        if (!tempMuscleGroup.isEmpty()) {
            muscleGroupList.clear();
            muscleGroupList.addAll(tempMuscleGroup);
        }

        return tempMuscleGroup;

    }

    /**
     * Creates an empty file named after the group. If the file already exists, createNewFile
     * returns false without throwing, so the call still succeeds and the name is added to the
     * cache again.
     */
    public boolean addMuscleGroup(String muscleGroup) {
        File selectedFile = MiscUtility.getMuscleGroupDirectory();
        File file = new File(selectedFile + File.separator + muscleGroup);
        try {
            file.createNewFile();
        } catch (IOException e) {
            return false;
        }

        muscleGroupList.add(muscleGroup);
        return true;
    }

    /**
     * Compares only against the resource array, so a user-added group gives false even when its
     * name is cached.
     */
    public boolean isDefaultMuscleGroup(Context applicationContext, String muscleGroup) {
        String[] app_labels = applicationContext.getResources().getStringArray(R.array.muscle_group);

        List<String> defaultMG = new ArrayList<>(Arrays.asList(app_labels));

        return defaultMG.contains(muscleGroup); //если мышечная группа является штатной
    }

    /**
     * Deletes both the group's marker file and its user-exercise file. muscleGroupList is not
     * changed, so the group stays listed until getMuscleGroups rescans the disk.
     */
    public void removeMuscleGroup(String muscleGroup) {
        File selectedFile = MiscUtility.getMuscleGroupDirectory();
        File deletedFile = new File(selectedFile + File.separator + muscleGroup);
        deletedFile.delete();

        selectedFile = MiscUtility.getUserExerciseDirectory();
        deletedFile = new File(selectedFile + File.separator + muscleGroup);
        deletedFile.delete();
    }


    /**
     * Returns one exercise per line, in the order addUserExercise appended them; a group with no
     * file gives an empty list.
     */
    public List<String> getUserExercises(String selectedMuscleGroup) {
        String row;
        List<String> exercisesList = new ArrayList<>();

        File dir = MiscUtility.getUserExerciseDirectory();
        File finalDest = new File(dir, selectedMuscleGroup); //файл с упражнениями мышечной группы

        if (!finalDest.exists()) return exercisesList; //нет файла - нет пользовательских упражнений

        Log.d(TAG, "DEBUG: dir = " + dir + "; FinalDest = " + finalDest);
        try {
            BufferedReader input;
            input = new BufferedReader(new FileReader(finalDest));

            //построчно считываем файл
            while ((row = input.readLine()) != null) {
                exercisesList.add(row);

                Log.d(TAG, "DEBUG: line = " + row);
            }
            input.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return exercisesList;
    }

    /**
     * Opens the file in append mode, so each call adds one line and creates the file if it is
     * absent; duplicate names are not checked.
     */
    public boolean addUserExercise(String name, String muscleGroup) {

        File dir = MiscUtility.getUserExerciseDirectory();

        if (!dir.exists()) {
            dir.mkdirs();
        }
        Log.d(TAG, "DEBUG: f1 = " + dir + "; setName = " + name + "; muscleGroup = " + muscleGroup);
        File finalDest = new File(dir, muscleGroup); //конечный файл для записи

        try {
            BufferedWriter outputWriter;
            outputWriter = new BufferedWriter(new FileWriter(finalDest, true));
            outputWriter.append(name + "\n");
            outputWriter.close();
            Log.d(TAG, "Файл записан в " + finalDest.getAbsolutePath());
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Builds a copy holding an extra line "setName: exerciseName", for example "Set 2" and "Squat"
     * give "Set 2: Squat", and leaves routineToEdit unchanged. saveRoutine then rewrites the file
     * and replaces the cache entry, or returns false when no routine of that name is cached.
     */
    public boolean addExerciseToRoutine(final String setName, final String exerciseName, Routine routineToEdit) throws IOException {

        ArrayList<String> tempExer = new ArrayList<>(routineToEdit.getExercisesList());

        tempExer.add(setName + ": " + exerciseName);

        Routine tempR = new Routine(routineToEdit.getName(), routineToEdit.getDescription(), routineToEdit.getColorTag(), tempExer);

        return saveRoutine(tempR);



    }

}
