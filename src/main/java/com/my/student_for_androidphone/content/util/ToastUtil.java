package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown as toasts.
 */
public class ToastUtil {

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** duration in milliseconds: above 2 s shows a long toast, otherwise a short one. */
	public static void showMessage(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
