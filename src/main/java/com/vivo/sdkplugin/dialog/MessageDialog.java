/*
 * A dialog that cannot be dismissed by touching outside it, built around a MessageDialogView. The
 * constructor's order matters. initDialogView must set dialogView before bindViews copies its
 * title, content and two button TextViews. clearWindowBackground needs the content view installed
 * before findViewById can locate anything. The title and content setters parse HTML and do nothing
 * when their view is missing. The button setters use their cached views directly and return them
 * to the caller.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.display.cutout.util.text.StringDecoder;

public class MessageDialog extends Dialog {
    public Context context;
    private TextView titleView;
    private TextView rightButton;
    private TextView leftButton;
    private TextView contentView;
    /**
     * Public flag that this class only ever resets to false, in resetClicked; nothing here sets it
     * to true.
     */
    public boolean clicked = false;
    public MessageDialogView dialogView;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        initDialogView();
        bindViews();
        clearWindowBackground();
    }

    private void bindViews() {
        // Reads through a local copy; if dialogView is null, all four cached views stay null and
        // the HTML setters become no-ops.
        MessageDialogView dialogView = this.dialogView;
        if (dialogView != null) {
            this.titleView = dialogView.getTitleTextView();
            this.contentView = dialogView.getContentView();
            this.leftButton = dialogView.getLeftButton();
            this.rightButton = dialogView.getRightButton();
        }
    }

    /**
     * 将按标识查找到的视图背景设为透明，查找失败时忽略
     */
    private void clearWindowBackground() {
        try {
            // The identifier is resolved by name alone, with null type and package; if it does not
            // resolve or no such view exists, the resulting exception is swallowed below and the
            // dialog still shows.
            findViewById(getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 173), null, null)).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception ignore) {
        }
    }

    /**
     * 设置内容
     */
    public void setContentHtml(String content) {
        TextView textView = this.contentView;
        if (textView != null) {
            textView.setText(Html.fromHtml(content));
        }
    }


    /**
     * 设置左边按钮文案
     */

    public TextView setLeftButtonText(String left) {
        this.leftButton.setText(left);
        return this.leftButton;
    }


    public void initDialogView() {
        // A transparent window background means only what MessageDialogView itself draws is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        MessageDialogView rView = new MessageDialogView(this.context);
        // Installs the view with its own default layout parameters; the view lookups in bindViews
        // and clearWindowBackground depend on this having run.
        setContentView(rView, rView.getDefaultLayoutParams());

        this.dialogView = rView;
    }

    public void resetClicked() {
        this.clicked = false;
    }

    /**
     * 获取内容
     */
    public View getContentView() {
        return this.contentView;
    }

    public Context getDialogContext() {
        return this.context;
    }

    /**
     * 设置标题
     */
    public void setTitleHtml(String title) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(Html.fromHtml(title));
        }
    }


    /**
     * 设置右边按钮文案
     */
    public TextView setRightButtonText(String right) {
        this.rightButton.setText(right);
        return this.rightButton;
    }
}
