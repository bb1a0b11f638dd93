/*
 * Keeps one summary row per account and rec_object pair in the last-message table.
 * insertOrUpdateMessage looks the pair up through the content resolver, then inserts a row or
 * overwrites the found one with the entity's fields and a recomputed unread count. The read and
 * the write both happen inside that one static method, and no state is kept between calls.
 */
package cn.solvelia.jkgs.dz.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.solvelia.jkgs.dz.data.entity.MessageEntity;

/**
 * 最近消息表：每个账户与每个对象(rec_object)一行，记着最后一条消息和未读条数
 */
public class LastMessageSet {

    /**
     * Makes entity the last message of its conversation. response is true when the entity comes
     * back with the server's reply to the account's own send; otherwise it is a newly received
     * message and the unread count goes up by one.
     */
    public static void insertOrUpdateMessage(Context context, MessageEntity entity, boolean response) {
        // The full SELECT is passed as the selection, and the cursor's columns are then read by
        // position: 0 for _ID and 1 for the unread count. Their order here must stay as it is.
        String sql = "SELECT " + LastMessage._ID + ", " + LastMessage.UNREAD_COUNT + " FROM "
                + DatabaseHelper.TABLE_LAST_MESSAGE + " WHERE " + LastMessage.ACCOUNT_SN + " = ? AND "
                + LastMessage.REC_OBJECT + " = ?";
        String[] args = new String[] { entity.getAccountSn(), entity.getRecObject() };
        long rowId = -1;
        int unread = 0;
        Cursor c = context.getContentResolver().query(LastMessage.CONTENT_URI, null, sql, args, null);
        if (c != null) {
            // Only the first match is used. With no match, rowId stays -1 and unread stays 0,
            // which later selects the insert branch.
            if (c.moveToFirst()) {
                rowId = c.getLong(0);
                unread = c.getInt(1);
            }
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put(LastMessage.ID, entity.getId());
        values.put(LastMessage.SENDER_SN, entity.getSenderSn());
        values.put(LastMessage.SENDER_NAME, entity.getSenderName());
        values.put(LastMessage.BATCH_NUMBER, entity.getBatchNumber());
        values.put(LastMessage.DELETE, entity.getDelete());
        values.put(LastMessage.ACCOUNT_SN, entity.getAccountSn());
        values.put(LastMessage.MSG_IS_SEND, entity.getMsgIsSend());
        values.put(LastMessage.MSG_STATUS, entity.getMsgStatus());
        values.put(LastMessage.MSG_TYPE, entity.getMsgType());
        values.put(LastMessage.REC_OBJECT, entity.getRecObject());
        values.put(LastMessage.REC_OBJECT_NAME, entity.getRecObjectName());
        values.put(LastMessage.REC_OBJECT_PNAME, entity.getRecObjectPName());
        values.put(LastMessage.FILE_LENGTH, entity.getMsLength());
        values.put(LastMessage.FILE_PATH, entity.getFilePath());
        values.put(LastMessage.AUDIO_DURING, entity.getAudioDuring());
        values.put(LastMessage.CONTENT, entity.getSmsContent());
        // Example: a row with 4 unread gets 5 for a received message and keeps 4 for a send's
        // reply. With no row, the new row starts at 1 or 0.
        values.put(LastMessage.UNREAD_COUNT, response ? unread : unread + 1);
        if (rowId < 0) {
            context.getContentResolver().insert(LastMessage.CONTENT_URI, values);
        } else {
            context.getContentResolver().update(LastMessage.CONTENT_URI, values, LastMessage._ID + " = ?",
                    new String[] { String.valueOf(rowId) });
        }
    }
}
