/*
 * Reads and writes hhmessage rows through the content resolver, using the column names from
 * Message. insertMessage and updateMessage both write the columns that a send can change through
 * the shared putState, so the two stay in step. readMessage turns each cursor row back into a
 * MessageEntity for getMessageEntitys. Rows are picked by account SN together with rec_object or
 * batch number, and batch numbers also order a conversation.
 */
package cn.solvelia.jkgs.dz.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.solvelia.jkgs.dz.data.entity.MessageEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息表的读写，经由DataProvider；每条消息属于一个账户(account_sn)
 */
public class MessageSet {

    /**
     * Returns the URI the resolver gives for the new row. The entity's rec_object_pname and try
     * count are not written, since Message has no column for them.
     */
    public static Uri insertMessage(Context context, MessageEntity entity) {
        ContentValues values = new ContentValues();
        values.put(Message.ID, entity.getId());
        values.put(Message.SENDER_SN, entity.getSenderSn());
        values.put(Message.SENDER_NAME, entity.getSenderName());
        values.put(Message.DELETE, entity.getDelete());
        values.put(Message.ACCOUNT_SN, entity.getAccountSn());
        values.put(Message.MSG_IS_SEND, entity.getMsgIsSend());
        values.put(Message.MSG_TYPE, entity.getMsgType());
        values.put(Message.REC_OBJECT, entity.getRecObject());
        values.put(Message.REC_OBJECT_NAME, entity.getRecObjectName());
        values.put(Message.AUDIO_DURING, entity.getAudioDuring());
        putState(values, entity);
        return context.getContentResolver().insert(Message.CONTENT_URI, values);
    }

    /**
     * The count messages of the account with recObject whose batch number is below beforeBatch,
     * oldest first: the last one is the latest.
     */
    public static List<MessageEntity> getMessageEntitys(Context context, String recObject, long beforeBatch, int count) {
        // Sorting newest first with LIMIT takes the count rows just below beforeBatch, and _ID
        // breaks ties within a batch. Example: batches 10 to 15 with beforeBatch 14 and count 3
        // give 13, 12, 11.
        String sql = "SELECT * FROM " + DatabaseHelper.TABLE_MESSAGE + " WHERE " + Message.ACCOUNT_SN + " = ? AND "
                + Message.REC_OBJECT + " = ? AND " + Message.BATCH_NUMBER + " < ? ORDER BY " + Message.BATCH_NUMBER
                + " DESC, " + Message._ID + " DESC LIMIT ?";
        // The account is the SN that GlobalManager.getSN returns, not a parameter, and the limit
        // is bound as text like the other arguments.
        String[] args = new String[] { GlobalManager.getSN(context), recObject, String.valueOf(beforeBatch),
                String.valueOf(count) };
        List<MessageEntity> list = new ArrayList<MessageEntity>();
        Cursor c = context.getContentResolver().query(Message.CONTENT_URI, null, sql, args, null);
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readMessage(c));
            }
            c.close();
        }
        // Reversing turns 13, 12, 11 into 11, 12, 13. A null or empty cursor gives an empty list.
        Collections.reverse(list);
        return list;
    }

    /**
     * Writes the status, batch number, content and file of a message back to its row, found by
     * the batch number it had before (oldBatchNumber), or by its own when oldBatchNumber is 0.
     */
    public static void updateMessage(Context context, MessageEntity entity, long oldBatchNumber) {
        // Example: a message stored under local number 7 that the server now numbers 120 is passed
        // with oldBatchNumber 7 and entity batch 120, so the row with 7 is found and given 120.
        long batchNumber = oldBatchNumber != 0 ? oldBatchNumber : entity.getBatchNumber();
        ContentValues values = new ContentValues();
        putState(values, entity);
        // Every row of the account with that batch number is updated, and only the putState
        // columns change; sender, type and the rest keep their values.
        context.getContentResolver().update(Message.CONTENT_URI, values,
                Message.ACCOUNT_SN + " = ? AND " + Message.BATCH_NUMBER + " = ?",
                new String[] { entity.getAccountSn(), String.valueOf(batchNumber) });
    }

    /**
     * The highest batch number among the messages the account received, 0 when none.
     */
    public static long getLastReceivedBatchNumber(Context context, String accountSn) {
        // The msg_is_send = 0 condition keeps only received messages, so the account's own sends
        // never count.
        String sql = "SELECT MAX(" + Message.BATCH_NUMBER + ") FROM " + DatabaseHelper.TABLE_MESSAGE + " WHERE "
                + Message.ACCOUNT_SN + " = ? AND " + Message.MSG_IS_SEND + " = 0";
        long batchNumber = 0;
        Cursor c = context.getContentResolver().query(Message.CONTENT_URI, null, sql, new String[] { accountSn }, null);
        if (c != null) {
            if (c.moveToFirst()) {
                batchNumber = c.getLong(0);
            }
            c.close();
        }
        return batchNumber;
    }

    /**
     * These are the columns a send's result can change. Insert and update share them, so a new row
     * and an updated one carry the same set.
     */
    private static void putState(ContentValues values, MessageEntity entity) {
        values.put(Message.BATCH_NUMBER, entity.getBatchNumber());
        values.put(Message.MSG_STATUS, entity.getMsgStatus());
        values.put(Message.CONTENT, entity.getSmsContent());
        values.put(Message.FILE_PATH, entity.getFilePath());
        values.put(Message.FILE_LENGTH, entity.getMsLength());
    }

    /**
     * Each column is looked up by name rather than by position, which fits the SELECT * of
     * getMessageEntitys.
     */
    private static MessageEntity readMessage(Cursor c) {
        MessageEntity entity = new MessageEntity();
        entity.setId(c.getLong(c.getColumnIndex(Message.ID)));
        entity.setSenderSn(c.getString(c.getColumnIndex(Message.SENDER_SN)));
        entity.setSenderName(c.getString(c.getColumnIndex(Message.SENDER_NAME)));
        entity.setBatchNumber(c.getLong(c.getColumnIndex(Message.BATCH_NUMBER)));
        entity.setDelete(c.getInt(c.getColumnIndex(Message.DELETE)));
        entity.setAccountSn(c.getString(c.getColumnIndex(Message.ACCOUNT_SN)));
        entity.setMsgIsSend(c.getInt(c.getColumnIndex(Message.MSG_IS_SEND)));
        entity.setMsgStatus(c.getInt(c.getColumnIndex(Message.MSG_STATUS)));
        entity.setMsgType(c.getInt(c.getColumnIndex(Message.MSG_TYPE)));
        entity.setRecObject(c.getString(c.getColumnIndex(Message.REC_OBJECT)));
        entity.setRecObjectName(c.getString(c.getColumnIndex(Message.REC_OBJECT_NAME)));
        entity.setMsLength(c.getLong(c.getColumnIndex(Message.FILE_LENGTH)));
        entity.setFilePath(c.getString(c.getColumnIndex(Message.FILE_PATH)));
        entity.setAudioDuring(c.getInt(c.getColumnIndex(Message.AUDIO_DURING)));
        entity.setSmsContent(c.getString(c.getColumnIndex(Message.CONTENT)));
        return entity;
    }
}
