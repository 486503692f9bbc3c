/*
 * Subclasses the zxing library's capture screen without a menu or toolbar view and routes each
 * scan result by its content. Text that looks like a web address opens in WebActivity under
 * "webUrl"; anything else shows an unsupported-content toast, and in both cases the scanner
 * closes.
 */
package daldavia.com.funsesame.view.activity;

import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.xys.libzxing.zxing.activity.CaptureActivity;

public class  CaActivity extends CaptureActivity {

    @Override
    public View setMenuView() {
        return null;
    }

    @Override
    public View setToolBarView() {
        return null;
    }

    @Override
    public void onScanSuccess(String scanResult) {

        if (Patterns.WEB_URL.matcher(scanResult).matches() || URLUtil.isValidUrl(scanResult)) {
            Intent intent = new Intent(this,WebActivity.class);
            intent.putExtra("webUrl",scanResult);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "不支持的扫描内容！", Toast.LENGTH_SHORT).show();
            finish();
        }



    }
}
