/*
 * Builds a dialog with no title bar from the dialog_message layout and looks up its four views
 * once in the constructor, so the setters work before or after show. Both buttons only forward
 * their clicks to the one Callback, if set. Neither button dismisses the dialog by itself, so
 * closing is up to the callback.
 */
package com.gartenix.superfactory.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gartenix.superfactory.R;

/**
 * A title, a message, a confirm button and a close button; the setters chain.
 */
public class MessageDialog extends Dialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final TextView titleView, messageView;
    private final Button confirmButton, closeButton;
    private Callback callback;

    public MessageDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android throws when a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        confirmButton = findViewById(R.id.dialog_confirm);
        closeButton = findViewById(R.id.dialog_close);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setCallback gives a non-null callback; the close button
                // checks the same way.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public MessageDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public MessageDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public MessageDialog setCloseVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden close button takes no layout space.
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public MessageDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
