package cn.solvelia.jkgs.dz.data.database;

import android.net.Uri;
import android.provider.BaseColumns;

public interface LastMessage extends BaseColumns {
    String ID = "id";
    String SENDER_SN = "sender_sn";
    String SENDER_NAME = "sender_name";
    String REC_OBJECT = "rec_object";
    String ACCOUNT_SN = "account_sn";
    String DELETE = "isdelete";
    String CONTENT = "content";
    String BATCH_NUMBER = "batch_number";
    String MSG_IS_SEND = "msg_is_send";
    String MSG_STATUS = "msg_status";
    String MSG_TYPE = "msg_type";
    String REC_OBJECT_NAME = "rec_object_name";
    String REC_OBJECT_PNAME = "rec_object_pname";
    String FILE_LENGTH = "file_length";
    String FILE_PATH = "file_path";
    String AUDIO_DURING = "audio_during";
    String UNREAD_COUNT = "unread_count";
    /**
     * The content URI for this table.
     */
    Uri CONTENT_URI = Uri.parse("content://cn.solvelia.jkgs.dz/hhlastmessage");
    /**
     * The MIME type of {@link #CONTENT_URI} providing a directory of last messages.
     */
    String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.xxt.hhlastmessage";
    /**
     * The MIME type of a {@link #CONTENT_URI} sub-directory of a single last message.
     */
    String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.xxt.hhlastmessage";
}
