package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * The app's notice dialog: a title, a message and up to two buttons, in the MyDialog style. A
 * button runs its listener and then closes the dialog.
 */
public class MyDialog extends Dialog {
	TextView titleTextView;
	TextView messageTextView;
	Button positiveButton;
	Button negativeButton;

	public MyDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.new_my_dialog);
		titleTextView = (TextView) findViewById(R.id.tvDialogTitle);
		messageTextView = (TextView) findViewById(R.id.tvDialogMessage);
		positiveButton = (Button) findViewById(R.id.btnDialogOk);
		negativeButton = (Button) findViewById(R.id.btnDialogCancel);
	}

	/**
	 * The second argument is accepted as callers pass it; the dialog looks the same.
	 */
	public MyDialog(Context context, int type) {
		this(context);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleTextView.setText(title);
	}

	public void setMessage(String message) {
		messageTextView.setText(message);
	}

	/** Size in scaled pixels. */
	public void setMessageSize(float size) {
		messageTextView.setTextSize(size);
	}

	/** An empty text keeps the button's default text. */
	public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
		positiveButton.setVisibility(View.VISIBLE);
		if (text != null && !text.equals("")) {
			positiveButton.setText(text);
		}
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(MyDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
				dismiss();
			}
		});
	}

	public void setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
		negativeButton.setVisibility(View.VISIBLE);
		if (text != null && !text.equals("")) {
			negativeButton.setText(text);
		}
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(MyDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
				dismiss();
			}
		});
	}

	public void setNegativeButtonGone() {
		negativeButton.setVisibility(View.GONE);
	}
}
