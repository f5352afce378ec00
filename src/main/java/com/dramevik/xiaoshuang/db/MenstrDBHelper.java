/*
 * Creates and versions the SQLite file that holds the Menstr and Water tables, and shares one
 * writable connection through a reference count. getInstance hands out a single helper.
 * openDatabase reads that static instance, so getInstance must run first. openDatabase and
 * closeDatabase are meant to be called in pairs: the first open creates the connection and the
 * matching last close shuts it.
 */
package com.dramevik.xiaoshuang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class MenstrDBHelper extends SQLiteOpenHelper {
	
	public final static String TABLE_NAME = "Menstr";
	public final static String TABLE_WATER = "Water";
	
	private final static String DB_NAME = "Menstr.db";
	/**
	 * Raising this number makes onUpgrade drop and rebuild both tables, so every stored row is
	 * lost.
	 */
	private final static int    DB_VERSION = 10;
	private static MenstrDBHelper mDBHelper = null;
	/**
	 * Counts the openDatabase calls not yet matched by closeDatabase.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	private SQLiteDatabase mDatabase;
	
	public MenstrDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * The first context passed is kept; later calls return the same helper and ignore their
	 * argument.
	 */
	public static synchronized MenstrDBHelper getInstance(Context context) {
		if (mDBHelper == null) {
			mDBHelper = new MenstrDBHelper(context);
		}
		return mDBHelper;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists " + TABLE_NAME + " (starttime text, cycle integer, mencount integer)";
		db.execSQL(sql);
		sql = "create table if not exists " + TABLE_WATER + " (id integer PRIMARY KEY AUTOINCREMENT, pickTime text, ml integer, createtime text)";
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Discards the data rather than migrating it: both tables are dropped and then recreated
		// by onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WATER);
		onCreate(db);
	}
	
	public synchronized SQLiteDatabase openDatabase() {
		// Only the call that moves the count from 0 to 1 obtains the connection; e.g. three opens
		// followed by two closes leave the count at 1 and the database open.
		if (mOpenCounter.incrementAndGet() == 1) {
			// Opening new database
			mDatabase = mDBHelper.getWritableDatabase();
		}
		return mDatabase;
	}
	
	public synchronized void closeDatabase() {
		// The connection is closed only when the count gets back to 0, that is, when the last
		// paired open is released.
		if (mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			if(mDatabase!=null)
				mDatabase.close();
		}
	}
	
}
