/*
 * Builds a confirm dialog from an inflated layout: a message and two text buttons, set up through
 * chained setters. getInstance makes a new dialog on every call. The button handlers exist only
 * after setOnBtnClickListener, which stores the listener and then wires both buttons. Each click
 * calls the listener first and then cancels the dialog. show() opens the dialog, then sizes its
 * window from the screen width read at construction.
 */
package com.torvatix.loaddinglibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasyDiaLog {

    private AlertDialog dialog;
    private OnEasyDialogBtnClickListener listener;
    private int width;
    // 视图
    private View view;
    // 提示消息
    private TextView dMessage;
    // 左边取消按钮
    private TextView dLeftBtn;
    // 右边确认按钮
    private TextView dRightBtn;

    private LinearLayout llCancleBtn;

    private EasyDiaLog(Activity context) {
        // Screen width in pixels, read once here; show() derives both the dialog's width and its
        // height from this value.
        width = context.getWindowManager().getDefaultDisplay().getWidth();
        view = LayoutInflater.from(context).inflate(R.layout.easy_dialog_layout, null);
        dMessage = view.findViewById(R.id.tv_dialog_message);
        dLeftBtn = view.findViewById(R.id.tv_dialog_lift_btn);
        dRightBtn = view.findViewById(R.id.tv_dialog_right_btn);
        llCancleBtn=view.findViewById(R.id.ll_cancle_btn);
        // The dialog wraps the same inflated view, so the setters below still change what it
        // displays after construction.
        dialog = new AlertDialog.Builder(context).setView(view).create();
    }

    public static EasyDiaLog getInstance(Activity context) {
        return new EasyDiaLog(context);
    }

    /**
     * Only called from setOnBtnClickListener, so the listener is already assigned here; calling it
     * again replaces the earlier handlers.
     */
    private void initView() {
        dLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancleBtnClilck(v);
                cencle();
            }
        });
        dRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOKBtnClick(v);
                cencle();
            }
        });
    }


    public void show() {
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division runs first: a width of 1080 gives 216, so the dialog is 864 wide and
        // 432 tall. The height follows the screen width, not the screen height.
        lp.width = width / 5 * 4;
        lp.height = width / 5 * 2;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

    }

    public void cencle() {
        dialog.cancel();
    }

    public EasyDiaLog setOnBtnClickListener(OnEasyDialogBtnClickListener listener) {
        this.listener = listener;
        initView();
        return this;
    }

    public String getMessage() {
        return dMessage.getText().toString();
    }

    public EasyDiaLog setMessage(String message) {
        this.dMessage.setText(message);
        return this;
    }

    /**
     * GONE removes the container from the layout, so it takes no space; no method here makes it
     * visible again.
     */
    public EasyDiaLog hideCancleBtn(){
        llCancleBtn.setVisibility(View.GONE);
        return this;
    }

    public String getLeftBtnString() {
        return dLeftBtn.getText().toString();
    }


    public EasyDiaLog setLeftBtnString(String leftBtnString) {
        this.dLeftBtn.setText(leftBtnString);
        return this;
    }

    public String getRightBtnString() {
        return dRightBtn.getText().toString();
    }

    public EasyDiaLog setRightBtnString(String rightBtnString) {
        this.dRightBtn.setText(rightBtnString);
        return this;
    }

    /**
     * Both arguments are color ints, not resource ids, and the background color comes first.
     */
    public EasyDiaLog setRightBtnColor(int bgColor, int textColor) {
        dRightBtn.setTextColor(textColor);
        dRightBtn.setBackgroundColor(bgColor);
        return this;
    }



    public interface  OnEasyDialogBtnClickListener {
        void onCancleBtnClilck(View view);

        void onOKBtnClick(View view);
    }
}
