/*
 * Shows a dialog that the user can close only through its confirm button, which stores a true flag
 * in preferences, reports a tracking event and dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.zf.mrzl.vivo.R;
import com.eventtrack.EventTracker;

import app.display.cutout.util.EncryptedStrings;
import core.base.common.text.codec.StringDecoder;
import app.config.asset.PrefsHelper;

public class PromptDialog extends Dialog {

    public PromptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The view is built during construction, so the dialog is ready to show as soon as it is
        // created.
        initView();
    }

    public void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.i9l, null);
        View confirmBtn = rootView.findViewById(R.id.th2);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.putBoolean2(StringDecoder.decode(new byte[]{}, 113), EncryptedStrings.decryptString(new byte[]{}, 57), true);
                EventTracker.trackDefaultEvent(EncryptedStrings.decryptString(new byte[]{}, 215));
                dismiss();
            }
        });
        // Back presses and outside touches are ignored, leaving the confirm button as the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }
}
