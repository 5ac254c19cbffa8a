/*
 * Two-button dialog styled with dialog_style. The title row is hidden when the title is null or
 * empty. bindButton gives each button its text and a click handler that closes the dialog before
 * calling the optional listener.
 */
package com.prisavan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cloudquestionbank_maccounting.R;

/**
 * 提示框：标题、内容和左右两个按钮，点击按钮后关闭
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, String title, String message, String leftText, ButtonClickListener left,
                         String rightText, ButtonClickListener right) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_message);
        TextView titleView = findViewById(R.id.dialog_title_tv);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_message_tv)).setText(message);
        bindButton(R.id.dialog_left_btn, leftText, left);
        bindButton(R.id.dialog_right_btn, rightText, right);
    }

    private void bindButton(int id, String text, ButtonClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Dismissing first means the listener runs after the dialog has closed and can open
            // another one. With a null listener, the click only closes the dialog.
            dismiss();
            if (listener != null) {
                // Passes the clicked view's id, such as R.id.dialog_left_btn, so one listener can
                // serve both buttons.
                listener.onButtonClick(v.getId(), v);
            }
        });
    }

    public interface ButtonClickListener {
        void onButtonClick(int id, View view);
    }
}
