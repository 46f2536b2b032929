/*
 * Keeps a local SQLite record of news items the user marked as favorites or saved for offline
 * reading, and of items already opened. Favorites and saved items share one table and are told
 * apart by the saved column: setFav leaves it NULL, save sets it to 1, and getAllFavs and
 * getAllSaved filter on that column. Each method opens its own database handle and closes it
 * before returning, so no connection is held between calls. save and remove also write or delete a
 * cached content file through Utilities, and setFav, save, remove and delFav show a toast through
 * the given Context.
 */
package co.eldaza.asriran.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import co.eldaza.asriran.R;
import co.eldaza.asriran.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {

  // Database Version
  private static final int DATABASE_VERSION = 3;

  // Database Name
  private static final String DATABASE_NAME = "asriran";

  // Favorites table name
  private static final String TABLE_FAVORITES = "favorites";

  // Read table name
  private static final String TABLE_READ = "read";

  public DatabaseHandler(Context context) {
    // The null cursor factory selects the default; DATABASE_VERSION is compared with the version
    // stored on disk, and a difference runs onUpgrade.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The saved column has no default, so rows from setFav hold NULL. nid is not unique, so the
    // same item can be stored more than once. The column order fixes the indexes the list readers
    // use: 0 _id, 1 nid, 2 title, 3 time, 4 taxonomy_name.
    String CREATE_FAV_TABLE = "CREATE TABLE " + TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "nid INTEGER," + "title TEXT,"
        + "time INTEGER," + "taxonomy_name TEXT," + "saved INTEGER)";
    db.execSQL(CREATE_FAV_TABLE);

    // Only the nid is kept, with no uniqueness, so repeated read calls add duplicate rows;
    // isReaded only tests that at least one exists.
    String CREATE_READ_TABLE = "CREATE TABLE " + TABLE_READ + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "nid INTEGER)";
    db.execSQL(CREATE_READ_TABLE);
  }

  // Upgrading database
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Every version change discards all favorite, saved and read rows.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_READ);
    // Rebuilds both tables empty with the current schema.
    onCreate(db);
  }

  public boolean isFav(int nid) {
    SQLiteDatabase db = this.getReadableDatabase();
    // The saved column is not checked, so a row written by save also makes this return true.
    // moveToFirst is true when at least one row matched.
    Cursor cursor = db.rawQuery("SELECT 1 FROM " + TABLE_FAVORITES + " WHERE nid = ?", new String[] { String.valueOf(nid) });
    boolean exists = (cursor.moveToFirst());
    cursor.close();
    db.close();
    return exists;
  }

  /**
   * check saved item
   * 
   * @param nid
   * 
   * @return boolean exists
   */
  public boolean isSaved(int nid) {
    SQLiteDatabase db = this.getReadableDatabase();
    // Unlike isFav, only rows written by save (saved = 1) match.
    Cursor cursor = db.rawQuery("SELECT 1 FROM " + TABLE_FAVORITES + " WHERE nid = ? AND saved = 1", new String[] { String.valueOf(nid) });
    boolean exists = (cursor.moveToFirst());
    cursor.close();
    db.close();
    return exists;
  }

  /**
   * Add item to favorites table
   * 
   * @param c
   * @param nid
   * @param title
   * @param time
   * @param taxonomyName
   */

  public void setFav(Context c, int nid, String title, int time, String taxonomyName) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("nid", nid);
    values.put("title", title);
    values.put("time", time);
    values.put("taxonomy_name", taxonomyName);
    // No existing-row check happens here, so calling this for an nid already stored adds a second
    // row.
    db.insert(TABLE_FAVORITES, null, values);
    db.close();
    Toast.makeText(c, Utilities.reshape(c.getString(R.string.favorites_added_message)), Toast.LENGTH_SHORT).show();
  }

  /**
   * check read item
   * 
   * @param nid
   * 
   * @return boolean exists
   */
  public boolean isReaded(int nid) {
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery("SELECT 1 FROM " + TABLE_READ + " WHERE nid = ?", new String[] { String.valueOf(nid) });
    boolean exists = (cursor.moveToFirst());
    cursor.close();
    db.close();
    return exists;
  }

  /**
   * Mark item as read
   * 
   * @param c
   * @param nid
   */

  public void read(Context c, int nid) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("nid", nid);
    // Inserts even when the nid is already present.
    db.insert(TABLE_READ, null, values);
    db.close();
  }

  /**
   * Add item to favorites table as saved and cache its content
   * 
   * @param c
   * @param nid
   * @param title
   * @param time
   * @param taxonomyName
   * @param xml
   * @param filename
   */

  public void save(Context c, int nid, String title, int time, String taxonomyName, String xml, String filename) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("nid", nid);
    values.put("title", title);
    values.put("time", time);
    values.put("taxonomy_name", taxonomyName);
    values.put("saved", 1);
    // saved = 1 is what moves the row from the favorites list to the saved list.
    db.insert(TABLE_FAVORITES, null, values);
    db.close();
    // The content goes to a file named by filename; remove needs the same name to delete it.
    Utilities.setCache(c, filename, xml);
    Toast.makeText(c, Utilities.reshape(c.getString(R.string.news_saved_message)), Toast.LENGTH_SHORT).show();
  }

  /**
   * Remove saved item from favorites table and its cache
   * 
   * @param c
   * @param nid
   * @param filename
   * 
   */

  public void remove(Context c, int nid, String filename) {
    SQLiteDatabase db = this.getWritableDatabase();
    // Deletes every row with this nid, whether written by setFav or by save. For example, an item
    // both favorited and saved loses both rows here.
    db.delete(TABLE_FAVORITES, "nid = ?", new String[] { String.valueOf(nid) });
    db.close();
    Utilities.removeCache(c, filename);
    Toast.makeText(c, Utilities.reshape(c.getString(R.string.news_deleted_message)), Toast.LENGTH_SHORT).show();
  }

  /**
   * Remove item from favorites table
   * 
   * @param c
   * @param nid
   * 
   */

  public void delFav(Context c, int nid) {
    SQLiteDatabase db = this.getWritableDatabase();
    // Like remove, this also deletes a saved row for the nid, but leaves its cache file in place.
    db.delete(TABLE_FAVORITES, "nid = ?", new String[] { String.valueOf(nid) });
    db.close();
    Toast.makeText(c, Utilities.reshape(c.getString(R.string.favorites_deleted_message)), Toast.LENGTH_SHORT).show();
  }

  /**
   * Getting All Favs
   * 
   * @return ArrayList<HashMap<String, String>> arraylist
   */

  public ArrayList<HashMap<String, String>> getAllFavs() {
    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
    // saved IS NULL picks only rows from setFav; _id DESC lists the newest first.
    String selectQuery = "SELECT  * FROM " + TABLE_FAVORITES + " WHERE saved IS NULL ORDER BY _id DESC";

    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);

    // An empty result makes moveToFirst false, and an empty list is returned.
    if (cursor.moveToFirst()) {
      do {
        HashMap<String, String> map = new HashMap<String, String>();
        // The "id" key holds nid (column 1), not the row's _id.
        map.put("id", cursor.getString(1));
        map.put("title", cursor.getString(2));
        // time is stored as an integer, read back as text and turned into display text by
        // humanTime.
        map.put("time", Utilities.humanTime(cursor.getString(3)));
        map.put("taxonomyName", cursor.getString(4));
        menuItems.add(map);
      } while (cursor.moveToNext());
    }

    db.close();
    cursor.close();
    return menuItems;
  }

  /**
   * Getting All Saved
   * 
   * @return ArrayList<HashMap<String, String>> arraylist
   */

  public ArrayList<HashMap<String, String>> getAllSaved() {
    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
    // Same as getAllFavs, but only rows written by save.
    String selectQuery = "SELECT  * FROM " + TABLE_FAVORITES + " WHERE saved = 1 ORDER BY _id DESC";

    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);

    if (cursor.moveToFirst()) {
      do {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", cursor.getString(1));
        map.put("title", cursor.getString(2));
        map.put("time", Utilities.humanTime(cursor.getString(3)));
        map.put("taxonomyName", cursor.getString(4));
        menuItems.add(map);
      } while (cursor.moveToNext());
    }

    db.close();
    cursor.close();
    return menuItems;
  }

}
