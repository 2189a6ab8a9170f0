/*
 * Dialog with an image title, a message, a room-number input and two optional buttons. Callers
 * fill it through the setters, read the typed number through getRoomNO, and react in the button
 * listeners. Those listeners run before the dialog decides whether to dismiss itself.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;

/**
 * 自定义Dialog 标题在最上面 有title，input，两个button
 */
public class RoomDialog extends Dialog {
	/**
	 * 内容显示
	 */
	TextView messageTextView;
	boolean isCanDismissByKeyBack = true;
	/**
	 * Set to true before each button listener runs; the listener can call setIsNeedDismiss(false)
	 * to keep the dialog open.
	 */
	boolean isNeedDismiss = false;
	Button positiveButton;
	Button negativeButton;
	ImageView imgtitle;
	TextView tvNoRoom;
	EditText editRoomNO;

	public RoomDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.roomdialog);
		tvNoRoom = (TextView) this.findViewById(R.id.tvNoRoom);
		messageTextView = (TextView) this.findViewById(R.id.textmessage);
		negativeButton = (Button) this.findViewById(R.id.dialog_button_cancle);
		positiveButton = (Button) this.findViewById(R.id.dialog_button_ok);
		editRoomNO = (EditText) this.findViewById(R.id.editRoomNO);
		imgtitle = (ImageView) this.findViewById(R.id.imgtitle);
	}

	/**
	 * 提示内容
	 * 
	 * @param messageId
	 */
	public void setMessage(int messageId) {
		setMessage(getContext().getString(messageId));
	}

	public void setMessage(CharSequence message) {
		messageTextView.setText(message);
	}

	/**
	 * The boxed Float is unboxed for TextView.setTextSize(float), which reads the value in scaled
	 * pixels, so passing null throws NullPointerException.
	 */
	public void setMessageSize(Float Size) {
		messageTextView.setTextSize(Size);
	}

	public void setImgtitle(int imgId) {
		imgtitle.setImageResource(imgId);
	}

	/**
	 * Returns the input with surrounding whitespace trimmed, so input of only spaces comes back as
	 * an empty string.
	 */
	public String getRoomNO() {
		return editRoomNO.getText().toString().trim();
	}

	/**
	 * 正确按钮
	 * 
	 * @param listener
	 */
	public void setPositiveButton(
			final android.content.DialogInterface.OnClickListener listener) {
		// Sets no label, so the text comes from the layout. The listener gets 1 as which and can
		// keep the dialog open, for example while the room number is empty, by calling
		// setIsNeedDismiss(false).
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isNeedDismiss = true;
				if (listener != null)
					listener.onClick(RoomDialog.this, 1);
				if (isNeedDismiss)
					dismiss();
			}
		});
	}

	/**
	 * 取消按钮
	 * 
	 * @param listener
	 */
	public void setNegativeButton(
			final android.content.DialogInterface.OnClickListener listener) {
		// The listener receives 3 as which; the dismissal rule is the same as for
		// setPositiveButton.
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isNeedDismiss = true;
				if (listener != null)
					listener.onClick(RoomDialog.this, 3);
				if (isNeedDismiss)
					dismiss();
			}
		});
	}

	public void setNegativeButtonGone() {
		this.negativeButton.setVisibility(View.GONE);
	}

	public void setPositiveButtonGone() {
		this.positiveButton.setVisibility(View.GONE);
	}

	public void setIsNeedDismiss(boolean isNeedDismiss) {
		this.isNeedDismiss = isNeedDismiss;
	}

	/**
	 * Exposes the views themselves, so a caller can show tvNoRoom or preset the input directly.
	 */
	public TextView getTvNoRoom() {
		return tvNoRoom;
	}

	public EditText getEditRoomNO() {
		return editRoomNO;
	}

}
