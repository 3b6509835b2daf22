/*
 * Shows a single number in a centred modal dialog that is four fifths of the screen wide. The
 * caller passes a cancel listener when creating it and pushes each new value through setTime,
 * because the dialog does no counting of its own.
 */
package com.cyralix.union.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.util.UiUtils;

public class TimerDialog extends Dialog {

    private TextView tvTime;

    public TimerDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.loadingDialogStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_bar_timer, null);
        setContentView(view);
        tvTime = view.findViewById(R.id.tvTime);

        setOnCancelListener(cancelListener);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The division runs before the multiply, so a 1080-pixel screen gives 1080 / 5 = 216, then
        // 864; a 1083-pixel screen also gives 864.
        lp.width = (UiUtils.getScreenWidth(context) / 5) * 4;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    public void setTime(int time) {
        // Adding the int to an empty string turns it into text, so the CharSequence overload of
        // setText is used and not the int overload, which would read the number as a string
        // resource id.
        tvTime.setText("" + time);
    }
}
