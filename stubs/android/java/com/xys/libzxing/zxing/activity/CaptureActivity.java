package com.xys.libzxing.zxing.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the zxing scanner's CaptureActivity (not served by any registry). The camera is a
 * device and is not rebuilt: the scanned text is typed into a field, and "确定" hands it to
 * onScanSuccess. The tool bar and menu views the subclass gives are shown above it when not null.
 */
public abstract class CaptureActivity extends AppCompatActivity {

    public abstract View setMenuView();

    public abstract View setToolBarView();

    public abstract void onScanSuccess(String scanResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View toolBar = setToolBarView();
        if (toolBar != null) {
            root.addView(toolBar);
        }
        View menu = setMenuView();
        if (menu != null) {
            root.addView(menu);
        }
        final EditText input = new EditText(this);
        input.setHint("输入扫描内容");
        root.addView(input, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanSuccess(input.getText().toString());
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
