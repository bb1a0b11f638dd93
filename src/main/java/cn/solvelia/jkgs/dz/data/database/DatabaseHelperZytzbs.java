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
        db.execSQL(createUserTable());
        db.execSQL(createUserTable1());
    }

    private String createUserTable() {
        StringBuffer userSQL = new StringBuffer();
        userSQL.append(" CREATE TABLE if not exists zytzbs_question ( \n");
        userSQL.append(" qid integer PRIMARY KEY,\n");
        userSQL.append(" tcmquestion varchar(400),\n");
        userSQL.append(" sstz varchar(20),\n");
        userSQL.append(" xbsx varchar(20));\n");
        return userSQL.toString();
    }
    
    private String createUserTable1() {
        StringBuffer userSQL = new StringBuffer();
        userSQL.append(" CREATE TABLE if not exists zytzbs_sstz ( \n");
        userSQL.append(" tid integer PRIMARY KEY,\n");
        userSQL.append(" tz varchar(20),\n");
        userSQL.append(" qid integer);\n");
        return userSQL.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	System.out.println("upgrade a database");
    }
}
