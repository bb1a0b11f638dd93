package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

/**
 * A message on the phone: a row of the hhmessage table (column names beside the fields).
 */
public class MessageEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	public static final int TYPE_TEXT = 1;
	public static final int TYPE_AUDIO = 2;
	public static final int TYPE_IMAGE = 3;

	private long mId; // id: server id of the message
	private String mSenderSn; // sender_sn
	private String mSenderName; // sender_name
	private long mBatchNumber; // batch_number: one send to its receivers; until the server answers, a local number
	private int mDelete; // isdelete
	private String mAccountSn; // account_sn: the account whose phone holds it
	private int mMsgIsSend; // msg_is_send: 1 sent by the account, 0 received
	private int mMsgStatus; // msg_status: 1 sending, 2 sent, 3 failed
	private int mMsgType; // msg_type: TYPE_TEXT, TYPE_AUDIO or TYPE_IMAGE
	private String mRecObject; // rec_object: the other side: the receivers' SNs, comma-separated, or the sender's SN
	private String mRecObjectName; // rec_object_name
	private String mRecObjectPName; // rec_object_pname: in hhlastmessage only
	private long mMsLength; // file_length
	private String mFilePath; // file_path
	private int mAudioDuring; // audio_during: seconds
	private String mSmsContent; // content: the text, or the tag id of a voice or photo
	private int mTryCount; // sends tried, not stored

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public String getSenderSn() {
		return mSenderSn;
	}

	public void setSenderSn(String senderSn) {
		mSenderSn = senderSn;
	}

	public String getSenderName() {
		return mSenderName;
	}

	public void setSenderName(String senderName) {
		mSenderName = senderName;
	}

	public long getBatchNumber() {
		return mBatchNumber;
	}

	public void setBatchNumber(long batchNumber) {
		mBatchNumber = batchNumber;
	}

	public int getDelete() {
		return mDelete;
	}

	public void setDelete(int delete) {
		mDelete = delete;
	}

	public String getAccountSn() {
		return mAccountSn;
	}

	public void setAccountSn(String accountSn) {
		mAccountSn = accountSn;
	}

	public int getMsgIsSend() {
		return mMsgIsSend;
	}

	public void setMsgIsSend(int msgIsSend) {
		mMsgIsSend = msgIsSend;
	}

	public int getMsgStatus() {
		return mMsgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		mMsgStatus = msgStatus;
	}

	public int getMsgType() {
		return mMsgType;
	}

	public void setMsgType(int msgType) {
		mMsgType = msgType;
	}

	public String getRecObject() {
		return mRecObject;
	}

	public void setRecObject(String recObject) {
		mRecObject = recObject;
	}

	public String getRecObjectName() {
		return mRecObjectName;
	}

	public void setRecObjectName(String recObjectName) {
		mRecObjectName = recObjectName;
	}

	public String getRecObjectPName() {
		return mRecObjectPName;
	}

	public void setRecObjectPName(String recObjectPName) {
		mRecObjectPName = recObjectPName;
	}

	public long getMsLength() {
		return mMsLength;
	}

	public void setMsLength(long msLength) {
		mMsLength = msLength;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public int getAudioDuring() {
		return mAudioDuring;
	}

	public void setAudioDuring(int audioDuring) {
		mAudioDuring = audioDuring;
	}

	public String getSmsContent() {
		return mSmsContent;
	}

	public void setSmsContent(String smsContent) {
		mSmsContent = smsContent;
	}

	public int getTryCount() {
		return mTryCount;
	}

	public void setTryCount(int tryCount) {
		mTryCount = tryCount;
	}
}
