/*
 * Manages a local SQLite database, version 1, with a user table for account details and a wish
 * table of product ids. Callers open the database themselves and pass it to each method; the
 * helper only creates the tables and inserts, queries and deletes rows.
 */
package shop.cubix.anmol.rajgharana.others;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OnlineShopingOpenHelper extends SQLiteOpenHelper {


    public OnlineShopingOpenHelper(Context context) {
        super(context, "OnlineShoping", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user(id integer PRIMARY KEY AUTOINCREMENT,name varchar(100),contact varchar(30),email varchar(30),address varchar(100),regid varchar(20),otp varchar(20))");

        db.execSQL("CREATE TABLE IF NOT EXISTS wish(id integer PRIMARY KEY AUTOINCREMENT,product_id varchar(256))");
        Log.d("store table", "user Table created Successfully");
    }

    /**
     * Left empty, so raising the version number in the constructor would leave existing tables as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Note that otp comes before regid in the parameters. A failed insert returns -1 from insert,
     * and that result is ignored.
     */
    public void addUser(String name, String contact, String email, String address, String otp, String regid, SQLiteDatabase database) {
        Log.e("aaa", "addUser");

        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("contact", contact);
        cv.put("email", email);
        cv.put("regid", regid);
        cv.put("address", address);
        cv.put("otp", otp);
        database.insert("user", null, cv);
        Log.e("User Add", "User Added Successfully");

    }

    /**
     * product_id has no unique constraint, so adding the same id twice stores two rows, and
     * getWish reports it present either way.
     */
    public void addWish(String product_id, SQLiteDatabase database) {
        Log.e("www", "addWish");

        ContentValues cv = new ContentValues();
        cv.put("product_id", product_id);
        database.insert("wish", null, cv);
        Log.e("Wish Add", "User Added Successfully");

    }

    /**
     * Returns TRUE when no row matches and FALSE when at least one does; for example, one stored
     * row gives a count of 1 and so false.
     */
    public Boolean getWish(SQLiteDatabase database, String product_id) {
        // a null id never matches a stored row
        if (product_id == null) {
            return true;
        }
        int count;
        Cursor cursor = database.rawQuery("select * from wish where product_id=?", new String[]{product_id});
        count = cursor.getCount();
        cursor.close();
        Boolean wis;
        if (count > 0) {
            wis = false;
        } else {
            wis = true;
        }
        return wis;
    }


    /**
     * Leaves out rows whose regid is '0' and also rows with a null regid, since != against NULL is
     * not true in SQL. The caller must close the returned cursor.
     */
    public Cursor getUser(SQLiteDatabase db) {

        Cursor cr = db.rawQuery("select * from user where regid!='0'", null);
        return cr;

    }

    public void deleteUser(SQLiteDatabase db) {
        // An empty where clause deletes every row in user.
        db.delete("user", "", null);
        Log.e("notice Deleted", "Notice attendance");
    }
}
