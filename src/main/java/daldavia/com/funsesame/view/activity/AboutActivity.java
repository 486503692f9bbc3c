/*
 * Shows the activity_about layout under a fixed title. Tapping the title bar's back view finishes
 * the screen and returns to whatever started it.
 */
package daldavia.com.funsesame.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.view.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A static screen: it only sets the title and lets the back area close it.
        super.onCreate(savedInstanceState);
        // Must come before findViewById, or the title and back views are not found.
        setContentView(R.layout.activity_about);

        ((TextView) findViewById(R.id.title_name)).setText("关于我们");
        findViewById(R.id.base_title_blue_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
