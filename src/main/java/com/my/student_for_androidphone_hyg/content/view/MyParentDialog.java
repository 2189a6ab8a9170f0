/*
 * Dialog with a custom title view and two optional buttons. Each button setter shows its button
 * and installs a handler that passes this dialog and a fixed which code to the caller's listener,
 * then dismisses unless the listener cleared isNeedDismiss.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;

/**
 * 自定义Dialog
 * 标题在最上面
 * 有title，两个button
 *
 */
public class MyParentDialog extends Dialog {
	TextView titleTextView;
	boolean isCanDismissByKeyBack = true;
	/**
	 * Reset to true just before each button callback, so a listener that calls
	 * setIsNeedDismiss(false) keeps the dialog open for that click only.
	 */
	boolean isNeedDismiss = false;
	Button positiveButton;
	Button negativeButton;

	public MyParentDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.parentdialog);
		titleTextView = (TextView)this.findViewById(R.id.title);
		positiveButton = (Button)this.findViewById(R.id.dialog_button_cancle);
		negativeButton = (Button)this.findViewById(R.id.dialog_button_ok);
	}

	/**
	 * Resolves the resource string and routes it through the override below, so the text lands in
	 * titleTextView and not in the window title.
	 */
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		titleTextView.setText(title);
	}

	public void setPositiveButton(String content,final android.content.DialogInterface.OnClickListener listener) {
		positiveButton.setText(content);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is set before the listener runs so the listener can veto the dismissal,
				// and it is read again only after the listener returns.
				isNeedDismiss = true;
				if(listener!=null) 
					listener.onClick(MyParentDialog.this, 1);
				if(isNeedDismiss)
					dismiss();
			}
		});
	}

	/**
	 * Same flow as setPositiveButton, except the listener receives 3 as which where the positive
	 * button passes 1.
	 */
	public void setNegativeButton(String content,final android.content.DialogInterface.OnClickListener listener) {
		negativeButton.setText(content);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isNeedDismiss = true;
				if(listener!=null) 
					listener.onClick(MyParentDialog.this, 3);
				if(isNeedDismiss)
					dismiss();
			}
		});
	}

	public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack) {
		this.isCanDismissByKeyBack = isCanDismissByKeyBack;
	}
	
	public void setIsNeedDismiss(boolean isNeedDismiss) {
		this.isNeedDismiss = isNeedDismiss;
	}

	public void setNegativeButtonGone(){
		this.negativeButton.setVisibility(View.GONE);
	}
	public void setPositiveButtonGone(){
		this.positiveButton.setVisibility(View.GONE);
	}
}
