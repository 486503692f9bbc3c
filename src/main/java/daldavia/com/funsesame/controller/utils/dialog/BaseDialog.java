/*
 * Loading dialog built in code rather than from a layout. A white, centred vertical box holds an
 * indeterminate spinner and a dark grey caption, and the dialog is styled by R.style.Dialog.
 */
package daldavia.com.funsesame.controller.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import daldavia.com.funsesame.R;

/**
 * The loading dialog: a spinning ProgressBar above the text "加载中...".
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
        // 20dp in pixels, for example 60 at density 3. The caption gets half of it as its top gap.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        // A ProgressBar created this way is a spinner with no progress value.
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextColor(Color.DKGRAY);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);
        setContentView(layout);
    }
}
