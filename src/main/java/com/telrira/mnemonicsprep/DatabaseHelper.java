/*
 * Gives the app its word database by copying a prebuilt SQLite file from the assets into the app's
 * database folder on first use, then opening that copy directly by path. Callers run
 * checkAndCopyDatabase before openDatabase, and all reads and writes then go through the shared
 * myDatabase connection. The two update methods and removeFavoritesDatabase call openDatabase
 * themselves. They and getFavoriteValue close the connection, along with the helper, before
 * returning. Rows live in the Words table, whose FAVORITES column holds a text flag such as
 * 'selected' or 'unselected'.
 */
package com.telrira.mnemonicsprep;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static String DB_NAME="Mnemonics.db";
    /**
     * DB_PATH is static and is rewritten by every constructor, so the last helper built decides
     * the folder that openDatabase uses.
     */
    private static String DB_PATH="";
    private SQLiteDatabase myDatabase;
    private final Context context;

    public DatabaseHelper(Context context){
        super(context,DB_NAME,null,1);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            DB_PATH=context.getApplicationInfo().dataDir + "/databases/";
        }
        else {
            DB_PATH = Environment.getDataDirectory()+"/data/"+context.getPackageName()+"/databases";
        }
        this.context=context;
    }
    public void checkAndCopyDatabase(){
        boolean checkExists=checkDatabase();
        if(!checkExists){
            // Opening a readable database first makes the helper create the database file and its
            // folder; closing right after releases it so the asset can be written over that file.
            this.getReadableDatabase();
            try{
                this.close();
                copyDatabase();
            }
            catch(IOException e){
                throw new Error("Error copying database");
            }
        }
    }
    private boolean checkDatabase(){
        boolean exists;
        File file = new File(context.getDatabasePath(DB_NAME).getPath());
        if(file.exists()){
            exists=true;
        }else {
            File directory=file.getParentFile();
            if(!directory.exists()){
                directory.mkdirs();
            }
            exists=false;
        }
        return exists;
    }
    private void copyDatabase() throws IOException {
        String outputFileName= context.getDatabasePath(DB_NAME).getPath();
        try {
            InputStream inputStreamDB = context.getAssets().open(DB_NAME);
            OutputStream outputStreamDB = new FileOutputStream(outputFileName);
            int length;
            byte []buffer=new byte[1024];
            // read returns -1 at the end of the stream, so the loop copies the asset in chunks of
            // at most 1024 bytes until it is exhausted.
            while ((length=inputStreamDB.read(buffer))>0)
            {
                outputStreamDB.write(buffer,0,length);
            }
            outputStreamDB.flush();
            outputStreamDB.close();
            inputStreamDB.close();

        } catch (IOException e) {
            throw new Error("Copydatabase() error");
        }
        finally {
            // The finally block also runs after a successful copy, leaving the helper closed so
            // the next open sees the copied file.
            this.close();
        }

    }
    public void openDatabase(){
        String filePath=DB_PATH+DB_NAME;
        // The connection is opened read-write by absolute path and stored in myDatabase, which
        // QueryData and the update methods use; before this runs, myDatabase is null.
        myDatabase=SQLiteDatabase.openDatabase(filePath,null,SQLiteDatabase.OPEN_READWRITE);
    }
    public boolean updateDatabaseFavorites(int position, String favoritesValue){

        if (checkDatabase()){
            Log.d("DB EXISTS","TRUE");
        }
        else{
            this.getWritableDatabase();
        }
        openDatabase();

        ContentValues cv = new ContentValues();
        cv.put("FAVORITES",favoritesValue);


        // position is compared with _id, so it is treated as a row id; an id with no row updates
        // nothing, and the log below is skipped.
        myDatabase.update("Words", cv, "_id="+position, null);
        Cursor cursor = QueryData("SELECT FAVORITES FROM Words WHERE _id ='"+position+"'");
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            //cursor not empty
            Log.i("Updated value in DB",cursor.getString(0));
        }
        cursor.close();
        this.close();
        return true;
    }
    public boolean updateDatabaseFavoritesWord(String word, String favoritesValue){
        if (checkDatabase()){
            Log.d("DB EXISTS","TRUE");
        }
        else{
            this.getWritableDatabase();
        }
        openDatabase();

        ContentValues cv = new ContentValues();
        cv.put("FAVORITES",favoritesValue);


        // The update binds the trimmed word as a parameter, and the follow-up query re-reads the
        // row only to log it; true is returned whether or not any row matched.
        myDatabase.update("Words", cv, "WORDS=?", new String[]{word.trim()});
        Cursor cursor = myDatabase.rawQuery("SELECT FAVORITES FROM Words WHERE WORDS=?", new String[]{word});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            //cursor not empty
            Log.i("Updated value in DB",cursor.getString(0));
        }
        cursor.close();
        this.close();
        return true;
    }
    public String getFavoriteValue(int position){
        String favoriteValue = "";
        if (checkDatabase()){
            Log.d("DB EXISTS","TRUE");
        }
        else{
            this.openDatabase();
            this.getReadableDatabase();
        }

        // An id with no row leaves the cursor empty, so the method returns the empty string it
        // started with.
        Cursor cursor = QueryData("SELECT FAVORITES FROM Words WHERE _id = "+"'"+position+"'");
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            //cursor not empty
            favoriteValue = cursor.getString(0);
            Log.i("Get Favorite value at "+position,cursor.getString(0));
        }
        this.close();
        cursor.close();
        return favoriteValue;
    }
    public void removeFavoritesDatabase(){
        if (checkDatabase()){
            Log.d("DB EXISTS","TRUE");
        }
        else{
            this.getWritableDatabase();
        }
        openDatabase();
        // There is no WHERE clause, so every row in Words is reset to 'unselected' in one
        // statement.
        myDatabase.execSQL("UPDATE Words SET FAVORITES="+"'unselected'");
        this.close();
    }
    /**
     * The schema comes from the copied asset, so nothing is built or migrated here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
    @Override
    public synchronized void close(){
        // Closes the directly opened connection as well as any the helper itself opened, so one
        // close call releases both.
        if(myDatabase!=null){
            myDatabase.close();
        }
        super.close();
    }
    public Cursor QueryData(String query) {
        return myDatabase.rawQuery(query, null);
    }
}
