/*
 * Supplies the riddle data from a prebuilt SQLite file bundled in the app assets. prepareDatabase
 * copies that file into the database directory when it is absent or a rebuild is requested. After
 * that, loadRiddles reads every row of the riddle table into Riddle objects and countRiddles
 * reports how many rows there are. onCreate and onUpgrade do nothing, so the schema and rows come
 * only from the copied file. The connection opened by loadRiddles is kept in a field so close can
 * shut it along with the helper.
 */
package com.zenvalix.hangmanriddle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Must end with a slash, since the file name is appended directly; the copy, the delete and
     * the existence check all build the path this way.
     */
    public static String databasePath = "/data/data/com.zenvalix.hangmanriddle/databases/";
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade, so raising the number would not migrate anything.
        super(context, "hangmanRiddle.sqlite", null, 1);
        this.context = context;
    }

    /**
     * Any exception during the check is swallowed and reported as absent, which makes
     * prepareDatabase copy the asset.
     */
    private boolean databaseExists(){
        boolean databaseExists=false;
        try {
            File databaseFile=new File(databasePath + "hangmanRiddle.sqlite");
            if(databaseFile.exists()) databaseExists=true;
        } catch (Exception e) { }
        return databaseExists;
    }

    /**
     * Overwrites the target file, copying in 1024-byte chunks until read reports the end of the
     * stream.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream input = context.getAssets().open("hangmanRiddle.sqlite");

        String outputFileName = databasePath + "hangmanRiddle.sqlite";
        OutputStream output = new FileOutputStream(outputFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();

    }

    public boolean deleteDatabaseFile()
    {
        File dbFile = new File(databasePath + "hangmanRiddle.sqlite");
        return dbFile.delete();
    }

    /**
     * recreateDatabase deletes an existing file first. Opening the database once creates the
     * directory, and it is closed again before the asset copy fills the file. Returns true only
     * when an existing file was kept; a failed copy becomes an Error.
     */
    public boolean prepareDatabase(boolean recreateDatabase) {
        boolean exists = databaseExists();
        if(recreateDatabase && exists) {
            deleteDatabaseFile();
            exists = false;
        }

        if (!exists) {
            this.getReadableDatabase();
            this.close();

            try {
                copyDatabaseFromAssets();
            } catch (Exception e) {
                throw new Error("Error copying database");
            }
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<Riddle> loadRiddles() {
        List<Riddle> riddles = new ArrayList<>();

        // Kept in the field rather than a local so that close can release it.
        database = this.getReadableDatabase();

        String query = "SELECT  * FROM riddle";

        Cursor cursor = database.rawQuery(query, null);

        // Columns are read by position from SELECT *, so the table's column order must be id,
        // difficulty, question, answer. An empty table yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                Riddle riddle = new Riddle();
                riddle.setRiddleId(cursor.getInt(0));
                riddle.setDifficulty(cursor.getInt(1));
                riddle.setQuestion(cursor.getString(2));
                riddle.setAnswer(cursor.getString(3));

                riddles.add(riddle);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return riddles;
    }

    public int countRiddles() {
        int riddleCount = 0;

        SQLiteDatabase database = this.getWritableDatabase();

        String query = "SELECT  * FROM riddle";

        // The count comes from fetching every row and asking the cursor for its size.
        Cursor cursor = database.rawQuery(query, null);
        riddleCount = cursor.getCount();
        cursor.close();

        return riddleCount;
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }
}
