/*
 * Column names and the content URI of the hhmessage table, which MessageSet uses for its writes,
 * its WHERE clauses and its reads by column name.
 */
package cn.solvelia.jkgs.dz.data.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 消息表hhmessage的列名
 */
public interface Message extends BaseColumns {
    /**
     * The server id column, kept apart from BaseColumns._ID, the local row id that MessageSet
     * orders by.
     */
    String ID = "id";
    String SENDER_SN = "sender_sn";
    String SENDER_NAME = "sender_name";
    String BATCH_NUMBER = "batch_number";
    String DELETE = "isdelete";
    String ACCOUNT_SN = "account_sn";
    String MSG_IS_SEND = "msg_is_send";
    String MSG_STATUS = "msg_status";
    String MSG_TYPE = "msg_type";
    String REC_OBJECT = "rec_object";
    String REC_OBJECT_NAME = "rec_object_name";
    String FILE_LENGTH = "file_length";
    String FILE_PATH = "file_path";
    String AUDIO_DURING = "audio_during";
    String CONTENT = "content";
    /**
     * The content URI for this table.
     */
    Uri CONTENT_URI = Uri.parse("content://cn.solvelia.jkgs.dz/hhmessage");
}
