/*
 * Shows a blocking error page: on creation the page reads a message from its parameters and opens
 * an alert whose only button ends the current process. Back presses are consumed both by the page
 * and by the dialog, so that button is the way out of this screen.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.ActivityPage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public class ErrorDialog extends ActivityPage {

    public ErrorDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 39), EncryptedStrings.decryptString(new byte[]{}, 85));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The value may be missing, and ErrorMessageDialog substitutes a fallback text when it is
        // null or empty.
        String message = params.get(StringDecoder.decode(new byte[]{}, 107));
        new ErrorMessageDialog(activity, message).show();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true instead of delegating to ActivityPage as PayDialog does, so the back press
        // is treated as handled here.
        LOG.d(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 128));
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static class ErrorMessageDialog extends MessageDialog {

        public String message;

        public ErrorMessageDialog(Context context, String message) {
            super(context);
            this.message = message;
            // Must run after message is assigned, because initViews reads it and may replace it.
            initViews();
        }

        @Override
        public void initDialogView() {
            // A transparent window background leaves only the custom MessageDialogView visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            MessageDialogView dialogView = new MessageDialogView(context, MessageDialogView.Style.ALERT);
            setContentView(dialogView, dialogView.getDefaultLayoutParams());
            this.dialogView = dialogView;
        }

        public void initViews() {
            setTitleHtml(EncryptedStrings.decryptString(new byte[]{}, 83));
            if (TextUtils.isEmpty(message)) {
                message = StringDecoder.decode(new byte[]{}, 72);
            }
            setContentHtml(message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Converts 16 dp to pixels for the current density; at density 2.0 this gives 32
                // px, applied as left padding only.
                int padding16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
                contentView.setPadding(padding16, 0, 0, 0);
            }
            setRightButtonText(StringDecoder.decode(new byte[]{}, 44))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ends the whole process rather than just closing the dialog.
                            Helpers.killCurrentProcess();
                        }
                    });
        }

        /**
         * Left empty so the back key cannot close the error dialog.
         */
        @Override
        public void onBackPressed() {
            // Back press is ignored
        }
    }
}
