/*
 * Shows an exam paper or its answer as a PDF, picked with two radio buttons and opened in an
 * external viewer. Files live in the "tifenwang" folder on external storage. initData recreates
 * both files empty, so the first click on each downloads from a URL taken from the launching
 * Intent. A worker thread writes the download to the shared path field and updates a
 * ProgressDialog. Unless cancelled, it then messages a main-thread Handler that rechecks the
 * folder and calls showPdf. The flags isLoading and isFinish carry cancel and busy state between
 * the UI thread and the worker.
 */
package com.my.student_for_androidphone.content.activity.ZhuangYuanLou;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 壮元楼的试卷显示
 *
 */
public class ShiJuanActivity1 extends BaseActivity implements View.OnClickListener {
	private RadioButton btnShijuan, btnAnswer;
	private RelativeLayout rl_pdf;// 装载显示控件的布局
	private ProgressDialog dialog;// 进度显示控件

	private String html;// 试卷的URL
	private String answer;// 答案的URL
	private String path;// 现在下载的位置
	private String path1;// 试卷的路径
	private String path2;// 答案的路径
	private String sname;// 试卷的名称
	private TextView shijuan_name;

	private Thread thread;// 加载PDF文件的线程
	private Handler handler;
	/**
	 * 1 means the paper and 2 the answer; it picks both the file name checked and the URL
	 * downloaded.
	 */
	private int btnChecked = 1;// 表示哪个按钮被选中，默认是试卷被选中
	private Boolean isExist_shijuan = false;// 判断试卷是否存在
	private Boolean isExit_answer = false;// 判断答案是否存在
	/**
	 * The worker's write loop reads this; setting it false from the cancel button or onDestroy
	 * ends the loop and suppresses the Handler message.
	 */
	private boolean isLoading = true;// 标记是否存在下载中状态
	/**
	 * Starts false and is set true in onResume and when a download thread ends; onClick acts only
	 * while it is true.
	 */
	private boolean isFinish = false;// 标记是否加载时候不允许其他操作

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_shijuan1);
		initView();
		initData();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		setMimgTitle(R.drawable.title_zhuangyuanlou);
		btnShijuan = (RadioButton) findViewById(R.id.sj_btnsj);
		btnAnswer = (RadioButton) findViewById(R.id.sj_btnAnswer);
		shijuan_name = (TextView) findViewById(R.id.shijuan_name);
		btnShijuan.setOnClickListener(this);
		rl_pdf = (RelativeLayout) findViewById(R.id.rl_pdf);
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 初始化试卷和答案的路径。默认是试卷为首选项
		path1 = createDir("shijuan.pdf");// 获取试卷路径
		// createDir deletes any existing file and creates an empty one, so the length > 0 checks
		// treat both files as absent until downloaded again; it also assigns path, hence the reset
		// to the paper path below.
		path2 = createDir("answer.pdf");// 获取答案路径
		path = path1;

		Intent intent = getIntent();
		html = intent.getExtras().getString("html");// 获取试卷显示的URL
		answer = intent.getExtras().getString("answer");// 获取答案URL
		sname = intent.getExtras().getString("shijuan_name");//获取试卷名字
		shijuan_name.setText(sname);
		// An empty answer URL hides the answer button; loadPdf separately handles an empty URL
		// with a dialog.
		if(answer.equals("")){
			btnAnswer.setVisibility(View.GONE);
		}

	}

	/**
	 * 按钮的监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sj_btnsj:// 点击试卷按钮
			// path is switched here, before the isFinish check, so writePDF targets the file
			// matching the last click.
			btnChecked = 1;
			path = path1;// 改为试卷的路径
			break;
		case R.id.sj_btnAnswer:// 点击答案按钮
			btnChecked = 2;
			path = path2;// 改为答案的路径
			break;

		default:
			break;
		}
		// isFinish is false while a download thread runs, so only a toast is shown.
		if (!isFinish) {
			ToastUtil.showMessage(this, "请不要过快点击");
		} else {
			// Reset on every click so a result from an earlier scan is not reused.
			isExist_shijuan = false;
			isExit_answer = false;
			String pa = Environment.getExternalStorageDirectory()
					+ "/tifenwang";
			File file = new File(pa);
			File[] files = file.listFiles();
			Log.i("audio", "文件夹的长度：" + files.length + " 试卷："
					+ isExist_shijuan + " 答案：" + isExit_answer);
			for (int i = 0; i < files.length; i++) {
				Log.i("audio", "文件名：" + files[i].getName() + " 文件长度："
						+ files[i].length());

				// Only the file for the selected button counts, and only when non-empty; e.g. with
				// btnChecked 2 a filled shijuan.pdf is ignored and answer.pdf of length 0 leads to
				// loadPdf(answer).
				if (btnChecked == 1
						&& files[i].getName().equals("shijuan.pdf")
						&& files[i].length() > 0) {// 证明试卷存在
					isExist_shijuan = true;
				} else if (btnChecked == 2
						&& files[i].getName().equals("answer.pdf")
						&& files[i].length() > 0) {// 证明答案存在
					isExit_answer = true;
				}

			}
			if (btnChecked == 1) {// 点击的是试卷按钮
				if (isExist_shijuan) {
					showPdf(path);
				} else {
					loadPdf(html);
				}
			} else if (btnChecked == 2) {// 点击的是答案按钮
				if (isExit_answer) {
					showPdf(path);
				} else {
					loadPdf(answer);
				}
			}
		}

	}

	/**
	 * 下载PDF文件
	 * 
	 * @param url
	 *            PDF文件所在的URL
	 */
	private void loadPdf(String url) {
		// Reset so that a cancel from an earlier download does not stop this one at once.
		isLoading = true;
		if (!NetUtil.isNetworking(mContext)) {
			Log.i("MY", "网络异常");
			showToast(getResources().getString(R.string.NoInternet));
		} else if (url.equals("")) {
			alertDialog("对不住了亲，暂无答案");
		} else {
			// 弹出进度框
			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置样式
			dialog.setProgress(0);
			dialog.setMessage(getResources().getString(R.string.down)); // 设置显示信息
			dialog.setCancelable(false);// 设置不许回退操作

			// Cancel clears isLoading so the write loop stops, then createDir replaces the partial
			// file with an empty one so the next click downloads again.
			dialog.setButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					isLoading = false;
					if (btnChecked == 1) {
						path1 = createDir("shijuan.pdf"); // 删除刚下载的有问题的文件。
					} else if (btnChecked == 2) {
						path2 = createDir("answer.pdf"); // 删除刚下载的有问题的文件。
					}
				}
			});

			// 设置阴影度
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.5f;
			lp.dimAmount = 1.0f;
			window.setAttributes(lp); // 设置dialog的背景颜色
			dialog.show();

			// 下载结束后在主线程中打开已下载的文件
			handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					// handler接收到消息后执行的操作
					String pa = Environment.getExternalStorageDirectory()
							+ "/tifenwang";
					File file = new File(pa);
					File[] files = file.listFiles();
					// The downloaded file must match the current btnChecked and have nonzero
					// length before the dialog closes and the PDF opens.
					for (int i = 0; i < files.length; i++) {
						if (btnChecked == 1
								&& files[i].getName().equals("shijuan.pdf")
								&& files[i].length() > 0) {// 证明试卷存在
							dialog.cancel();// 结束
							dialog.setProgress(0);
							path = path1; // 记录现在路径
							ToastUtil.showMessage(
									mContext,
									getResources().getString(R.string.opentip),
									3000);
							showPdf(path);
							break;
						} else if (btnChecked == 2
								&& files[i].getName().equals("answer.pdf")
								&& files[i].length() > 0) {// 证明答案存在
							dialog.cancel();// 结束
							dialog.setProgress(0);
							path = path2; // 记录现在路径
							ToastUtil.showMessage(
									mContext,
									getResources().getString(R.string.opentip),
									3000);
							showPdf(path);
							break;
						}
					}

				}
			};

			// 线程操作

			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					Log.i("======", "线程在运行");
					// Blocks onClick until this thread reaches its last line.
					isFinish = false;
					if (btnChecked == 1) {
						writePDF(html); // 写PDF文件
						Log.i("======", "PDF执行完成");
					} else if (btnChecked == 2) {
						writePDF(answer);
					}

					// 如果下载完成，则要进行的操作
					if (isLoading) {
						handler.sendEmptyMessage(0);
						Log.i("======", "线程去了主线程");
					} else {
						Log.i("======", "线程结束了");
					}

					isFinish = true;
				}
			});

			thread.start(); // 启动线程
		}

	}

	/**
	 * 取消加载PDF文件的操作
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also stops a running write loop and keeps it from posting; removeCallbacksAndMessages
		// drops any message already queued.
		isLoading = false;// 停止读写循环，不再通知主线程
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (thread != null && thread.isAlive()) {
			thread.interrupt();// 断开线程
			thread = null;
			Log.i("======", "线程被摧毁");
		}
		Log.i("======", "界面摧毁");
	}

	/**
	 * 启动界面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("======", "onResume");
		// Re-enables the buttons and sets isFinish, so clicks are accepted once the activity is in
		// the foreground.
		btnShijuan.setEnabled(true);
		btnAnswer.setEnabled(true);
		isFinish = true;
	}

	/**
	 * 用外部程序打开PDF文件
	 * 
	 * @param filepath
	 */
	public void showPdf(String filepath) {
		try {
			// If no installed app handles a PDF VIEW intent, startActivity throws and the catch
			// shows a toast instead.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(new File(filepath));
			intent.setDataAndType(uri, "application/pdf");
			startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showMessage(mContext,
					getResources().getString(R.string.opentip1), 5000);
		}
	}

	/**
	 * 根据URL将PDF文件写到内存卡中
	 * 
	 * @param html
	 */
	public void writePDF(String html) {
		URL pageUrl;
		try {
			pageUrl = new URL(html);
			byte[] buffer = new byte[1024 * 8];
			int ava = 0;
			long start = System.currentTimeMillis();

			HttpURLConnection urlcon = null;
			BufferedInputStream bin = null;
			BufferedOutputStream bout = null;
			try {
				urlcon = (HttpURLConnection) pageUrl
						.openConnection();
				// Kept as a double so ava / fileLength is a fraction; e.g. 40960 of 102400 bytes
				// gives floor(0.4 * 100) = 40.
				double fileLength = urlcon.getContentLength();
				bin = new BufferedInputStream(
						pageUrl.openStream());
				// Writes to the path field, which onClick set to path1 or path2 for the current
				// selection.
				bout = new BufferedOutputStream(
						new FileOutputStream(path));
				int read = bin.read(buffer);
				// isLoading is checked once per 8 KB chunk, so a cancel takes effect after at most
				// one more chunk.
				while (read > -1 && isLoading) {// 是否停止读写的标记（是否取消加载）
					bout.write(buffer, 0, read);
					ava += read;
					int progress = (int) Math.floor(ava / fileLength * 100); // 控制进度
					dialog.setProgress(progress);
					read = bin.read(buffer);
				}
				bout.flush(); // 刷新缓冲输出流
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs whether or not an IOException occurred, closing both streams and the
				// connection.
				closedStream(bin, bout);// 关闭输入输出流
				if (urlcon != null) {
					urlcon.disconnect();
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭流
	 * 
	 * @param bin
	 * @param bout
	 */
	private void closedStream(BufferedInputStream bin, BufferedOutputStream bout) {
		if (bin != null) {
			try {
				bin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bout != null) {
			try {
				bout.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建文件夹 将文件写入到sdcard
	 * 
	 * @param filename
	 * @return
	 */
	private String createDir(String filename) {
		// Returns null when external storage is not mounted. Otherwise it creates the folder if
		// needed, replaces the file with an empty one and returns its path. It also stores that
		// path in the path field.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String filepath = sdcardDir.getPath() + "/tifenwang";
			File filepath1 = new File(filepath);
			if (!filepath1.exists()) {
				filepath1.mkdirs();
			}
			path = filepath1 + "/" + filename;
			File file = new File(path);
			if (file.exists())
				file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return path;
		}
		return null;
	}

	/**
	 * 设置点击返回按钮操作
	 */
	@Override
	public void onBackPressed() {
		// finish() follows the default back handling.
		super.onBackPressed();
		finish();
	}

}
