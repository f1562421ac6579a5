/*
 * A centred dialog that stays open until its close button is used, passing each of its two button
 * clicks to a LoginTipListener. The constructor wires both buttons to onClick, and onBackPressed
 * and onTouchEvent are overridden to ignore back presses and touches, so the close path in onClick
 * is the only place the dialog dismisses itself.
 */
package app.instrument.hook;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.instrument.hook.listener.LoginTipListener;

import com.zf.mrzl.vivo.R;

public class LoginTipDialog extends Dialog implements View.OnClickListener {

    public LoginTipListener listener;

    public LoginTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        setCanceledOnTouchOutside(false);

        setContentView(R.layout.activity_login_tip);

        findViewById(R.id.cyj).setOnClickListener(this);
        findViewById(R.id.o9p).setOnClickListener(this);

        getWindow().setGravity(Gravity.CENTER);
    }


    public LoginTipDialog(@NonNull Context context) {
        // Uses the app's default dialog theme when the caller gives none.
        this(context, R.style.av4);
    }

    public void setLoginTipListener(LoginTipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm only notifies the listener; the dialog stays showing unless the listener
        // dismisses it.
        if (v.getId() == R.id.cyj) {
            if (listener != null) {
                listener.onConfirmClick();
            }
        } else if (v.getId() == R.id.o9p) {
            // The dialog only closes itself when a listener handled the click
            if (listener != null) {
                listener.onCloseClick();
                // The check skips dismiss when onCloseClick has already hidden the dialog.
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
