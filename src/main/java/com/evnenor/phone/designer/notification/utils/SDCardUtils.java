/*
 * Caches chat images as files under evnenor_designer/chat on external storage. Each file is named
 * by the Md5FileNameGenerator hash of its url key plus ".jpg", so one url always maps to one file.
 * saveImage writes bytes only when that file is missing, and readImage decodes it back. clearCache
 * deletes every file under the folder and counts them. Both save methods and readImage first
 * require mounted storage.
 */
package com.evnenor.phone.designer.notification.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 类名: SDCardUtils.java
 * 说明: 文件缓存工具,包括头像，聊天图片
 */
public class SDCardUtils {

	/**
	 * Computed once when the class loads, ending in a separator so file names can be appended.
	 */
	private static String ImagePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "evnenor_designer"+File.separator+"chat"+File.separator;

	/**
	 * 保存图片
	 * 
	 * @param key url地址
	 * @param value 图片的二进制
	 * @return 是否保存成功
	 */
	public static boolean saveImage(String key, byte[] value) {
		// Returns false when storage is not mounted or key is null. The file name comes from the
		// key, so a key saved before skips the write and still returns true.
		boolean flag = true;
		if ((!isUsable()) || key == null)
			return false;
		File file = new File(getImageDir(), getFileName(key));
		if (!file.exists()) {
		    FileOutputStream foStream;
			try {
                // Any failure while writing, including a null value array, is caught and turns the
                // result to false.
                foStream = new FileOutputStream(file);
                foStream.write(value);
                foStream.flush();
                foStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
		}
		return flag;
	}
	
	/**
     * 保存图片
     * 
     * @param key url地址
     * @param value 图片的二进制
     * @param context
     * @return 是否保存成功
     */
    public static boolean saveImage(String key, byte[] value, Context context) {
        boolean flag = true;
        // Unlike the two-argument form, this overload also rejects keys shorter than 6 characters.
        // It makes the folder itself, and after a successful write it broadcasts a media-scanner
        // request for the new file.
        if ((!isUsable()) || key == null || key.length() < 6) {
            return false;
        }
        File sdCardDir = Environment.getExternalStorageDirectory();
        String path = sdCardDir.getAbsolutePath()+File.separator+"evnenor_designer"+File.separator+"chat"+File.separator;
        File file = new File(path, getFileName(key));
        if (!file.exists()) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                file.createNewFile();
                FileOutputStream foStream = new FileOutputStream(file);
                foStream.write(value);
                foStream.flush();
                foStream.close();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
        }
        return flag;
    }

	/**
	 * 读取图片
	 * 
	 * @param key url地址
	 * @return key对应的图片，没有返回null
	 */
	public static Bitmap readImage(String key) {
		Bitmap bitmap = null;
		// Gives null when storage is not mounted, the key is null, no file exists for the key, or
		// decoding fails.
		if ((!isUsable()) || key == null)
			return null;
		File file = new File(getImageDir(), getFileName(key));
		if (file.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		return bitmap;
	}

	/**
	 * @return 返回Sd卡是否可用
	 */
	public static boolean isUsable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获得文件缓存根目录
	 * 
	 * @return 缓存根目录
	 */
	public static String getImageDir() {
		// Creates the folder on demand, so callers can build a File from the returned path
		// straight away.
		File ImageFile = new File(ImagePath);
		if (!ImageFile.exists()) {
			ImageFile.mkdirs();
		}
		return ImagePath;
	}

	/**
	 * Does the same folder creation as getImageDir without returning the path.
	 */
	public static void initDBPath() {
		File file = new File(ImagePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 清除缓存文件
	 * 
	 * @return 返回清除文件的数量
	 */
	public static int clearCache() {
		// 创建文件对象
		File file = new File(ImagePath);
		// A missing folder counts as zero files cleared; folders themselves are left in place and
		// not counted.
		if (!file.exists())
			return 0;
		// 删除文件
		return delFile(file);
	}

	/**
	 * 删除文件
	 * 
	 * @params file 文件对象
	 * @return 返回删除文件的数量
	 */
	public static int delFile(File file) {
		// Counts each file whose delete was attempted, whether or not it succeeded. Example: a
		// folder with two images and a subfolder holding one gives 3.
		int fCount = 0;
		if (file.isFile()) {
			file.delete();
			++fCount;
		} else {
			for (File f : file.listFiles()) {
				fCount += delFile(f);
			}
		}
		return fCount;
	}

	/**
	 * 根据url地址生成图片文件名，同一地址总是同一文件名
	 */
    public static String getFileName(String key) {
        StringBuilder builder = new StringBuilder();
        // ".jpg" is appended whatever the real image type is.
        builder.append(new Md5FileNameGenerator().generate(key)).append(".jpg");
        return builder.toString();
    }
}
