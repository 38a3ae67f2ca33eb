/*
 * Opens a prebuilt SQLite database for reading. On the first read request, when translations.db
 * does not yet exist in the app's database directory, the bundled asset is copied there and
 * SQLiteOpenHelper then opens that file. The version passed in goes to SQLiteOpenHelper, whose
 * onCreate and onUpgrade hooks do nothing here.
 */
package e.soniazaldana.mylingual_android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TranslationDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "translations.db";
    /**
     * Kept to resolve the database path and open the asset on each read request.
     */
    Context context;

    public TranslationDBHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return null;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        String dbPath = context.getDatabasePath(DB_NAME).getPath();
        // The copy happens only when the file is absent, so an existing database is never
        // replaced, even if the bundled asset differs.
        if (!(new File(dbPath).exists()))
            this.copyDataBase();
        return super.getReadableDatabase();
    }

    /**
     * Streams the asset "mylingual.db" to the translations.db path in 1024-byte chunks,
     * overwriting. On an IOException the partial file is deleted and the failure is thrown, so
     * the next start copies again.
     */
    private void copyDataBase() {

        String dbPath = context.getDatabasePath(DB_NAME).getPath();
        try (InputStream myInput = context.getAssets().open("mylingual.db");
             OutputStream myOutput = new FileOutputStream(dbPath, false)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch(IOException e) {
            new File(dbPath).delete();
            throw new RuntimeException(e);
        }
    }
}
