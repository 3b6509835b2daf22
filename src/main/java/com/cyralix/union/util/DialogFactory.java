/*
 * Shows message dialogs that all inflate the same text layout with a cancel and an OK button. They
 * differ only in which buttons are shown, the button text, and whether an outside touch cancels.
 * Every show method creates a new AlertDialog, stores it in the shared static field and shows it.
 * Only then does it install the inflated view and set the window width to four fifths of the
 * screen. Button listeners only receive clicks; closing the dialog is left to the listener, which
 * can reach it through getDialog().
 */
package com.cyralix.union.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyralix.union.R;

public class DialogFactory {

    /**
     * Holds the most recent dialog from any show method. Each call overwrites it, so getDialog
     * returns only the last one, and null before the first show.
     */
    private static Dialog dialog;

    public static Dialog getDialog() {
        return dialog;
    }

    public static void showDialog(Context context, String message, View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loadingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);

        TextView tvText = view.findViewById(R.id.tvDialogText);
        tvText.setText(message);

        Button btnCancel = view.findViewById(R.id.btnDialogCancel);
        // GONE takes the cancel button out of the layout entirely, unlike the INVISIBLE used by
        // the no-button variants.
        btnCancel.setVisibility(View.GONE);

        Button btnOK = view.findViewById(R.id.btnDialogOK);
        if (null != btnOK) {
            btnOK.setOnClickListener(listener);
        }

        dialog = builder.create();
        dialog.show();
        setDialogWindow(context, view);
    }

    public static void showDialogTwoButton(Context context, String message, View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loadingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);

        TextView tvText = view.findViewById(R.id.tvDialogText);
        tvText.setText(message);

        Button btnCancel = view.findViewById(R.id.btnDialogCancel);
        // Both buttons share one listener, which must tell them apart by view id,
        // R.id.btnDialogCancel versus R.id.btnDialogOK.
        if (null != btnCancel) {
            btnCancel.setOnClickListener(listener);
        }

        Button btnOK = view.findViewById(R.id.btnDialogOK);
        if (null != btnOK) {
            btnOK.setOnClickListener(listener);
        }

        dialog = builder.create();
        dialog.show();
        setDialogWindow(context, view);
    }

    /**
     * 显示对话框(自定义按钮文字)
     * @param context
     * @param message
     * @param listener
     * @param faultButton 取消按钮文字
     * @param trueButton 确定按钮文字
     */
    public static void showDialogTwoButton(Context context, String message, View.OnClickListener listener, String faultButton, String trueButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loadingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);

        TextView tvText = view.findViewById(R.id.tvDialogText);
        tvText.setText(message);

        // There are no null checks here, so the layout must contain both buttons or this throws
        // NullPointerException.
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);
        btnCancel.setText(faultButton);
        btnCancel.setOnClickListener(listener);

        Button btnOK = view.findViewById(R.id.btnDialogOK);
        btnOK.setText(trueButton);
        btnOK.setOnClickListener(listener);

        dialog = builder.create();
        dialog.show();
        setDialogWindow(context, view);
    }

    /**
     * 展示没按钮的Dialog
     *
     * @param context　context
     * @param message　message
     */
    public static void showDialogNoButton(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loadingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);

        TextView tvText = view.findViewById(R.id.tvDialogText);
        tvText.setText(message);

        // 隐藏确定和取消按钮
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);
        // INVISIBLE keeps the buttons' space in the layout. This dialog can still be closed by the
        // back key or an outside touch.
        btnCancel.setVisibility(View.INVISIBLE);

        Button btnOK = view.findViewById(R.id.btnDialogOK);
        btnOK.setVisibility(View.INVISIBLE);

        dialog = builder.create();
        dialog.show();
        setDialogWindow(context, view);
    }


    public static void showDialogNoButtonNoCancele(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loadingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);

        TextView tvText = view.findViewById(R.id.tvDialogText);
        tvText.setText(message);

        // 隐藏确定和取消按钮
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);
        btnCancel.setVisibility(View.INVISIBLE);

        Button btnOK = view.findViewById(R.id.btnDialogOK);
        btnOK.setVisibility(View.INVISIBLE);

        dialog = builder.create();
        // Only outside touches are blocked; cancelable is left as is, so the back key still
        // cancels.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        setDialogWindow(context, view);
    }

    private static void setDialogWindow(Context context, View view) {
        // Must run after show(). AlertDialog installs its own content when first shown, so setting
        // the view afterwards replaces it, and dialog must already be assigned. The width divides
        // before multiplying: 1080 and 1081 px both give 216 * 4 = 864.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        int width = UiUtils.getScreenWidth(context);
        lp.width = width / 5 * 4;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setContentView(view);
    }
}
