/*
 * Gathers static helpers that callers use without an instance: Google sign-in and ad request
 * setup, swipe-to-close settings, date, hash and version string handling, storage folders, rep log
 * rows and a reward timestamp. The five folder getters all go through getOutputMediaFile(). On an
 * early call, when a type folder exists only under the old external path, it creates the Documents
 * path and copies the old files across with copyFileOrDirectory() and copyFile(). Each rep helper
 * opens its own DBRepLog connection on RepTable and closes it before returning. addReward() writes
 * a timestamp into the WorkoutSettings preferences, and hasReward() checks it against a 24-hour
 * window.
 */
package com.obvonor.simpleworkout1.Utility;

import static com.obvonor.simpleworkout1.Utility.Constant.*;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.obvonor.simpleworkout1.DBRepLog;
import com.obvonor.simpleworkout1.R;
import com.obvonor.simpleworkout1.data.Rep;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.r0adkll.slidr.model.SlidrConfig;

import java.time.DayOfWeek;
import java.time.temporal.WeekFields;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;

public class MiscUtility {

    private static final String TAG = "MiscUtility";

    public static GoogleSignInClient getGoogleSignInClient(Context context) {
        // Requests an ID token for the web client id held in resources, plus the account email, on
        // top of the default sign-in scopes.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestIdToken(context.getResources().getString(R.string.default_web_client_id)).
                requestEmail().build();
        return GoogleSignIn.getClient(context, gso);
    }

    /**
     * Builds year + month + day with no separators, month 01 to 12: 7 March gives the year
     * followed by "0307". addRepLog() writes the same format, so the two must change together.
     */
    public static String getDateString(Date trainingDate) {
        String date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(trainingDate);
        date = calendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 before the zero padding below.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        if (month < 10) {
            date += "0" + month;
        } else {
            date += month;
        }
        if (day < 10) {
            date += "0" + day;
        } else {
            date += day;
        }
        Log.d(TAG, "getDateString: returning " + date + " for date = " + trainingDate + "!");
        return date;
    }

    public static DayOfWeek[] daysOfWeekFromLocale() {
        DayOfWeek[] daysOfWeek = DayOfWeek.values();
        Locale locale = Locale.getDefault();
        WeekFields weekFields = WeekFields.of(locale);
        DayOfWeek firstDayOfWeek = weekFields.getFirstDayOfWeek();
        // The week starts on the locale's first day, e.g. Sunday first in the US
        DayOfWeek[] days = new DayOfWeek[daysOfWeek.length];
        // plus() wraps modulo 7, so a Monday start yields Monday through Sunday, and a Sunday
        // start yields Sunday, then Monday through Saturday.
        for (int i = 0; i < days.length; i++) {
            days[i] = firstDayOfWeek.plus(i);
        }
        return days;
    }

    public static <T> void padToSize(List<T> list, T padder, int size) {
        // When size is not larger than the list, the count is zero or negative and the list is
        // left unchanged. Otherwise the same padder reference is appended each time, so the list
        // must accept additions.
        int toPadCount = size - list.size();
        for (int i = 0; i < toPadCount; i++) {
            list.add(padder);
        }
    }

    public static String tryGetAppVersion(Context context) {
        String version = null;
        try {
            // A missing package becomes an unchecked RuntimeException rather than a null return.
            version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
             throw new RuntimeException(e);
        }
        return version;
    }

    public static final String md5(final String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the same text gives the same digest
            // only where that charset matches.
            md.update(input.getBytes());
            byte[] messageDigest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0 to 255 before hex conversion, and
                // a single digit is left-padded. For example, byte 10 gives "a" and then "0a", and
                // byte -1 gives "ff", so a 16-byte digest becomes 32 lowercase hex characters.
                String h = Integer.toHexString(0xFF & b);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when the MD5 algorithm is unavailable, which leaves the caller an empty
        // string.
        return "";
    }

    public static boolean isNetworkException(Exception ex) {
        // Counts as network trouble when the exception or its cause prints a string containing
        // "Timeout" (case-sensitive), or when the exception itself is an SSLException or
        // UnknownHostException, subclasses included. A cause of those two types is not checked.
        return ((ex.getCause() != null && ex.getCause().toString().contains("Timeout")) ||
                ex instanceof SSLException || ex instanceof UnknownHostException) ||
                ex.toString().contains("Timeout");
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Needs an active network that is both available and connected. A missing
            // ConnectivityManager or no active network gives false.
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A three-part version number whose fields default to 0, so a missing part compares as zero.
     */
    public static class Version {
        public int mainVersion = 0;
        public int secondVersion = 0;
        public int thirdVersion = 0;

        /**
         * Compares part by part, left to right. 1.2.3 is less than 1.3.0 because the main parts
         * match and 2 < 3, while 1.3.0 is not less than itself.
         */
        public boolean less(Version ver) {
            return (mainVersion < ver.mainVersion)
                    || (mainVersion == ver.mainVersion && secondVersion < ver.secondVersion)
                    || (mainVersion == ver.mainVersion && secondVersion == ver.secondVersion && thirdVersion < ver.thirdVersion);
        }

        /**
         * Takes a Version parameter, so it overloads Object.equals rather than overriding it.
         * Calls through an Object reference, and hash collections, use Object's identity
         * comparison instead.
         */
        public boolean equals(Version ver) {
            return (mainVersion == ver.mainVersion
                    && secondVersion == ver.secondVersion
                    && thirdVersion == ver.thirdVersion);
        }
    }

    public static Version parseVersion(String version) {
        Version ver = new Version();
        try {
            if (!version.contains(".")) {
                ver.mainVersion = Integer.parseInt(version);
            } else {
                ver.mainVersion = Integer.parseInt(
                        version.substring(0, version.indexOf(".")));
                if (version.indexOf(".") != version.lastIndexOf(".")) {
                    ver.secondVersion = Integer.parseInt(
                            version.substring(version.indexOf(".") + 1,
                                    version.lastIndexOf(".")));
                    ver.thirdVersion = Integer.parseInt(
                            version.substring(version.lastIndexOf(".") + 1));
                } else {
                    ver.secondVersion = Integer.parseInt(
                            version.substring(version.indexOf(".") + 1));
                    ver.thirdVersion = 0;
                }
            }
        } catch (Exception ex) {
            Log.i(TAG, "failed to parse version " + version, ex);
        }
        return ver;
    }

    public static AdRequest getAdRequest() {
        // The release branch sets no test device configuration. Otherwise the listed device ids
        // are registered globally with MobileAds before the request is built, which affects every
        // later request too.
        if (isRelease()) {
            return new AdRequest.Builder().build();
        } else {
            List<String> testDivicesIds = new ArrayList<>();
            testDivicesIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDivicesIds.add("0CCD09D2C667C45256848706E8BA46B3");
            testDivicesIds.add("AB249A60BCFD2AF70AC14E8CA4E976F0");
            testDivicesIds.add("5CD3806D5742A44D0B93999BA440DF7E");
            RequestConfiguration requestConfiguration
                    = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDivicesIds)
            .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
            return new AdRequest.Builder().build();
        }
    }

    public static boolean isRelease() {
        return true;
    }

    public static SlidrConfig getSlidrConfig() {
        // Allows swipe-to-close only from the screen edge (5% of its width). The screen closes
        // after a quarter-width drag or a fling past the velocity threshold, while the black scrim
        // fades from half opacity to clear.
        return new SlidrConfig.Builder()
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.5f)
                .scrimEndAlpha(0f)
                .velocityThreshold(2400)
                .distanceThreshold(0.25f)
                .edge(true)
                .edgeSize(0.05f)
                .build();
    }

    /** Returns a file in the app's documents folder, moving the old folder's files there first if needed */
    public static File getOutputMediaFile(String type, String name){
        // Old location: the external storage root, then /WorkoutJournal, then the type folder.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath()
                + DIRECTORY_MAIN, type);

        // New location under the public Documents folder; the returned file always lives here.
        File mediaStorageDirNew = new File(Environment.getExternalStorageDirectory().getPath()
                + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + DIRECTORY_MAIN, type);
        Log.d(TAG, "getOutputMediaFile:    mediaStorageDir = " + mediaStorageDir.getPath());
        Log.d(TAG, "getOutputMediaFile: mediaStorageDirNew = " + mediaStorageDirNew.getPath());
        // Migration runs only while the old type folder exists and the new one does not. Creating
        // the new folder first means later calls skip the copy.
        if (mediaStorageDir.exists() && !mediaStorageDirNew.exists()) {
            createDirectory(mediaStorageDirNew);
            Log.d(TAG, "getOutputMediaFile: Copying to new location");
            // Everything under the old main folder's "files" subfolder is copied into the new main
            // folder, not into the type folder. If that subfolder is missing or unreadable, list()
            // returns null and nothing is copied.
            File oldFiles = new File(Environment.getExternalStorageDirectory().getPath()
                    + DIRECTORY_MAIN + File.separator + "files");
            String[] files1 = oldFiles.list();
            for (int i = 0; files1 != null && i < files1.length; i++) {
                File src1 = new File(oldFiles, files1[i]);
                Log.d(TAG, "getOutputMediaFile: Copying [" + i + "]: src1 = " + src1.getPath());
                copyFileOrDirectory(src1.getPath(),
                        Environment.getExternalStorageDirectory().getPath()
                        + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + DIRECTORY_MAIN);
            }
        } else {
            Log.d(TAG, "getOutputMediaFile: do not copy.");
        }

        // Covers the case where neither folder existed yet.
        if (!mediaStorageDirNew.exists()) {
            createDirectory(mediaStorageDirNew);
        }

        File mediaFile;
        // With an empty name, as the directory getters pass, the path ends in a separator that
        // java.io.File drops, so the result is the type folder itself.
        mediaFile = new File(mediaStorageDirNew.getPath() + File.separator + name);
        return mediaFile;
    }

    private static void createDirectory(File mediaStorageDirNew) {
        // mkdirs() also returns false when the folder already exists, so the log line does not
        // always mean an error, and execution continues either way.
        if (!mediaStorageDirNew.mkdirs()){
            Log.i(TAG, "createDirectory: " + mediaStorageDirNew.getPath() + ": Failed to create directory (2)");
        }
        // A .nomedia file tells the Android media scanner to skip this folder. createNewFile()
        // returns false if the file already exists, and an IOException is ignored.
        File noMedia = new File(mediaStorageDirNew.getPath() + File.separator + ".nomedia");
        try {
            Log.d(TAG, "createDirectory: noMedia creation result = " + noMedia.createNewFile());
        } catch (IOException e) {
        }
    }

    /**
     * The five getters differ only in the type folder, and each may trigger the migration in
     * getOutputMediaFile().
     */
    public static File getRoutineDirectory(){
        return getOutputMediaFile(DIRECTORY_ROUTINES, "");
    }

    public static File getMuscleGroupDirectory(){
        return getOutputMediaFile(DIRECTORY_MUSCLE_GROUPS, "");
    }

    public static File getUserExerciseDirectory(){
        return getOutputMediaFile(DIRECTORY_EXERCISES, "");
    }

    public static File getBackUpDirectory(){
        return getOutputMediaFile(DIRECTORY_BACK_UP, "");
    }

    public static File getExportDirectory(){
        return getOutputMediaFile(DIRECTORY_EXPORT, "");
    }

    /**
     * Recreates srcDir under dstDir by name. Copying /old/files/img to /new makes /new/img, and a
     * file img/a.png inside it lands in /new/img/a.png. Folders are created only when a file
     * inside them is copied, so empty folders are not reproduced.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {
        Log.d(TAG, "copyFileOrDirectory: srcDir = " + srcDir + "; dstDir = " + dstDir);
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {
                String[] files = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    copyFileOrDirectory(src1, dst1);
                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyFile(File sourceFile, File destFile) throws IOException {
        Log.d(TAG, "copyFile: sourceFile = " + sourceFile + "; destFile = " + destFile);
        // Creates missing parent folders first, which is how copyFileOrDirectory() builds its
        // destination tree.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            // Opening the output stream truncates an existing file, so the copy replaces it rather
            // than appending.
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Updates the row whose id matches rep.getID(). The name column is not written, so it keeps
     * its stored value, and the updated-row count is only logged.
     */
    public static void editRepLog(final Context context, Rep rep) {
        Log.d(TAG, "editRep; rep = " + rep.toString());
        ContentValues cv = new ContentValues();
        DBRepLog dbRepLog = new DBRepLog(context);
        SQLiteDatabase db = dbRepLog.getReadableDatabase();
        cv.put("date", rep.getDate());
        cv.put("time", rep.getTime());
        cv.put("muscle_group", rep.getMuscle_group());
        cv.put("exercise", rep.getExercise());
        cv.put("rep", rep.getRep());
        cv.put("weight", rep.getWeight());
        int updatedRowsCount = db.update("RepTable", cv, "id = ?",
                new String[]{rep.getID()});
        Log.d(TAG, "editRep: updated rows count = " + updatedRowsCount);
        dbRepLog.close();
    }

    public static int addRepLog(final Context context, Rep rep) {
        Log.d(TAG, "addRepLog; rep = " + rep.toString());
        Calendar calendar = Calendar.getInstance();
        String date;
        // Same two-digit month (01 to 12) and day as getDateString(), used only when rep has no
        // date.
        String month = calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1)
                : (calendar.get(Calendar.MONTH) + 1) + "";
        String dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH)
                : calendar.get(Calendar.DAY_OF_MONTH) + "";
        // A null or empty date falls back to today as year, month and day; any other value is
        // stored as given.
        if (rep.getDate() == null || rep.getDate().equals("")){
            date = "" + (calendar.get(Calendar.YEAR))
                    + month + dayOfMonth;
        } else {
            date = rep.getDate();
        }

        // The time column always holds the current clock time, even when the rep carries its own
        // date.
        String minutes = calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(Calendar.MINUTE)
                : calendar.get(Calendar.MINUTE) + "";

        ContentValues cv = new ContentValues();
        DBRepLog dbRepLog = new DBRepLog(context);
        SQLiteDatabase db = dbRepLog.getReadableDatabase();
        cv.put("name", rep.getName());
        cv.put("date", date);
        // Only minutes are zero-padded: 9:05:07 is stored as "9.05.7" and 14:30:45 as "14.30.45".
        cv.put("time", calendar.get(Calendar.HOUR_OF_DAY)
                + "." + minutes + "." + calendar.get(Calendar.SECOND));
        cv.put("muscle_group", rep.getMuscle_group());
        cv.put("exercise", rep.getExercise());
        cv.put("rep", rep.getRep());
        cv.put("weight", rep.getWeight());
        // insert() returns -1 on failure, which reaches the caller unchanged after the int cast.
        long rowID = db.insert("RepTable", null, cv);
        Log.d(TAG, "addRepLog: row inserted: ID = " + rowID);
        db.close();
        return (int)rowID;
    }

    /**
     * An empty id does nothing, and a null id throws at equals().
     */
    public static void deleteRep(final Context context, String delRepID) {
        Log.d(TAG, "deleteRep: " + delRepID);
        if (!delRepID.equals("")) {
            DBRepLog dbRepLog = new DBRepLog(context);
            SQLiteDatabase db = dbRepLog.getWritableDatabase();
            int deletedRowsCount = db.delete("RepTable", "id = ?",
                    new String[]{delRepID});
            db.close();
            Log.d(TAG, "deleteRep: deleted rows count = " + deletedRowsCount);
        }
    }

    public static String getID(String additionalMessage) {
        if (!additionalMessage.equals("")) {
            // Takes the text after the last "(" and drops the closing ")", or the last two
            // characters when any "}" appears. So "Bench (42)" gives "42", and "Bench (42)}" also
            // gives "42".
            int startOfID = additionalMessage.lastIndexOf("(");
            //ID is in between opened and closed parenthesis
            int offset = 1;
            if (additionalMessage.contains("}")){
                offset = 2;
            }
            String ID = additionalMessage.substring(startOfID + 1,
                    additionalMessage.length() - offset);
            Log.d(TAG, "getID: ID = " + ID);
            return ID;
        } else {
            Log.d(TAG, "getID: Return empty ID");
            return "";
        }
    }

    public static Rep getRepByID(Context context, String ID) {
        Rep repToReturn = new Rep();
        Log.d(TAG, "getRepByID: ID = " + ID);
        DBRepLog dbRepLog = new DBRepLog(context);
        SQLiteDatabase db = dbRepLog.getReadableDatabase();
        Cursor cursor = db.query("RepTable", null, "id = ?",
                new String[]{ID}, null, null, "weight");
        if (cursor != null) {
            Log.d(TAG, "getRepByID: Cursor is NOT null");
            if (cursor.moveToLast()) {
                String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                String muscle_group = cursor.getString(cursor.getColumnIndexOrThrow("muscle_group"));
                String exercise = cursor.getString(cursor.getColumnIndexOrThrow("exercise"));
                int rep = cursor.getInt(cursor.getColumnIndexOrThrow("rep"));
                double weight = cursor.getDouble(cursor.getColumnIndexOrThrow("weight"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // The returned Rep carries the ID argument, not a value read from the row.
                repToReturn = new Rep(ID, name, date, time, muscle_group, exercise, rep, weight);
            }
            cursor.close();
        } else {
            Log.d(TAG, "getRepByID: Cursor is null");
        }
        db.close();
        Log.d(TAG, "getRepByID: returning " + repToReturn.toString());
        return repToReturn;
    }

    public static Rep getLatestRep(Context context, String exercise){
        Rep repToReturn = new Rep();
        Log.d(TAG, "getLatestRep: exercise = " + exercise);
        DBRepLog dbRepLog = new DBRepLog(context);
        SQLiteDatabase db = dbRepLog.getReadableDatabase();
        // No sort order is given, so moveToLast() takes the last row in whatever order SQLite
        // returns them. The id is read from the first column.
        Cursor cursor = db.query("RepTable",null,"exercise = ?",
                new String[]{exercise},null,null,null);
        if (cursor != null) {
            Log.d(TAG, "getLatestRep: Cursor is NOT null");
            if (cursor.moveToLast()) {
                String ID = "" + cursor.getLong(0);
                String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                String muscle_group = cursor.getString(cursor.getColumnIndexOrThrow("muscle_group"));
                String repExercise = cursor.getString(cursor.getColumnIndexOrThrow("exercise"));
                int rep = cursor.getInt(cursor.getColumnIndexOrThrow("rep"));
                double weight = cursor.getDouble(cursor.getColumnIndexOrThrow("weight"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                repToReturn = new Rep(ID, name, date, time, muscle_group, repExercise, rep, weight);
            }
            cursor.close();
        } else {
            Log.d(TAG, "getLatestRep: Cursor is null");
        }
        db.close();
        Log.d(TAG, "getLatestRep: returning " + repToReturn.toString());
        return repToReturn;
    }

    /**
     * Each call overwrites the stored time with the current epoch milliseconds, so the 24-hour
     * window in hasReward() restarts, and the previous value is only logged. apply() writes to
     * disk in the background.
     */
    public static void addReward(Context activityContext){
        SharedPreferences prefs = activityContext.getSharedPreferences(PreferencesKeys.PREFS_FILENAME,
                Context.MODE_PRIVATE);
        if (prefs.contains(PreferencesKeys.REWARD_ACHIEVED_DATE)){
            Log.d(TAG, "addReward: Contains!");
            Log.d(TAG, "addReward: REWARD_ACHIEVED_DATE = " + prefs.getLong(PreferencesKeys.REWARD_ACHIEVED_DATE, 0));
        }else{
            Log.d(TAG, "addReward: DOES NOT Contain!");
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PreferencesKeys.REWARD_ACHIEVED_DATE, System.currentTimeMillis());
        editor.apply();
    }

    public static boolean hasReward(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PreferencesKeys.PREFS_FILENAME,
                Context.MODE_PRIVATE);
        if (prefs.contains(PreferencesKeys.REWARD_ACHIEVED_DATE)) {
            long previousDate = prefs.getLong(PreferencesKeys.REWARD_ACHIEVED_DATE, 0);
            Log.d(TAG, "hasReward: " + previousDate);
            Log.d(TAG, "hasReward: date = " + new Date(previousDate));
            // 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int. The result is true while
            // the reward is at most 24 hours old: 23 hours ago gives true, 25 hours gives false,
            // and a stored time in the future gives a negative gap and so true.
            if (System.currentTimeMillis() - prefs.getLong(PreferencesKeys.REWARD_ACHIEVED_DATE, 0) > (1000 * 60 * 60 * 24)) {
                Log.d(TAG, "hasReward: Returning false - more 1 day");
                return false;
            } else {
                Log.d(TAG, "hasReward: Returning true - less than 1 day!");
                return true;
            }
        }
        Log.d(TAG, "hasReward: Returning false cause nothing in shared prefs");
        return false;
    }
}
