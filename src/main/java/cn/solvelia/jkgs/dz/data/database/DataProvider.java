/*
 * Exposes the two message tables through a ContentProvider, choosing the table by URI pattern. A
 * static UriMatcher maps the item path and list path of each table to codes. Every operation opens
 * the database from the single DatabaseHelper created in onCreate, then switches on the code to
 * pick the table. Queries run caller-supplied raw SQL, inserts notify observers of the new row's
 * URI, and updates and deletes on an item path add an _id condition to the caller's selection.
 */
package cn.solvelia.jkgs.dz.data.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class DataProvider extends ContentProvider {

    /**
     * Match codes for the four URI shapes; an unmatched URI yields UriMatcher.NO_MATCH, which
     * reaches each switch's fallback.
     */
    private static final int MESSAGE_ITEM = 1;
    private static final int MESSAGE_LIST = 2;
    private static final int LAST_MESSAGE_ITEM = 3;
    private static final int LAST_MESSAGE_LIST = 4;
    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Has to agree with the authority inside LastMessage.CONTENT_URI, or URIs built from that
     * constant will not match.
     */
    public static final String AUTHORITY = "cn.solvelia.jkgs.dz";

    static {
        //添加代表一条消息的URI格式，例如content://cn.solvelia.jkgs.dz/hhmessage/1
        mUriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_MESSAGE + "/#", MESSAGE_ITEM);
        //添加代表所有消息的URI格式，例如content://cn.solvelia.jkgs.dz/hhmessage
        mUriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_MESSAGE, MESSAGE_LIST);
        //添加代表一条消息的URI格式，例如content://cn.solvelia.jkgs.dz/hhlastmessage/1
        mUriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_LAST_MESSAGE + "/#", LAST_MESSAGE_ITEM);
        //添加代表所有消息的URI格式，例如content://cn.solvelia.jkgs.dz/hhlastmessage
        mUriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_LAST_MESSAGE, LAST_MESSAGE_LIST);
    }

    private DatabaseHelper mOpenHelper;

    /**
     * Only constructs the helper; SQLiteOpenHelper opens or creates the database file on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * An unmatched URI returns null here rather than throwing.
     */
    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            //返回表示一条消息的字符串
            case MESSAGE_ITEM:
                return "vnd.android.cursor.item/vnd.xxt.hhmessage";
            //返回表示所有消息的字符串
            case MESSAGE_LIST:
                return "vnd.android.cursor.dir/vnd.xxt.hhmessage";
            //返回表示一条消息的字符串
            case LAST_MESSAGE_ITEM:
                return LastMessage.CONTENT_ITEM_TYPE;
            //返回表示所有消息的字符串
            case LAST_MESSAGE_LIST:
                return LastMessage.CONTENT_TYPE;
        }
        return null;
    }

    /**
     * Every matched code runs the same rawQuery, so the URI only decides whether the call is
     * accepted. The id in an item URI, the projection and sortOrder are all ignored. For example,
     * a selection of SELECT * FROM hhmessage WHERE rec_object = ? with one argument reads straight
     * from the message table.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = null;
        //selection为完整的查询SQL语句，selectionArgs为其中的参数
        switch (mUriMatcher.match(uri)) {
            case MESSAGE_ITEM:
                c = db.rawQuery(selection, selectionArgs);
                break;
            case MESSAGE_LIST:
                c = db.rawQuery(selection, selectionArgs);
                break;
            case LAST_MESSAGE_ITEM:
                c = db.rawQuery(selection, selectionArgs);
                break;
            case LAST_MESSAGE_LIST:
                c = db.rawQuery(selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return c;
    }

    /**
     * Item and list URIs of a table both insert a new row; any id in the URI is ignored and the
     * database assigns _id.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Uri insertUri;
        switch (mUriMatcher.match(uri)) {
            //插入或添加消息
            case MESSAGE_ITEM:
            case MESSAGE_LIST:
                long messageId = db.insert(DatabaseHelper.TABLE_MESSAGE, null, values);
                // SQLiteDatabase.insert returns -1 on failure, so only a real row id builds the
                // returned URI and triggers notifyChange. Any other result falls through to the
                // exception below.
                if (messageId > 0) {
                    insertUri = ContentUris.withAppendedId(Message.CONTENT_URI, messageId);
                    getContext().getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                break;
            case LAST_MESSAGE_ITEM:
            case LAST_MESSAGE_LIST:
                long lastMessageId = db.insert(DatabaseHelper.TABLE_LAST_MESSAGE, null, values);
                if (lastMessageId > 0) {
                    insertUri = ContentUris.withAppendedId(LastMessage.CONTENT_URI, lastMessageId);
                    getContext().getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                break;
        }
        // Reached both for failed inserts and for unmatched URIs, so insert reports an unknown URI
        // as an SQLException, unlike the other methods.
        throw new SQLException("Failed to insert to row into " + uri);
    }

    /**
     * Returns the number of rows removed and, unlike insert, sends no change notification.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int rowsDeleted;
        String id;
        switch (mUriMatcher.match(uri)) {
            //按所有消息进行删除
            case MESSAGE_LIST:
                rowsDeleted = db.delete(DatabaseHelper.TABLE_MESSAGE, selection, selectionArgs);
                break;

            //按指定ID的数据进行删除
            case MESSAGE_ITEM:
                // For path hhmessage/7 the segments are [hhmessage, 7], so index 1 is the row id.
                // With selection msg_type = 2, the where clause becomes _id = '7' AND (msg_type =
                // 2).
                id = uri.getPathSegments().get(1);
                rowsDeleted = db.delete(
                        DatabaseHelper.TABLE_MESSAGE,
                        "_id = '" + id + "'"
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            case LAST_MESSAGE_LIST:
                rowsDeleted = db.delete(DatabaseHelper.TABLE_LAST_MESSAGE, selection, selectionArgs);
                break;
            //按指定ID的数据进行删除
            case LAST_MESSAGE_ITEM:
                id = uri.getPathSegments().get(1);
                rowsDeleted = db.delete(
                        DatabaseHelper.TABLE_LAST_MESSAGE,
                        LastMessage._ID + " = '" + id + "'"
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return rowsDeleted;
    }

    /**
     * Mirrors delete: list URIs pass the caller's selection straight through, while item URIs put
     * the _id match in front of it. It returns the updated row count without notifying observers.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int rowsUpdated;
        String id;
        switch (mUriMatcher.match(uri)) {
            //按所有消息进行更新
            case MESSAGE_LIST:
                rowsUpdated = db.update(DatabaseHelper.TABLE_MESSAGE, values, selection, selectionArgs);
                break;

            //按指定ID的数据进行更新
            case MESSAGE_ITEM:
                id = uri.getPathSegments().get(1);
                rowsUpdated = db.update(
                        DatabaseHelper.TABLE_MESSAGE,
                        values,
                        "_id = '" + id + "'"
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            case LAST_MESSAGE_LIST:
                rowsUpdated = db.update(DatabaseHelper.TABLE_LAST_MESSAGE, values, selection, selectionArgs);
                break;

            //按指定ID的数据进行更新
            case LAST_MESSAGE_ITEM:
                id = uri.getPathSegments().get(1);
                rowsUpdated = db.update(
                        DatabaseHelper.TABLE_LAST_MESSAGE,
                        values,
                        LastMessage._ID + " = '" + id + "'"
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return rowsUpdated;
    }
}
