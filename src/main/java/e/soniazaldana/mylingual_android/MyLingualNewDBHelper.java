package e.soniazaldana.mylingual_android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt SQLite file copied from the app assets; no schema is ever created by SQL here.
 */
public class MyLingualNewDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mylingualNew";
    Context context;

    public MyLingualNewDBHelper(Context context, int version) {
        super(context, getDbName(), null, version);
        this.context = context;
    }


    /**
     * The file name carries the version code, e.g. VERSION_CODE 15 gives "mylingualNew15.db", so
     * each new version code copies the asset again into a new file while older files stay on disk.
     */
    public static String getDbName() {
        String versionCode = Integer.toString(BuildConfig.VERSION_CODE);
        return DB_NAME + versionCode + ".db";
    }

    /**
     * Left empty because the schema and data arrive with the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * This database is read only, so no writable database is handed out
     * @return always null
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return null;
    }

    /**
     * This method returns an object that represents the database but doesn't allow any method to write to it
     * @return SQLiteDatabase the database object
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // The copy runs only when no file exists yet at the versioned path; an existing file is
        // opened as it is.
        String dbPath = context.getDatabasePath(getDbName()).getPath();
        File file = new File(dbPath);
        if(!file.exists()){

            //Copying Database from assest folder to database
            copyDataBase();
        }
        return super.getReadableDatabase();
    }
    /**
     * This method copies the database from my assets folder to the database on the phone
     */
    private void copyDataBase() {
        String dbPath = context.getDatabasePath(getDbName()).getPath();
        try (InputStream is = context.getAssets().open("mylingual10.db");
             // Path to the just created empty db
             OutputStream os = new FileOutputStream(dbPath, false)) {

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            os.flush();
        } catch (IOException e) {
            // A partial or empty file would be opened as it is on every later start.
            new File(dbPath).delete();
            throw new RuntimeException(e);
        }
    }
}
