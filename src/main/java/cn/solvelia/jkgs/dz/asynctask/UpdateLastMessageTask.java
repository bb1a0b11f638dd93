/*
 * Refreshes the last-message row for one conversation. It fetches messages for the entity's
 * receiver through MessageSet and writes the final element of that list into LastMessageSet. It
 * then sends a broadcast.
 */
package cn.solvelia.jkgs.dz.asynctask;

import android.content.Context;
import android.content.Intent;

import cn.solvelia.jkgs.dz.data.database.LastMessageSet;
import cn.solvelia.jkgs.dz.data.database.MessageSet;
import cn.solvelia.jkgs.dz.data.entity.MessageEntity;
import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;

import java.util.List;

public class UpdateLastMessageTask extends AsyncTask {
    private Context mContext;
    private MessageEntity mMessageEntity;
    /**
     * Passed to LastMessageSet.insertOrUpdateMessage; it stays false unless setResponse is called
     * before the task runs.
     */
    private boolean mResponse;

    public UpdateLastMessageTask(Context context, MessageEntity data) {
        mContext = context;
        mMessageEntity = data;
    }

    @Override
    protected void taskExecute() {
        List<MessageEntity> list = MessageSet.getMessageEntitys(mContext, mMessageEntity.getRecObject(),
                Long.MAX_VALUE, 1);
        // When no message is found, nothing is written and no broadcast goes out.
        if (list.isEmpty()) {
            return;
        }
        MessageEntity data = list.get(list.size() - 1);
        LastMessageSet.insertOrUpdateMessage(mContext, data, mResponse);
        // The action comes from BroadcastManager with code 6, and receivers get extra_arg1 set to
        // 1.
        Intent intent = new Intent(BroadcastManager.getFullAction(mContext, 6));
        intent.putExtra("extra_arg1", 1);
        mContext.sendBroadcast(intent);
    }

    public void setResponse(boolean response) {
        mResponse = response;
    }

}
