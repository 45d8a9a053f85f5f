/*
 * Persists push-notification holders in one SQLite table and converts between PnDataDbDaoV1 fields
 * and column values. Writes compress the bitmap to PNG bytes and store the opened flag as 0 or 1,
 * and reads reverse both. getLastPnId and getUnreadPnCount each answer a single aggregate query,
 * and getDataFromDB returns every row newest first. updateRow and deleteARow target one row by its
 * _ID, so they need a holder that came from getDataFromDB.
 */
package com.torroren.android.sdk.pushnotification.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.BaseColumns;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.SdkLog;

/**
 * SQLite store for received push notifications in a single table. Every public method opens the
 * database and closes it before returning; they are synchronized because the list screen reads
 * on the UI thread while it stores on a background thread, and a close would end the other's query.
 */
public class PnDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "PushNotifications.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old version on the next open;
     * onUpgrade handles only the step from below 2 up to 2.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String LONG_TYPE = " INTEGER";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String BLOB_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    Context context;
    /**
     * _ID uses AUTOINCREMENT, so SQLite never reuses an id, even after clearDBTable empties the
     * table. The image column has INTEGER affinity, yet SQLite keeps the PNG bytes as a blob
     * because they cannot convert to a number, so getBlob reads them back intact.
     */
    private static final String SQL_CREATE =
            "create table " + PNEntity.TABLE_NAME + " ("
                    + PNEntity._ID + INTEGER_TYPE + " PRIMARY KEY   AUTOINCREMENT" + COMMA_SEP
                    + PNEntity.COLUMN_NAME_PN_ID + INTEGER_TYPE + COMMA_SEP
                    + PNEntity.COLUMN_NAME_IMAGE + INTEGER_TYPE + COMMA_SEP
                    + PNEntity.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP
                    + PNEntity.COLUMN_NAME_DESCRIPTION + TEXT_TYPE + COMMA_SEP
                    + PNEntity.COLUMN_NAME_LINK + TEXT_TYPE + COMMA_SEP
                    + PNEntity.COLUMN_NAME_TIMESTAMP + TEXT_TYPE + COMMA_SEP
                    + PNEntity.COLUMN_NAME_WASOPENED + INTEGER_TYPE + " )";

    private static final String SQL_DELETE_TABLE = "DROP TABLE IF EXISTS " + PnDbHelper.PNEntity.TABLE_NAME;

    private static final String SQL_DELETE_ALL_ENTRIES =
            "DELETE FROM " + PnDbHelper.PNEntity.TABLE_NAME;


    /**
     * Only records the name and version. The file is opened or created lazily by the first
     * getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade
     * runs.
     */
    public PnDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SdkLog.debug("PnDbHelper, onCreate");
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int version, int newVersion) {
        SdkLog.debug("PnDbHelper, onUpgrade");

        // Databases created at version 1 lack pnid. Adding it with DEFAULT(0) gives existing rows
        // a pnId of 0, which getLastPnId reports the same way as an empty table.
        if (version < 2)
            db.execSQL("ALTER TABLE " + PnDbHelper.PNEntity.TABLE_NAME + " ADD COLUMN " + PnDbHelper.PNEntity.COLUMN_NAME_PN_ID + LONG_TYPE + " DEFAULT(0);");
    }


    public synchronized void insertIntoDB(PnDataDbDaoV1 data) {
        SdkLog.debug("PnDbHelper, before insert");

        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();

        byte[] imageByte;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // A null bitmap is stored as SQL NULL, which getDataFromDB maps back to a null
        // imageBitmap. PNG is lossless, so the quality value 100 has no effect.
        if (data.imageBitmap != null) {
            data.imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            imageByte = bos.toByteArray();
        } else {
            imageByte = null;
        }
        values.put(PNEntity.COLUMN_NAME_IMAGE, imageByte);
        values.put(PNEntity.COLUMN_NAME_PN_ID, data.pnId);
        values.put(PNEntity.COLUMN_NAME_TITLE, data.title);
        values.put(PNEntity.COLUMN_NAME_DESCRIPTION, data.description);
        values.put(PNEntity.COLUMN_NAME_LINK, data.link);
        values.put(PNEntity.COLUMN_NAME_TIMESTAMP, data.timeStamp);
        // ContentValues stores the boolean as 1 or 0, which matches the wasOpened = 0 test in
        // getUnreadPnCount.
        values.put(PNEntity.COLUMN_NAME_WASOPENED, data.wasOpened);
        // Insert the new row
        db.insert(PNEntity.TABLE_NAME, null, values);
        db.close();
        SdkLog.debug("PnDbHelper, insert into DB, After insert");
    }

    public synchronized Long getLastPnId() {

        // An empty table still yields one row whose MAX is NULL, and getLong reads that as 0, so
        // the result is 0 rather than an error; for example, pnid values 3, 7 and 5 give 7.
        Long lastPnId = 0l;

        String selectQuery = String.format("SELECT MAX(%s) FROM %s",
                PNEntity.COLUMN_NAME_PN_ID,
                PNEntity.TABLE_NAME);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor != null) {
            cursor.moveToFirst();
            lastPnId =  cursor.getLong(0);
        }

        database.close();

        return lastPnId;

    }

    public synchronized int getUnreadPnCount() {

        int unreadPn = 0;

        // Counts rows whose flag is 0. Rows built by getPushNotificationsData start unread, and
        // updateRow with wasOpened true takes one off the count.
        String selectQuery = String.format("SELECT count(*) FROM %s WHERE %s = 0",
                PNEntity.TABLE_NAME,
                PNEntity.COLUMN_NAME_WASOPENED);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor != null) {
            cursor.moveToFirst();
            unreadPn =  cursor.getInt(0);
        }

        database.close();

        return unreadPn;

    }


    public synchronized List<PnDataDbDaoV1> getDataFromDB() {
        List<PnDataDbDaoV1> pnList = new ArrayList<>();

        // Descending _ID puts the most recently inserted row first, because AUTOINCREMENT ids only
        // grow.
        String selectQuery = "select * from " + PNEntity.TABLE_NAME + " ORDER BY " + PNEntity._ID + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                PnDataDbDaoV1 data = new PnDataDbDaoV1();
                data.id = c.getInt(c.getColumnIndex(PNEntity._ID));
                data.pnId = c.getLong(c.getColumnIndex(PNEntity.COLUMN_NAME_PN_ID));

                byte[] imageByte = c.getBlob(c.getColumnIndex(PNEntity.COLUMN_NAME_IMAGE));

                // Rows without an image come back with a null blob, so no decode is attempted for
                // them.
                if (imageByte != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                    data.imageBitmap = bitmap;
                } else data.imageBitmap = null;

                data.title = c.getString(c.getColumnIndex(PNEntity.COLUMN_NAME_TITLE));
                data.description = c.getString(c.getColumnIndex(PNEntity.COLUMN_NAME_DESCRIPTION));
                data.link = c.getString(c.getColumnIndex(PNEntity.COLUMN_NAME_LINK));
                data.timeStamp = c.getString(c.getColumnIndex(PNEntity.COLUMN_NAME_TIMESTAMP));
                int opened = c.getInt(c.getColumnIndex(PNEntity.COLUMN_NAME_WASOPENED));
                // Any non-zero value counts as opened, mirroring the 1 or 0 written by
                // insertIntoDB and updateRow.
                data.wasOpened = opened != 0;
                pnList.add(data);
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return pnList;
    }

    /**
     * Removes every row but keeps the table and its AUTOINCREMENT counter.
     */
    public synchronized void clearDBTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Issue SQL statement.
        db.delete(PNEntity.TABLE_NAME, null, null);
        db.close();
    }

    /**
     * Rewrites the image, text, timestamp and opened flag of the row whose _ID equals data.id, and
     * leaves pnid as stored. The image is re-encoded to PNG on every call, even when only
     * wasOpened changed. If no row has that id, nothing changes.
     */
    public synchronized void updateRow(PnDataDbDaoV1 data) {
        ContentValues values = new ContentValues();

        byte[] imageByte;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        if (data.imageBitmap != null) {
            data.imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            imageByte = bos.toByteArray();
        } else {
            imageByte = null;
        }
        values.put(PNEntity.COLUMN_NAME_IMAGE, imageByte);
        values.put(PNEntity.COLUMN_NAME_TITLE, data.title);
        values.put(PNEntity.COLUMN_NAME_DESCRIPTION, data.description);
        values.put(PNEntity.COLUMN_NAME_LINK, data.link);
        values.put(PNEntity.COLUMN_NAME_TIMESTAMP, data.timeStamp);
        values.put(PNEntity.COLUMN_NAME_WASOPENED, data.wasOpened ? 1 : 0);
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLite column names are case-insensitive, so _ID matches the _id column from
        // BaseColumns.
        String selection = "_ID = ?";
        String[] selectionArgs = {String.valueOf(data.id)};

        db.update(
                PNEntity.TABLE_NAME,
                values,
                selection, selectionArgs);
        db.close();
    }

    /**
     * Deletes by data.id only, so the holder's other fields are ignored. An id of 0, as on a
     * holder that never came from getDataFromDB, matches no row, because AUTOINCREMENT ids start
     * at 1.
     */
    public synchronized void deleteARow(PnDataDbDaoV1 data) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Define 'where' part of query.
        String selection = "_ID = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(data.id)};
        // Issue SQL statement.
        db.delete(PNEntity.TABLE_NAME, selection, selectionArgs);
        db.close();
    }

    /**
     * Column names for the table; _ID comes from BaseColumns as _id.
     */
    public static class PNEntity implements BaseColumns {

        public static final String TABLE_NAME = "pntable";
        public static final String COLUMN_NAME_PN_ID = "pnid";
        public static final String COLUMN_NAME_IMAGE = "image";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_LINK = "link";
        public static final String COLUMN_NAME_TIMESTAMP = "timeStamp";
        public static final String COLUMN_NAME_WASOPENED = "wasOpened";
    }
}
