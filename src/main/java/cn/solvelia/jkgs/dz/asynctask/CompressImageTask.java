/*
 * Prepares a picked image for sending as a message. taskExecute reads the EXIF orientation and
 * loads a copy through BitmapUtil with 800 by 800 bounds. It then rotates the copy upright, picks
 * a quality, writes the file to the compress path and records the written length. onTaskCompleted
 * copies that length and path onto the MessageEntity and passes the entity to the listener.
 */
package cn.solvelia.jkgs.dz.asynctask;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import cn.solvelia.jkgs.dz.data.entity.MessageEntity;
import cn.solvelia.jkgs.dz.util.io.BitmapUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;

import java.io.IOException;

public class CompressImageTask extends AsyncTask
{
	//压缩完成后的监听器
	public static interface OnCompressCompleteListener
	{
		void onCompressComplete(MessageEntity messageEntity);
	}
	
	private OnCompressCompleteListener mOnCompressCompleteListener;
	
	public void setOnCompressCompleteListener(OnCompressCompleteListener onCompressCompleteListener)
	{
		mOnCompressCompleteListener = onCompressCompleteListener;
	}
	
	private long mLength;
	private String mFilePath;
	private String mCompressFilePath;
	private MessageEntity mMessageEntity;
	
	public CompressImageTask(MessageEntity messageEntity, String filePath, String compressFilePath)
	{
		mMessageEntity = messageEntity;
		mFilePath = filePath;
		mCompressFilePath = compressFilePath;
	}
	
	@Override
	protected void taskExecute()
	{
		//先判断图片的方向
		int rotate = 0;
		// A failed EXIF read is only printed, so rotate stays 0 and compression still goes ahead
		// without rotation.
		try
		{
			ExifInterface exifInterface = new ExifInterface(mFilePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			
			// Flipped or transposed orientation values match no case and also leave rotate at 0.
			switch(orientation)
			{
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
				
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
				
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
				
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

		Bitmap bm = BitmapUtil.getEqualRatioThumbnailBitmap(mFilePath, 800, 800);
		bm = BitmapUtil.rotateBitmap(bm, rotate);
    	// BitmapUtil picks the quality starting from 100, and the save below uses that value.
    	int quality = BitmapUtil.getCompressOption(bm, 100);
    	mLength = BitmapUtil.saveBitmapToFile(bm, mCompressFilePath, quality);
	}

	@Override
	protected void onTaskCompleted()
	{
		// Without a listener the entity is never updated, so the compressed path and length
		// computed above go unused.
		if(mOnCompressCompleteListener != null)
		{
			//设置压缩文件的大小和压缩文件的路径
			mMessageEntity.setMsLength(mLength);
			mMessageEntity.setFilePath(mCompressFilePath);
			mOnCompressCompleteListener.onCompressComplete(mMessageEntity);
		}
	}
}
