/*
 * Keeps at most one loading dialog open through static state: starting a new one first dismisses
 * any that is showing. The new dialog cannot be cancelled by the user.
 */
package daldavia.com.funsesame.controller.utils.dialog;

import android.content.Context;

public class DialogUtils {
    public static BaseDialog loadingdialog;
    public static boolean loadingIsShow=false;

    public synchronized static void startLoadingDialog(Context context) {
        if (null == context) {
            return;
        }
        try{
            DismissLoadingDialog();
            loadingdialog = new BaseDialog(context);
            loadingdialog.setCancelable(false);
            loadingdialog.setCanceledOnTouchOutside(false);
            // Set before show(), so that if show() throws, the catch sets it back to false.
            loadingIsShow=true;
            loadingdialog.show();
        } catch (Exception ex) {
            loadingIsShow=false;
        }
    }

    public synchronized static void DismissLoadingDialog() {
        if (null != loadingdialog && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
            // The flag resets only when a dialog was actually showing.
            loadingIsShow=false;
        }
    }

    public static boolean LoadingDialogIsShow() {
        return loadingIsShow;
    }
}
