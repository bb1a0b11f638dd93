/*
 * Applies the server's reply for a sent media message to the stored message record. saveDataToDB
 * takes the MessageEntity given to the constructor and keeps its batch number from before the
 * reply in mBatchNumber. It then branches on the task error and the result code, writes the entity
 * through MessageSet.updateMessage, and starts an UpdateLastMessageTask for the same entity.
 */
package cn.solvelia.jkgs.dz.http.response;

import android.content.Context;

import cn.solvelia.jkgs.dz.asynctask.UpdateLastMessageTask;
import cn.solvelia.jkgs.dz.data.database.MessageSet;
import cn.solvelia.jkgs.dz.data.entity.MessageEntity;
import cn.solvelia.jkgs.dz.data.entity.MessageResultEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;

public class SendMediaMessageResponse extends HttpResponse {
	private static final long serialVersionUID = 1l;

	private MessageEntity mMessageEntity;
	private long mBatchNumber;

	public SendMediaMessageResponse(MessageEntity messageEntity) {
		mMessageEntity = messageEntity;
	}

	public MessageEntity getMessageEntity() {
		return mMessageEntity;
	}

	public void setMessageEntity(MessageEntity messageEntity) {
		mMessageEntity = messageEntity;
	}

	public long getBatchNumber() {
		return mBatchNumber;
	}

	public void setBatchNumber(long batchNumber) {
		mBatchNumber = batchNumber;
	}

	@Override
	public void saveDataToDB(Context context) throws Exception {
		MessageEntity messageEntity = getMessageEntity();
		long oldBatchNumber = messageEntity.getBatchNumber();
		// Captured before the success branch overwrites the entity's batch number, so
		// getBatchNumber and the updateMessage call both see the value the record held before the
		// reply.
		setBatchNumber(oldBatchNumber);

		if (getTaskError() == AsyncTask.TaskError.NONE) {
			// The cast assumes the parsed base entity is a MessageResultEntity; any other type
			// throws ClassCastException out of saveDataToDB.
			MessageResultEntity messageResultEntity = (MessageResultEntity) getBaseEntity();
			// Code 0 sets status 2, copies the tag ID into the SMS content and the reply's batch
			// number into the entity, and passes the old batch number to updateMessage; any other
			// code sets status 3 and passes 0 instead.
			if (messageResultEntity.getCode() == 0) {
				messageEntity.setMsgStatus(2);
				messageEntity.setSmsContent(messageResultEntity.getTagID());
				messageEntity.setBatchNumber(messageResultEntity.getBatchNumber());
				MessageSet.updateMessage(context, messageEntity, oldBatchNumber);
			} else {
				messageEntity.setMsgStatus(3);
				MessageSet.updateMessage(context, messageEntity, 0);
			}
			updateLastMessage(context, messageEntity);
		} else {
			// A task error changes the record only when the try count is above 2, so from the
			// third try on: status 3 is stored and the error is reset to NONE. With fewer tries
			// nothing is written and the error stays.
			if (messageEntity.getTryCount() > 2) {
				messageEntity.setMsgStatus(3);
				MessageSet.updateMessage(context, messageEntity, 0);
				updateLastMessage(context, messageEntity);
				setTaskError(AsyncTask.TaskError.NONE);
			}
		}
	}

	private void updateLastMessage(Context context, MessageEntity messageEntity) {
		UpdateLastMessageTask updateLastMessageTask = new UpdateLastMessageTask(context, messageEntity);
		updateLastMessageTask.setResponse(true);
		updateLastMessageTask.start();
	}
}
