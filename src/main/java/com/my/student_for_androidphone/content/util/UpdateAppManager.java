/*
 * Runs the whole update in three steps. checkUpdateInfo asks the user on the main thread.
 * showDownloadDialog opens a progress dialog and starts a worker thread. downloadApk streams the
 * file to SAVE_FILE and posts progress and the outcome back through mHandler. The cancel button
 * and the download loop share interceptFlag, and the flag decides whether the result is installed,
 * reported as a failure or dropped silently.
 */
package com.my.student_for_androidphone.content.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer version of the app: a dialog asks to download it, the APK is downloaded with a
 * progress dialog, and the downloaded file is handed to the package installer.
 */
public class UpdateAppManager {

	private static final String TAG = "UpdateAppManager";
	/** 下载的安装包 */
	private static final String SAVE_FILE = Environment.getExternalStorageDirectory() + "/student/update/student.apk";

	private Context mContext;
	private ProgressDialog mProgressDialog;
	/**
	 * Bound to the main looper so that the download thread can change the dialog only by posting
	 * work to the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because the cancel button writes it on the main thread while the download loop
	 * reads it on the worker thread.
	 */
	private volatile boolean interceptFlag = false;

	public UpdateAppManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Shows the update dialog for the APK at the dto's URL.
	 */
	public void checkUpdateInfo(final UpdateApkInfoDto dto) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("发现新版本，是否下载更新？");
		builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog(dto.getUrl());
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog(final String url) {
		// Cleared so that a cancel from an earlier download does not stop this one at its first
		// read.
		interceptFlag = false;
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle("软件版本更新");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(100);
		// The back key and outside touches cannot close it; cancelling goes through the button,
		// which only raises the flag.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				interceptFlag = true;
			}
		});
		mProgressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk(url);
			}
		}).start();
	}

	/** Runs on the download thread. */
	private void downloadApk(String url) {
		final File apkFile = new File(SAVE_FILE);
		boolean done = false;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// Creates the update folder if it is missing; the result is ignored, and a failure
			// shows up later when the FileOutputStream is opened.
			apkFile.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The length is -1 when the server gives no size; progress is then never posted
				// and the bar stays at 0.
				int length = conn.getContentLength();
				is = conn.getInputStream();
				fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[4096];
				int numread;
				// The flag is checked before every read, so a cancel stops the loop after at most
				// one more 4096-byte chunk.
				while (!interceptFlag && (numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						// Multiplying as a long avoids int overflow. With a 50 MB file read
						// halfway, count is 26,214,400, and count * 100 is 2,621,440,000, which is
						// beyond int range.
						final int progress = (int) (count * 100L / length);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgressDialog.setProgress(progress);
							}
						});
					}
				}
				fos.close();
				is.close();
				// A finished stream counts as done only when no cancel came in. A non-200 reply
				// skips this block and leaves done false.
				done = !interceptFlag;
			}
		} catch (Exception e) {
			Log.e(TAG, "download " + url + ": " + e);
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		final boolean installNow = done;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog may already be closed by the time this runs, so it is dismissed only
				// while it is still showing.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (installNow) {
					installApk(apkFile);
				} else if (!interceptFlag) {
					ToastUtil.showMessage(mContext, "下载失败，请稍后重试");
				}
			}
		});
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Hands the downloaded APK to the package installer. */
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed to start an activity from a context that may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
