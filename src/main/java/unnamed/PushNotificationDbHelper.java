/*
 * Stores push notifications in one SQLite table, one row per notification, with the image kept as
 * PNG bytes. Each of insertNotification, getAllNotifications, updateNotification and
 * deleteNotification opens the writable database, does its work and closes it again, so calls need
 * no set order and hold no connection between them. Rows are matched to objects only by the id
 * that getAllNotifications reads back; the inbox adapter passes such objects to updateNotification
 * when a card is clicked and to deleteNotification when one is removed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the database for the push notification inbox.
 */
public class PushNotificationDbHelper
		extends
		SQLiteOpenHelper {
	
	/**
	 * Version of the database.
	 */
	public static final int DATABASE_VERSION = 1;
	
	/**
	 * Name of the push notifications data base source.
	 */
	private static final String DATABASE_NAME = "PushNotifications.db";
	
	/**
	 * Create entry for a string in the table.
	 */
	private static final String TEXT_TYPE = " TEXT";
	
	/**
	 * Create entry for an integer in the table.
	 */
	private static final String INTEGER_TYPE = " INTEGER";
	
	/**
	 * Entry integer is a boolean.
	 */
	private static final String INTEGER_FLAG_TYPE = " INTEGER";
	
	/**
	 * SQL syntax helper.
	 */
	private static final String COMMA_SEP = ",";
	
	/**
	 * SQL query to create table.
	 */
	private static final String CREATE_TABLE_SQL =
			"create table " + PushNotificationContract.TABLE_NAME + " (" +
					PushNotificationContract._ID + INTEGER_TYPE +
					" PRIMARY KEY   AUTOINCREMENT" + COMMA_SEP +
					PushNotificationContract.COLUMN_IMAGE + INTEGER_TYPE + COMMA_SEP +
					PushNotificationContract.COLUMN_TITLE + TEXT_TYPE + COMMA_SEP +
					PushNotificationContract.COLUMN_DESCRIPTION + TEXT_TYPE + COMMA_SEP +
					PushNotificationContract.COLUMN_LINK + TEXT_TYPE + COMMA_SEP +
					PushNotificationContract.COLUMN_TIMESTAMP + TEXT_TYPE + COMMA_SEP +
					PushNotificationContract.COLUMN_WAS_OPENED + INTEGER_FLAG_TYPE + " )";
	
	/**
	 * SQL query to delete table.
	 */
	private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + PushNotificationContract.TABLE_NAME;
	
	/**
	 * The context the helper was created with.
	 */
	Context context;
	
	public PushNotificationDbHelper(Context pnContext) {
		// No cursor factory is given; with version 1, onCreate runs once for a new database file
		// and onUpgrade only when DATABASE_VERSION grows.
		super(pnContext, DATABASE_NAME, null, DATABASE_VERSION);
		context = pnContext;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		SdkLog.debug("PNDataBaseHelper, onCreate");
		// The table's columns come in the order _id, image, title, description, link, timeStamp,
		// wasOpened, and the column indices 0 to 6 in getAllNotifications rely on that order.
		db.execSQL(CREATE_TABLE_SQL);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so raising the version keeps the existing table and rows unchanged.
		SdkLog.debug("PNDataBaseHelper, onUpgrade");
	}
	
	public void insertNotification(PushNotification pushNotification) {
		SdkLog.debug("PNDataBaseHelper, before insert");
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
		byte[] compressedBitmap = null;
		// A null image stores a null column; otherwise the bitmap is written as PNG, a lossless
		// format for which the quality of 100 has no effect.
		if (pushNotification.image != null) {
			pushNotification.image.compress(Bitmap.CompressFormat.PNG, 100, bitmapStream);
			compressedBitmap = bitmapStream.toByteArray();
		}
		contentValues.put(PushNotificationContract.COLUMN_IMAGE, compressedBitmap);
		contentValues.put(PushNotificationContract.COLUMN_TITLE, pushNotification.title);
		contentValues.put(PushNotificationContract.COLUMN_DESCRIPTION, pushNotification.description);
		contentValues.put(PushNotificationContract.COLUMN_LINK, pushNotification.link);
		contentValues.put(PushNotificationContract.COLUMN_TIMESTAMP, pushNotification.timeStamp);
		// The boolean is stored as 1 or 0, the same form updateNotification writes explicitly.
		contentValues.put(PushNotificationContract.COLUMN_WAS_OPENED, pushNotification.wasOpened);
		// The row id returned by insert is not kept, so the passed object's id stays as it was;
		// objects get their stored ids only when read back.
		db.insert(PushNotificationContract.TABLE_NAME, null, contentValues);
		db.close();
		SdkLog.debug("PNDataBaseHelper, insert into DB, After insert");
	}
	
	public List< PushNotification > getAllNotifications() {
		List< PushNotification > resultList = new ArrayList<>();
		SQLiteDatabase db = this.getWritableDatabase();
		// _id autoincrements, so descending order lists the newest first: rows inserted as ids 1,
		// 2, 3 come back as 3, 2, 1.
		Cursor cursor = db.rawQuery("select * from " + PushNotificationContract.TABLE_NAME + " ORDER BY _id DESC",
				null);
		
		// On an empty table moveToFirst is false and an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				SdkLog.debug("PNDataBaseHelper, pn data:" + cursor
						.getInt(0) + ",," + cursor.getString(2) + "," + cursor.getString(3) + "," + cursor
						.getString(4) + "," + cursor.getString(5));
				
				PushNotification pushNotification = new PushNotification();
				pushNotification.id = cursor.getInt(0);
				
				byte[] imageData = cursor.getBlob(1);
				pushNotification.image = null;
				// Without stored bytes the image stays null; decodeByteArray also yields null when
				// the bytes don't decode.
				if (imageData != null) {
					pushNotification.image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
				}
				pushNotification.title = cursor.getString(2);
				pushNotification.description = cursor.getString(3);
				pushNotification.link = cursor.getString(4);
				pushNotification.timeStamp = cursor.getString(5);
				pushNotification.wasOpened = (cursor.getInt(6) == 0) ? false : true;
				
				resultList.add(pushNotification);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return resultList;
	}
	
	public void updateNotification(PushNotification pushNotification) {
		
		byte[] compressedBitmap = null;
		ContentValues contentValues = new ContentValues();
		ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
		// Every column is rewritten from the object, not only wasOpened, so the image is
		// compressed again on each update.
		if (pushNotification.image != null) {
			pushNotification.image.compress(Bitmap.CompressFormat.PNG, 100, bitmapStream);
			compressedBitmap = bitmapStream.toByteArray();
		}
		contentValues.put(PushNotificationContract.COLUMN_IMAGE, compressedBitmap);
		contentValues.put(PushNotificationContract.COLUMN_TITLE, pushNotification.title);
		contentValues.put(PushNotificationContract.COLUMN_DESCRIPTION, pushNotification.description);
		contentValues.put(PushNotificationContract.COLUMN_LINK, pushNotification.link);
		contentValues.put(PushNotificationContract.COLUMN_TIMESTAMP, pushNotification.timeStamp);
		contentValues.put(PushNotificationContract.COLUMN_WAS_OPENED, pushNotification.wasOpened ? 1 : 0);
		
		SQLiteDatabase db = this.getWritableDatabase();
		// Only the row whose _id equals the object's id changes, as SQLite matches column names
		// regardless of case. An object with the default id 0 matches no row, since autoincrement
		// ids start at 1.
		db.update(PushNotificationContract.TABLE_NAME, contentValues, "_ID = ?",
				new String[] { String.valueOf(pushNotification.id) });
		db.close();
	}
	
	public void deleteNotification(PushNotification pushNotification) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes at most the one row with the object's id; an unknown id deletes nothing.
		db.delete(PushNotificationContract.TABLE_NAME, "_ID = ?",
				new String[] { String.valueOf(pushNotification.id) });
		db.close();
	}
	
}
