/*
 * Reads lesson and interview-question rows from a SQLite database shipped in the app's assets. The
 * first use copies that file to the app's database directory, and the copy is then opened
 * read-only. Every query method calls opendatabase first, which reuses myDataBase while it is
 * open, then walks a cursor over the rows into obj or iq values. The empty onCreate and onUpgrade
 * mean the tables come only from the copied file. A failed query shows a long Toast and the method
 * returns whatever it had collected, or null.
 */
package welmelin.com.learnwebdevelopment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

public class DBConnection extends SQLiteOpenHelper {

    static final String BDname="app_web.db";
    static final int version=4;
    private Context mycontext;



    /**
     * The context is kept because the asset copy, the database path and the error Toasts all need
     * it.
     */
    public DBConnection(Context context) {
        super(context,BDname,null,version);
        this.mycontext=context;

    }

    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    private static String DB_PATH="/data/data/welmelin.com.learnwebdevelopment/databases/";

    public SQLiteDatabase myDataBase;

    /**
     * Returns early while the handle is open, so repeated queries share one connection; the asset
     * copy runs only when no file exists at the path, so an existing file is never overwritten.
     */
    public void opendatabase() throws IOException {
        String dbPath = mycontext.getDatabasePath(BDname).getPath();
        if (myDataBase != null && myDataBase.isOpen()) {
            return;
        }
        // The first open copies the database shipped in the assets to that path.
        File dbFile = new File(dbPath);
        if (!dbFile.exists()) {
            // Creates the databases directory first, since Files.copy needs the parent folder to
            // exist.
            dbFile.getParentFile().mkdirs();
            try (InputStream in = mycontext.getAssets().open(BDname)) {
                Files.copy(in, dbFile.toPath());
            }
        }
        myDataBase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * Builds one obj per row of table tb from its titre, desc and code columns, in cursor order;
     * after an error the list holds only the rows read before it.
     */
    public ArrayList get_all_obj( String tb)
    {
        ArrayList<obj> ls=new ArrayList<obj>();
        Cursor c=null;

        try {

            opendatabase();
            c=myDataBase.rawQuery("SELECT * FROM "+tb,null);
            c.moveToFirst();
            while (!c.isAfterLast()) {

                ls.add(new obj(c.getString(c.getColumnIndex("titre"))
                        ,c.getString(c.getColumnIndex("desc")),
                        c.getString(c.getColumnIndex("code"))));


                c.moveToNext();
            }

        } catch (Exception e) {
            Toast.makeText(mycontext, " Error : "+e.getMessage(),Toast.LENGTH_LONG).show();
        } finally {
            if (c!=null) c.close();
        }


        return ls;
    }

    /**
     * Returns the q and r pair of each iq row whose val column equals the given number; an empty
     * list means no match or an error.
     */
    public ArrayList get_all_iq( int val)
    {
        ArrayList<iq> ls=new ArrayList<iq>();
        Cursor c=null;

                try {

                    opendatabase();
                    c=myDataBase.rawQuery("SELECT * FROM iq where val = "+val,null);
                    c.moveToFirst();
                    while (!c.isAfterLast()) {

                        ls.add(new iq(c.getString(c.getColumnIndex("q"))
                                ,c.getString(c.getColumnIndex("r"))));


                        c.moveToNext();
                    }

                } catch (Exception e) {
                    Toast.makeText(mycontext, " Error : "+e.getMessage(),Toast.LENGTH_LONG).show();
                } finally {
                    if (c!=null) c.close();
                }


        return ls;
    }

    /**
     * Returns the first row with the given id in table tb as an obj. It returns null when no row
     * matches, because the cursor is already after the last row, or when the query fails. The
     * finally block still closes the cursor on the early return.
     */
    public obj get_obj( String tb,int  id)
    {
        Cursor c=null;
        try {

            opendatabase();
            c=myDataBase.rawQuery("SELECT * FROM "+tb + " where id ="+id,null);
            c.moveToFirst();
            while (!c.isAfterLast()) {

                return  (new obj(c.getString(c.getColumnIndex("titre"))
                        ,c.getString(c.getColumnIndex("desc")),
                        c.getString(c.getColumnIndex("code"))));


            }

        } catch (Exception e) {
            Toast.makeText(mycontext, " Error : "+e.getMessage(),Toast.LENGTH_LONG).show();
        } finally {
            if (c!=null) c.close();
        }


        return null;
    }

    /**
     * Same as get_all_obj with the table fixed to php.
     */
    public ArrayList get_all_obj_php( )
    {
        ArrayList<obj> ls=new ArrayList<obj>();
        Cursor c=null;

        try {

            opendatabase();
            c=myDataBase.rawQuery("SELECT * FROM php"  ,null);
            c.moveToFirst();
            while (!c.isAfterLast()) {

                ls.add(new obj(c.getString(c.getColumnIndex("titre"))
                        ,c.getString(c.getColumnIndex("desc")),
                        c.getString(c.getColumnIndex("code"))));


                c.moveToNext();
            }

        } catch (Exception e) {
            Toast.makeText(mycontext, " Error : "+e.getMessage(),Toast.LENGTH_LONG).show();
        } finally {
            if (c!=null) c.close();
        }


        return ls;
    }
}
