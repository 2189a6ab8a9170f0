/*
 * Dialog that asks for a room number, showing a message, a title image, a text field and optional
 * buttons, with getRoomNO returning the trimmed input. Each button handler sets isNeedDismiss to
 * true and runs the listener with which 1 for positive or 3 for negative. The dialog then closes
 * unless the listener called setIsNeedDismiss(false).
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

public class RoomDialog extends Dialog {
    TextView messageTextView;

    Button positiveButton;
    Button negativeButton;

    EditText editRoomNO;
    
    TextView tvNoRoom;

    ImageView imgtitle;
    boolean isCanDismissByKeyBack = true;
    boolean isNeedDismiss = false;
    
    /**
     * Exposed so callers can change this text; the class itself never touches it after lookup.
     */
    public TextView getTvNoRoom() {
		return tvNoRoom;
	}

	public EditText getEditRoomNO() {
		return editRoomNO;
	}

	public RoomDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.roomdialog);

        tvNoRoom = (TextView) findViewById(R.id.tvNoRoom);
        messageTextView = (TextView) findViewById(R.id.textmessage);
        negativeButton = (Button) findViewById(R.id.dialog_button_cancle);
        // Here positiveButton is the dialog_button_ok view and negativeButton the
        // dialog_button_cancle view.
        positiveButton = (Button) findViewById(R.id.dialog_button_ok);
        editRoomNO = (EditText) findViewById(R.id.editRoomNO);
        imgtitle = (ImageView) findViewById(R.id.imgtitle);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessage(CharSequence message) {
        messageTextView.setText(message);
    }

    /**
     * Unboxed into TextView.setTextSize(float), which treats the value as scaled pixels; a null
     * Float throws.
     */
    public void setMessageSize(Float Size) {
        messageTextView.setTextSize(Size);
    }

    public void setImgtitle(int imgId) {
        imgtitle.setImageResource(imgId);
    }

    public String getRoomNO() {
        // Surrounding whitespace is dropped, so "  12 " gives "12" and blank input gives an empty
        // string.
        return editRoomNO.getText().toString().trim();
    }

    public void setPositiveButton(final DialogInterface.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isNeedDismiss = true;
                if (listener != null) {
                    listener.onClick(RoomDialog.this, 1);
                }
                // A listener can keep the dialog open, for instance so the user can correct the
                // input, by calling setIsNeedDismiss(false) before it returns.
                if (isNeedDismiss)
                    dismiss();
            }
        });
    }

    public void setNegativeButton(final DialogInterface.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isNeedDismiss = true;
                if (listener != null) {
                    listener.onClick(RoomDialog.this, 3);
                }
                if (isNeedDismiss)
                    dismiss();
            }
        });
    }
    
    public void setNegativeButtonGone() {
        negativeButton.setVisibility(View.GONE);
    }
    
    public void setPositiveButtonGone() {
        positiveButton.setVisibility(View.GONE);
    }
    
    public void setIsNeedDismiss(boolean isNeedDismiss){
    	this.isNeedDismiss = isNeedDismiss;
    }
}
