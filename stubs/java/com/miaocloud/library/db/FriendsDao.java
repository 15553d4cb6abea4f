/*
 * Stand-in for the company library com.miaocloud.library (not served): the chat friends table in
 * SQLite, read back as chat UserInfo.
 */
package com.miaocloud.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

import io.rong.imlib.model.UserInfo;

public class FriendsDao extends SQLiteOpenHelper {

	public FriendsDao(Context context) {
		super(context, "friends.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE friends (userId TEXT PRIMARY KEY, name TEXT, photo TEXT, flag INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertListData(ArrayList<MUser2> list, int flag) {
		SQLiteDatabase db = getWritableDatabase();
		for (MUser2 user : list) {
			ContentValues values = new ContentValues();
			values.put("userId", user.getUserId());
			values.put("name", user.getName());
			values.put("photo", user.getPhoto());
			values.put("flag", flag);
			db.insertWithOnConflict("friends", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		db.close();
	}

	public UserInfo getUserInfoByid(String userId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT name, photo FROM friends WHERE userId = ?",
				new String[] { userId });
		UserInfo info = null;
		if (cursor.moveToFirst()) {
			String photo = cursor.getString(1);
			info = new UserInfo(userId, cursor.getString(0), Uri.parse(photo == null ? "" : photo));
		}
		cursor.close();
		db.close();
		return info;
	}
}
