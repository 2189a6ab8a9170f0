/*
 * Custom-styled dialog with a title text and two optional buttons. Each button's click handler
 * calls the caller's listener and then dismisses the dialog, unless the listener switched
 * dismissal off with setIsNeedDismiss(false) during that call.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

public class MyParentDialog extends Dialog {
    TextView titleTextView;
    Button positiveButton;
    Button negativeButton;
    boolean isCanDismissByKeyBack = true;
    boolean isNeedDismiss = false;

    /**
     * positiveButton is bound to the view with id dialog_button_cancle and negativeButton to
     * dialog_button_ok, so the layout's placement of those ids decides which setter drives which
     * on-screen button.
     */
    public MyParentDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.parentdialog);
        titleTextView = (TextView) findViewById(R.id.title);
        positiveButton = (Button) findViewById(R.id.dialog_button_cancle);
        negativeButton = (Button) findViewById(R.id.dialog_button_ok);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the layout's own title view rather than the window title. The int overload
        // resolves the string and ends up here.
        titleTextView.setText(title);
    }

    public void setPositiveButton(String content, final DialogInterface.OnClickListener listener) {
        positiveButton.setText(content);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset to true on every click, so a false left over from an earlier click does
                // not carry over. The listener receives 1 as its which argument here, and 3 from
                // the negative button.
                isNeedDismiss = true;
                if (listener != null) {
                    listener.onClick(MyParentDialog.this, 1);
                }
                if (isNeedDismiss)
                    dismiss();
            }
        });
    }

    public void setNegativeButton(String content, final DialogInterface.OnClickListener listener) {
        negativeButton.setText(content);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNeedDismiss = true;
                if (listener != null) {
                    listener.onClick(MyParentDialog.this, 3);
                }
                if (isNeedDismiss)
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
    
    public void setNegativeButtonGone() {
        negativeButton.setVisibility(View.GONE);
    }
    
    public void setPositiveButtonGone() {
        positiveButton.setVisibility(View.GONE);
    }
}
