/*
 * Builds the dialog from dialog_confirm in the constructor, so the text and the yes handler can be
 * set before or after show.
 */
package daldavia.com.funsesame.view.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import daldavia.com.funsesame.R;

/**
 * A yes/no dialog. The "no" button dismisses it; the "yes" button runs the listener given to
 * setyesClick.
 */
public class ConfirmDialog extends Dialog {
    private TextView dialogText;
    private TextView yes;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_confirm);
        dialogText = findViewById(R.id.dialog_text);
        yes = findViewById(R.id.dialog_yes);
        findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setDialogText(Context context, String text) {
        dialogText.setText(text);
    }

    /**
     * The dialog does not close itself on yes; the listener must call dismiss if it should.
     */
    public void setyesClick(View.OnClickListener listener) {
        yes.setOnClickListener(listener);
    }
}
