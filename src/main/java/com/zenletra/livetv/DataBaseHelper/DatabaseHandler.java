/*
 * Stores recently played videos and the user's wish list in a local SQLite database, creating both
 * tables on first open and rebuilding them when the version changes. The two tables share one
 * shape: an auto-assigned integer key followed by seven text fields for name, URL, image, video
 * id, description, video code and player name. Insert methods write one row each with no duplicate
 * check; the lookup methods report whether a video id is already present, and the delete methods
 * remove every row carrying that id. Readers load whole tables into model objects by column
 * position, so the column order in onCreate and the index reads must stay in step.
 */
package com.zenletra.livetv.DataBaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenletra.livetv.Model.History;
import com.zenletra.livetv.Model.WishListModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "VideoManager";

    // Videos table name
    private static final String TABLE_HISTORYDATA = "history";

    private static final String TABLE_WISHLISTDATA = "wishlist";


    // Videos Table Columns names
    private static final String KEY_ID = "id";
    /**
     * History column names; onCreate declares them in this order, and getAllHistory relies on it
     * when reading by index 0 to 7.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_VIDEO_URL = "videourl";
    private static final String KEY_IMAGE = "historyimage";
    private static final String KEY_VIDEO_ID = "videoid";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_VIDEO_CODE = "videocode";
    private static final String KEY_PLAYER_NAME = "playername";

    /**
     * Wish-list columns, mirroring the history layout under their own names; the raw query in
     * CheckIsDataAlreadyWishData hard-codes wishlist and wishchnlid, so renaming these constants
     * means editing that string too.
     */
    private static final String KEY_WISH_ID = "wishid";
    private static final String KEY_WISH_NAME = "wishname";
    private static final String KEY_WISHVIDEO_URL = "wishurl";
    private static final String KEY_WISH_IMAGE = "wishimage";
    private static final String KEY_WISHVIDEO_ID = "wishchnlid";
    private static final String KEY_WISH_DESCRIPTION = "wishdescription";
    private static final String KEY_WISH_VIDEOCODE = "wishvideocode";
    private static final String KEY_WISH_PLAYERNAME = "wishplayername";

    /**
     * The file is not opened here; the first getWritableDatabase call creates it and runs
     * onCreate, or runs onUpgrade when DATABASE_VERSION is higher than the stored version.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY, so SQLite fills it from the rowid whenever an
        // insert omits it, as both add methods do.
        String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_HISTORYDATA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_VIDEO_URL + " TEXT," + KEY_IMAGE + " TEXT," + KEY_VIDEO_ID + " TEXT,"
                + KEY_DESCRIPTION + " TEXT," + KEY_VIDEO_CODE + " TEXT," + KEY_PLAYER_NAME + " TEXT" + ")";
        db.execSQL(CREATE_HISTORY_TABLE);

        String CREATE_WISHLIST_TABLE = "CREATE TABLE " + TABLE_WISHLISTDATA + "("
                + KEY_WISH_ID + " INTEGER PRIMARY KEY," + KEY_WISH_NAME + " TEXT,"
                + KEY_WISHVIDEO_URL + " TEXT," + KEY_WISH_IMAGE + " TEXT," + KEY_WISHVIDEO_ID + " TEXT,"
                + KEY_WISH_DESCRIPTION + " TEXT," + KEY_WISH_VIDEOCODE + " TEXT," + KEY_WISH_PLAYERNAME + " TEXT" + ")";
        db.execSQL(CREATE_WISHLIST_TABLE);
    }

    /**
     * Upgrading discards every stored history and wish-list row; nothing is migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORYDATA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISHLISTDATA);
        onCreate(db);
    }

    // Adding new history data
    public void addHistoryData(History history) {
        // The database is closed after each insert, so every call reopens it through
        // getWritableDatabase.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, history.getName());
        values.put(KEY_VIDEO_URL, history.getVideourl());
        values.put(KEY_IMAGE, history.getImage());
        values.put(KEY_VIDEO_ID, history.getVideoid());
        values.put(KEY_DESCRIPTION, history.getDescription());
        values.put(KEY_VIDEO_CODE, history.getVideocode());
        values.put(KEY_PLAYER_NAME, history.getPlayername());

        // insert reports failure by returning -1 rather than throwing; the returned row id is not
        // used.
        db.insert(TABLE_HISTORYDATA, null, values);
        db.close();
    }

    /**
     * Inserts one wish-list row without checking for an existing one, so the same video can be
     * stored twice; CheckIsDataAlreadyWishData is the lookup that can tell.
     */
    public void addWishData(WishListModel wishlist) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_WISH_NAME, wishlist.getName());
        values.put(KEY_WISHVIDEO_URL, wishlist.getVideourl());
        values.put(KEY_WISH_IMAGE, wishlist.getImage());
        values.put(KEY_WISHVIDEO_ID, wishlist.getVideoid());
        values.put(KEY_WISH_DESCRIPTION, wishlist.getDescription());
        values.put(KEY_WISH_VIDEOCODE, wishlist.getVideo_code());
        values.put(KEY_WISH_PLAYERNAME, wishlist.getPlayername());

        db.insert(TABLE_WISHLISTDATA, null, values);
        db.close();
    }


    /**
     * Method to check data is already in db or not
     */

    public boolean CheckIsDataAlreadyInDBorNot(String fieldValue) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Table and column names are literal here rather than taken from the constants; the id is
        // bound as a parameter, and any count above zero returns true.
        String Query = "select * from history where videoid =?";
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(fieldValue)});
        if (cursor.getCount() <= 0) {

            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public boolean CheckIsDataAlreadyWishData(String fieldValue) {

        SQLiteDatabase db = this.getWritableDatabase();
        String Query = "select * from wishlist where wishchnlid =?";
        // Same check against the wish-list table; the cursor is closed on both return paths.
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(fieldValue)});
        if (cursor.getCount() <= 0) {

            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }


    // Getting all history
    public List<History> getAllHistory() {
        List<History> HistoryList = new ArrayList<History>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_HISTORYDATA;

        // Rows come back in whatever order SQLite returns them, as there is no ORDER BY; on an
        // empty table moveToFirst returns false and an empty list is returned.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                History history = new History();
                // Column 0 is the integer key, fetched as text and parsed back into an int.
                history.setId(Integer.parseInt(cursor.getString(0)));
                history.setName(cursor.getString(1));
                history.setVideourl(cursor.getString(2));
                history.setImage(cursor.getString(3));
                history.setVideoid(cursor.getString(4));
                history.setDescription(cursor.getString(5));
                history.setVideocode(cursor.getString(6));
                history.setPlayername(cursor.getString(7));
                // Adding history entry to list
                HistoryList.add(history);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return history list
        return HistoryList;
    }

    public List<WishListModel> getAllWishData() {
        List<WishListModel> wishList = new ArrayList<WishListModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_WISHLISTDATA;

        // Same whole-table read as getAllHistory, filling WishListModel objects from columns 0 to
        // 7.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                WishListModel wish = new WishListModel();
                wish.setId(Integer.parseInt(cursor.getString(0)));
                wish.setName(cursor.getString(1));
                wish.setVideourl(cursor.getString(2));
                wish.setImage(cursor.getString(3));
                wish.setVideoid(cursor.getString(4));
                wish.setDescription(cursor.getString(5));
                wish.setVideo_code(cursor.getString(6));
                wish.setPlayername(cursor.getString(7));
                // Adding wish list entry to list
                wishList.add(wish);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return wish list
        return wishList;
    }


    /**
     * Deletes every wish row with this video id, duplicates included.
     */
    public void removeWishListItem(String videoId) {
        // The id is bound as a parameter, so it needs no escaping; matching is on the wishchnlid
        // text column, so "7" and "07" are different ids.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM " + TABLE_WISHLISTDATA + " WHERE " + KEY_WISHVIDEO_ID + "= ?", new Object[]{String.valueOf(videoId)});
        database.close();
    }

    /**
     * Removes every history row for the video id; the adapter calls it before adding a fresh
     * history entry for that video.
     */
    public void DeleteHistoryId(String videoId) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM " + TABLE_HISTORYDATA + " WHERE " + KEY_VIDEO_ID + "= ?", new Object[]{String.valueOf(videoId)});
        database.close();
    }
}
