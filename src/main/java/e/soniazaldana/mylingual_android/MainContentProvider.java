/*
 * Serves read-only queries over two SQLite databases through content URIs under one authority. A
 * static UriMatcher maps the phrases and languages paths of each database to a code, and query
 * dispatches on that code. Phrase URIs run an ordinary table query with the caller's projection,
 * selection and sort. Language URIs ignore those arguments and return each distinct language in
 * alphabetical order. Both databases are opened once in onCreate and reused by every query, while
 * insert, update and delete change nothing.
 */
package e.soniazaldana.mylingual_android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * This class handles building and interacting with the database
 */
public class MainContentProvider extends ContentProvider {
    /**
     * Codes returned by uriMatcher: PHRASES and LANGUAGES address the older database, and the two
     * NEW codes address the myLingualNew one.
     */
    private static final int PHRASES = 1;
    private static final int LANGUAGES = 2;
    private static final int NEWPHRASES = 3;
    private static final int NEWLANGUAGES = 4;

    private static final UriMatcher uriMatcher;
    static {
        // With NO_MATCH as the root code, any unregistered URI, such as either CONTENT_URI, falls
        // to the default branch of query.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        //Adding a pattern for PHRASES
        uriMatcher.addURI(MainContentProvider.AUTHORITY, TRANSLATIONS.TABLE_NAME + "/phrases", PHRASES);

        //Adding a pattern for LANGUAGES
        uriMatcher.addURI(MainContentProvider.AUTHORITY, TRANSLATIONS.TABLE_NAME + "/languages", LANGUAGES);

        //Adding a pattern for NEWPHRASES
        uriMatcher.addURI(MainContentProvider.AUTHORITY, MainContentProvider.NEWTRANSLATIONS.ALL_PHRASES_URI.getPath(), NEWPHRASES);

        //Adding a pattern for NEWLANGUAGES
        uriMatcher.addURI(MainContentProvider.AUTHORITY, MainContentProvider.NEWTRANSLATIONS.ALL_LANGUAGES_URI.getPath(), NEWLANGUAGES);
    }
    private TranslationDBHelper databaseHelper;
    private MyLingualNewDBHelper myLingualDBHelper;
    /**
     * Opened in onCreate and held for the provider's lifetime; every query reads through these two
     * handles.
     */
    private SQLiteDatabase db;
    private SQLiteDatabase myLingualDB;

    public static final String AUTHORITY = "com.utoronto.madlab.myLingual.MainContentProvider";

    public static class NEWTRANSLATIONS {
        public static final String DB_NAME = "myLingualNew";
        public static final String TABLE_NAME = "translations";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DB_NAME
                + "/" + TABLE_NAME);
        public static final Uri ALL_PHRASES_URI = Uri.parse("content://" + AUTHORITY + "/" + DB_NAME
                + "/" + TABLE_NAME + "/phrases");
        public static final Uri ALL_LANGUAGES_URI = Uri.parse("content://" + AUTHORITY + "/" + DB_NAME
                + "/" + TABLE_NAME + "/languages");

    }

    public static class TRANSLATIONS {
        public static final String TABLE_NAME = "translations";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final Uri ALL_PHRASES_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "/phrases");
        public static final Uri ALL_LANGUAGES_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "/languages");
    }

    @Override
    public boolean onCreate() {

        //Initializing Database Helper
        databaseHelper = new TranslationDBHelper(getContext(), 1);
        db = databaseHelper.getReadableDatabase();

        myLingualDBHelper = new MyLingualNewDBHelper(getContext(), 1);
        // MyLingualNewDBHelper copies its bundled database out of the assets the first time it is
        // opened, so this call can do file work before the provider finishes starting.
        myLingualDB = myLingualDBHelper.getReadableDatabase();

        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (uriMatcher.match(uri)){
            case PHRASES:
                return db.query(TRANSLATIONS.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            case NEWPHRASES:
                return myLingualDB.query(NEWTRANSLATIONS.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            case LANGUAGES:
                // Projection, selection, arguments and sort order are all ignored for language
                // URIs.
                String select = "SELECT DISTINCT language FROM " + TRANSLATIONS.TABLE_NAME + " ORDER BY language";
                return db.rawQuery(select, null);
            case NEWLANGUAGES:
                String newLanquageSelect = "SELECT DISTINCT language FROM translations ORDER BY language";

                return myLingualDB.rawQuery(newLanquageSelect, null);
            default:
                // Unmatched URIs give null instead of a cursor.
                return null;
        }

    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert returns no URI, and delete and update report zero rows
        // changed.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
