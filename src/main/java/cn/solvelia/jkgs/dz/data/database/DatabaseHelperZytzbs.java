/*
 * Creates a separate local database with two tables: a question table keyed by qid, and a table
 * keyed by tid that carries a qid column. There is no foreign-key constraint between them.
 */
package cn.solvelia.jkgs.dz.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelperZytzbs extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "zytzbs.db";

    public DatabaseHelperZytzbs(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	System.out.println("create a database2");
        // Both statements use if not exists, so running one against a table that already exists
        // does nothing instead of failing.
        db.execSQL(createQuestionTable());
        db.execSQL(createSstzTable());
    }

    /**
     * The StringBuffer only assembles one fixed statement; the newlines and the trailing semicolon
     * are all part of the single SQL string passed to execSQL.
     */
    private String createQuestionTable() {
        StringBuffer sql = new StringBuffer();
        sql.append(" CREATE TABLE if not exists zytzbs_question ( \n");
        sql.append(" qid integer PRIMARY KEY,\n");
        sql.append(" tcmquestion varchar(400),\n");
        sql.append(" sstz varchar(20),\n");
        sql.append(" xbsx varchar(20));\n");
        return sql.toString();
    }
    
    private String createSstzTable() {
        StringBuffer sql = new StringBuffer();
        sql.append(" CREATE TABLE if not exists zytzbs_sstz ( \n");
        sql.append(" tid integer PRIMARY KEY,\n");
        sql.append(" tz varchar(20),\n");
        sql.append(" qid integer);\n");
        return sql.toString();
    }

    /**
     * Only logs, so a higher VERSION leaves both tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	System.out.println("upgrade a database");
    }
}
