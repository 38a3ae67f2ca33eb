/*
 * Reads phrases from the content provider's newer translations table and keeps the learner's
 * review list. Topic, item and search queries all go to
 * MainContentProvider.NEWTRANSLATIONS.ALL_PHRASES_URI. Item and search results are turned into
 * Phrase objects by one shared cursor reader, which also closes the cursor. The review list is
 * stored as a single JSON string in its own private SharedPreferences file. Each save rewrites the
 * whole list and then sends a local broadcast so listeners can reload it with getReviewPhrases.
 */
package e.soniazaldana.mylingual_android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataQueries {
    /**
     * Used both as the preferences file name and as the key of the one entry inside that file.
     */
    private static final String REVIEW_PHRASES_SAVED = "REVIEW_PHRASES_SAVED"; // A constant to use in the shared preferences
    /**
     * Action of the local broadcast sent after every save of the review list.
     */
    public static final String REVIEW_PHRASES_CHANGED_BROADCAST = "REVIEW_PHRASES_CHANGED_BROADCAST";

    /**
     * Returns each distinct topic for the language in cursor order; a language with no rows gives
     * an empty list.
     */
    public static List<String> getTopicsForLanguage(Context context, String language) {

        List<String> topics = new ArrayList<>();

        // DISTINCT is carried inside the projection, so the provider's plain table query becomes
        // SELECT DISTINCT topic; the result column is still named topic, which the index lookup
        // below relies on.
        String[] projection = new String[] {"DISTINCT topic"};
        String[] whereArgs = new String[]{language};
        Cursor cursor = context.getContentResolver().query(MainContentProvider.NEWTRANSLATIONS.ALL_PHRASES_URI, projection, "language = ?", whereArgs, null);


        int topicIdx =  cursor.getColumnIndex("topic");
        while (cursor.moveToNext()) {
            String topic = cursor.getString(topicIdx);

            topics.add(topic);
        }
        cursor.close();

        return topics;
    }

    // Get all items for a language and topic
    public static List<Phrase> getItemsForLanguage(Context context, String language, String topic) {
        String[] projection = new String[] {"english", "translation", "language", "category_english", "category_translation", "tertiary_category_english", "phonetic_yale", "phonetic_yale_accent", "sortindex"};
        String[] whereArgs = new String[]{language, topic};
        // No sort order is passed, so rows come back in the table's own order.
        Cursor cursor = context.getContentResolver().query(MainContentProvider.NEWTRANSLATIONS.ALL_PHRASES_URI, projection, "language = ? AND topic = ?", whereArgs, null);

        return phraseFromCursor(cursor);
    }

    /**
     * Maps each remaining cursor row to a Phrase and closes the cursor, so a cursor can be read
     * only once. Column indexes are looked up once before the loop, so each caller's projection
     * must include these nine columns.
     */
    private static List<Phrase> phraseFromCursor(Cursor cursor) {
        List<Phrase> phrases = new ArrayList<>();

        int englishIdx =  cursor.getColumnIndex("english");
        int translationIdx =  cursor.getColumnIndex("translation");
        int languageIdx = cursor.getColumnIndex("language");
        int categoryEIdx = cursor.getColumnIndex("category_english");
        int terciaryCategoryEIdx = cursor.getColumnIndex("tertiary_category_english");
        int categoryTIdx = cursor.getColumnIndex("category_translation");
        int phoneticYaleIdx = cursor.getColumnIndex("phonetic_yale");
        int phoneticYaleAIdx = cursor.getColumnIndex("phonetic_yale_accent");
        int sortindexIdx = cursor.getColumnIndex("sortindex");

        while (cursor.moveToNext()) {
            Phrase phrase = new Phrase.Builder()
                    .setEnglish(cursor.getString(englishIdx))
                    .setTranslation(cursor.getString(translationIdx))
                    .setLanguage(cursor.getString(languageIdx))
                    .setCategoryE(cursor.getString(categoryEIdx))
                    .setCategoryT(cursor.getString(categoryTIdx))
                    .setTertiaryCategory(cursor.getString(terciaryCategoryEIdx))
                    .setYale(cursor.getString(phoneticYaleIdx))
                    .setYaleAccent(cursor.getString(phoneticYaleAIdx))
                    .setSortindex(cursor.getInt(sortindexIdx))
                    .build();

            phrases.add(phrase);
        }
        cursor.close();

        return phrases;
    }

    public static List<Phrase> searchItemsForLanguage(Context context, String language, String search, String topic) {

        List<String> args = new ArrayList<String>();
        // The term is wrapped in % wildcards for a substring LIKE match; searching ell gives
        // %ell%, which matches Hello in either the English or the translated text. SQLite LIKE
        // ignores ASCII case, and % or _ typed into the term keep their wildcard meaning.
        String searchSQLAppend = "%" + search + "%";
        String whereArgs = null;
        // An empty or null topic searches every topic of the language; otherwise a fourth
        // placeholder narrows the match to that topic. Argument order must follow the placeholders
        // in the selection string.
        if (TextUtils.isEmpty(topic)) {
            args.add(searchSQLAppend);
            args.add(searchSQLAppend);
            args.add(language);

            whereArgs = "(english LIKE ? OR translation LIKE ?) AND language = ?";
        }
        else {
            args.add(searchSQLAppend);
            args.add(searchSQLAppend);
            args.add(language);
            args.add(topic);
            whereArgs = "(english LIKE ? OR translation LIKE ?) AND language = ? AND topic = ?";
        }

        String[] searchArgs = new String[args.size()];
        args.toArray(searchArgs);

        // A null projection returns all columns, which phraseFromCursor then picks from by name.
        Cursor cursor = context.getContentResolver().query(MainContentProvider.NEWTRANSLATIONS.ALL_PHRASES_URI, null, whereArgs, searchArgs, null);

        return phraseFromCursor(cursor);
    }

    public static void saveReviewPhrases(Context context, List<Phrase> phrases) {
        SharedPreferences pref = context.getSharedPreferences(REVIEW_PHRASES_SAVED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // The whole list is serialized each time, so the stored string mirrors the caller's list
        // exactly.
        String savedString = new Gson().toJson(phrases);
        editor.putString(REVIEW_PHRASES_SAVED, savedString);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a receiver calling getReviewPhrases on the broadcast already sees the new list; without
        // apply or commit the edit would be dropped.
        editor.apply();     // This line is IMPORTANT !!!

        // Sent through LocalBroadcastManager, so only receivers inside this app get it, and only
        // after the preferences hold the new value.
        Intent intent = new Intent(REVIEW_PHRASES_CHANGED_BROADCAST);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static List<Phrase> getReviewPhrases(Context context) {
        SharedPreferences pref = context.getSharedPreferences(REVIEW_PHRASES_SAVED, Context.MODE_PRIVATE);

        Type type = new TypeToken<List<Phrase>>() {}.getType();
        // Before the first save the stored value is the empty default. Gson parses empty input to
        // null, which the check below turns into an empty list.
        String savedString = pref.getString(REVIEW_PHRASES_SAVED, "");
        ArrayList<Phrase> savedPhrases = new Gson().fromJson(savedString, type);
        if (savedPhrases == null) {
            savedPhrases = new ArrayList<Phrase>();
        }

        return savedPhrases;
    }
}
