/*
 * Creates a per-member SQLite database that holds the letter_info message table.
 */
package com.nordalor.lmore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordalor.lmore.app.MyApplication;

/**
 *消息数据库操作
 */
public class MyDBOpenHelper extends SQLiteOpenHelper {
	
	public MyDBOpenHelper(Context context) {
		// The file name includes the current member id, so id 42 gives happy_42.db and each member
		// gets a separate database at version 1.
		super(context, "happy_" + MyApplication.getInstance().getMemberId()
				+ ".db", null,1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists letter_info(id integer primary key autoincrement,toId varchar(30),fromId varchar(30),toNick varchar(30),fromNick varchar(30),toHeadImg varchar(50),fromHeadImg varchar(50),content  varchar(50),sendTime  varchar(50),addTime  varchar(50),type  varchar(20),isNew  varchar(20),isRead  varchar(2))");
	}

	/**
	 * Upgrades do nothing, so raising the version leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
