package com.evnenor.phone.designer.choosephoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads JPEG and PNG images from the media store, newest modification first. It groups them into
 * one bucket holding every image plus one bucket per parent directory. The result puts the
 * all-images bucket first, followed by the directory buckets. getHelper hands out a new instance
 * on each call.
 */
public class AlbumHelper {
	/**
	 * Maps a directory's absolute path to its bucket, so two folders with the same name in
	 * different places stay separate.
	 */
	private HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();
	private ContentResolver mContentResolver;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		return new AlbumHelper();
	}

	// 读取相册中的图片,按所在目录分组
	public List<ImageBucket> getAlbumData(Context context) {
		mContentResolver = context.getContentResolver();

		ImageBucket allImage = new ImageBucket();
		allImage.setName("最近照片");
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor mCursor = mContentResolver.query(mImageUri, projection,
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// Because rows arrive newest first, the first path seen for any bucket, the all-images one
		// included, is its newest image.
		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			allImage.addImage(new ImageItem(path, false));
			if (allImage.getFirstImagePath() == null) {
				allImage.setFirstImagePath(path);
			}
			File parentFile = new File(path).getParentFile();
			// For /sdcard/DCIM/Camera/a.jpg, the key is /sdcard/DCIM/Camera and the bucket name
			// set below is Camera.
			String parentPath = parentFile.getAbsolutePath();
			if (bucketList.get(parentPath) == null) {
				ImageBucket imageFloder = new ImageBucket();
				imageFloder.setFirstImagePath(path);
				imageFloder.addImage(new ImageItem(path, false));
				imageFloder.setName(parentFile.getName());
				bucketList.put(parentPath, imageFloder);
			} else {
				ImageBucket imageFloder = bucketList.get(parentPath);
				imageFloder.addImage(new ImageItem(path, false));
			}
		}
		mCursor.close();
		List<ImageBucket> mImageFloders = new ArrayList<ImageBucket>();
		mImageFloders.add(allImage);
		// HashMap iteration order is not defined, so directory buckets can come back in any order.
		for (ImageBucket imageFloder : bucketList.values()) {
			mImageFloders.add(imageFloder);
		}
		bucketList = null;
		return mImageFloders;
	}

}
