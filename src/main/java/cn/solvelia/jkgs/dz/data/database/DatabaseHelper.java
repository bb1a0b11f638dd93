/*
 * Defines and creates the local message database, which has a full message table and a
 * last-message table. Both tables use the same column names, matching the LastMessage constants,
 * and the last-message table adds rec_object_pname and unread_count.
 */
package cn.solvelia.jkgs.dz.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 手机端的消息数据库，包含消息表和最近消息表
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Name
    private static final String DATABASE_NAME = "jkgsdz.db";
    /**
     * The table names double as the URI path segments that DataProvider matches, so renaming a
     * table changes the provider's URIs.
     */
    public static final String TABLE_MESSAGE = "hhmessage";
    public static final String TABLE_LAST_MESSAGE = "hhlastmessage";
    // Database Version
    private static final int DATABASE_VERSION = 1;

    /**
     * Columns declared LONG get NUMERIC affinity in SQLite, which still stores whole numbers as
     * integers.
     */
    private static final String SQL_CREATE_MESSAGE = "CREATE TABLE " + TABLE_MESSAGE + "("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "id LONG,"
            + "sender_sn TEXT,"
            + "sender_name TEXT,"
            + "batch_number LONG,"
            + "isdelete INTEGER,"
            + "account_sn TEXT,"
            + "msg_is_send INTEGER,"
            + "msg_status INTEGER,"
            + "msg_type INTEGER,"
            + "rec_object TEXT,"
            + "rec_object_name TEXT,"
            + "file_length LONG,"
            + "file_path TEXT,"
            + "audio_during INTEGER,"
            + "content TEXT)";

    private static final String SQL_CREATE_LAST_MESSAGE = "CREATE TABLE " + TABLE_LAST_MESSAGE + "("
            + LastMessage._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + LastMessage.ID + " LONG,"
            + LastMessage.SENDER_SN + " TEXT,"
            + LastMessage.SENDER_NAME + " TEXT,"
            + LastMessage.BATCH_NUMBER + " LONG,"
            + LastMessage.DELETE + " INTEGER,"
            + LastMessage.ACCOUNT_SN + " TEXT,"
            + LastMessage.MSG_IS_SEND + " INTEGER,"
            + LastMessage.MSG_STATUS + " INTEGER,"
            + LastMessage.MSG_TYPE + " INTEGER,"
            + LastMessage.REC_OBJECT + " TEXT,"
            + LastMessage.REC_OBJECT_NAME + " TEXT,"
            + LastMessage.REC_OBJECT_PNAME + " TEXT,"
            + LastMessage.FILE_LENGTH + " LONG,"
            + LastMessage.FILE_PATH + " TEXT,"
            + LastMessage.UNREAD_COUNT + " INTEGER,"
            + LastMessage.AUDIO_DURING + " INTEGER,"
            + LastMessage.CONTENT + " TEXT)";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file is first created, and creates both tables together.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_MESSAGE);
        db.execSQL(SQL_CREATE_LAST_MESSAGE);
    }

    /**
     * Left empty: raising DATABASE_VERSION calls this method and keeps existing tables and data
     * unchanged, so new columns would not appear in databases that are already installed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
