/*
 * Holds shared string keys and folder names. MiscUtility builds its storage paths from the
 * DIRECTORY_ values. The nested keys name a SharedPreferences file and its entries, and
 * IntentExtraData holds keys for values passed in Intents.
 */
package com.obvonor.simpleworkout1.Utility;

public interface Constant {
    String DIRECTORY_MAIN = "/WorkoutJournal";
    String DIRECTORY_EXERCISES = "/User_exercises";
    String DIRECTORY_ROUTINES = "";
    String DIRECTORY_APP_FOLDER = "";
    String DIRECTORY_BACK_UP = "/backup";
    String DIRECTORY_EXPORT = "/Export";
    String DIRECTORY_MUSCLE_GROUPS = "/User_muscle_groups";
    String DATE_SEPARATOR = "(";
    String DATE_CLOSE = ")";
    String DESCRIPTION_TAG = "DESC:";
    String COLOR_TAG = "COLOR:";
    String ANONYMOUS = "anonymous";

    String MESSAGES_CHILD = "Links";

    int REQUEST_IMAGE = 2;

    String USER_BLACK_LIST_CHILD = "userBlackList";

    String FEATURE_TOGGLE_CHILD = "featureToggle";

    String FEED_KEY = "feedEnabled";

    /**
     * PREFS_FILENAME names the preferences file, and MiscUtility stores REWARD_ACHIEVED_DATE there
     * as epoch milliseconds.
     */
    interface PreferencesKeys {

        String MOVE_OLD_DATE_DONE = "moveData";

        String REWARD_ACHIEVED_DATE = "rewardDate";

        String PREFS_FILENAME = "WorkoutSettings";

        String SHOW_NOTIFICATION = "showNotification";
    }
    /**
     * Keys for Intent extras, declared as static fields of a nested class rather than as implicit
     * interface constants.
     */
    class IntentExtraData {
        public static final String SELECTED_EXERCISE = "SelectedExercise";
        public static final String SELECTED_MUSCLE_GROUP = "SelectedMuscleGroup";
        public static final String SELECTED_ROUTINE = "SelectedRoutine";
        public static final String PICTURE_TO_OPEN = "PictureUrl";
        public static final String START_ROUTINE = "startRoutine";
        public static final String ADD_TO_ROUTINE = "addToRoutine";
        public static final String LOGOUT = "LogOut";
    }
}
