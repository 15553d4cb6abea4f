package com.evnenor.phone.designer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.miaocloud.library.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载新版本安装包到应用目录，下载完成后打开安装
 */
public class DownloadUtil {
	private Context context;

	public DownloadUtil(Context context) {
		this.context = context;
	}

	public void downloadNewVersion(final String apkUrl, String fileName) {
		final File file = new File(context.getExternalFilesDir(null), fileName);
		new MyAsyncTask() {
			private boolean ok;

			@Override
			protected void onPreExecute() {
				ToastUtils.showShort(context, "开始下载新版本");
			}

			@Override
			protected void doInBackgroundExecute() {
				FileOutputStream out = null;
				try {
					InputStream in = new URL(apkUrl).openStream();
					out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					in.close();
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					FileUtil.closeQuietly(out);
				}
			}

			@Override
			protected void onPostExecute() {
				if (!ok) {
					ToastUtils.showShort(context, "下载失败");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}.execute();
	}
}
