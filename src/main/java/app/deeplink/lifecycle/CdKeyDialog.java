/*
 * Shows a code-entry dialog. initViews inflates the layout and wires the confirm and close buttons
 * to this class, and onCreate then sizes the window. onClick either passes a non-empty entry to
 * the CdKeyCallback or dismisses the dialog. A confirm does not close the dialog, so closing is
 * left to the caller or to the close button.
 */
package app.deeplink.lifecycle;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zf.mrzl.vivo.R;

import app.base.common.util.text.StringDecoder;
import app.base.common.util.text.TextDecoder;

public class CdKeyDialog extends Dialog implements View.OnClickListener {

    public LayoutInflater inflater;
    public ImageView closeButton; // 关闭按钮
    public EditText keyInput; // 输入框

    public ImageView confirmButton; // 确认按钮

    /**
     * May stay null, and then a confirm does nothing beyond the empty check.
     */
    public CdKeyCallback listener; // 回调接口


    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        // Every click on either button replays a 300 ms fade from fully transparent to opaque on
        // the pressed view before its action runs.
        ObjectAnimator alphy = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1);
        alphy.setDuration(300);
        alphy.start(); // 点击按钮透明度变化
        if (v.getId() == R.id.abd){
            // 点击确认按钮，取出字符串
            String key = keyInput.getText().toString();
            // An empty entry shows a short toast and stops, so the callback never receives an
            // empty string.
            if (TextUtils.isEmpty(key)){
                // 为空时提示
                Toast.makeText(getContext(), StringDecoder.decodeString(new byte[]{}, 45),  Toast.LENGTH_SHORT).show();
                return;
            }
            // 回调启动兑换逻辑
            if (listener != null) {
                listener.startUseCDKey(key);
            }

        }else if (v.getId() == R.id.j4y){
            dismiss(); // 关闭
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(); // 初始化视图
        setDialogWidth(0.9f); //宽度占屏幕90%
        setCanceledOnTouchOutside(true); // 点击外部可以关闭
    }

    /**
     * Sets the window width to a fraction of the screen width in pixels, truncated to int, and
     * lets the height wrap its content; for example, 1080 px at 0.9 gives 972.
     */
    public void setDialogWidth(float widthPrent) {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics realDisplayMetrics = getContext().getResources().getDisplayMetrics();
        double displayWidth = realDisplayMetrics.widthPixels;
        int p = (int) (displayWidth * widthPrent);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = p;
        window.setAttributes(layoutParams);
    }

    // 外部设置回调
    public void setListener(CdKeyCallback listener) {
        this.listener = listener;
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(TextDecoder.decodeString(new byte[]{}, 253));
        // Inflated without a parent, so the window size comes from setDialogWidth rather than from
        // the layout root.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.vdz, null);
        closeButton = contentView.findViewById(R.id.j4y);
        keyInput = contentView.findViewById(R.id.ftq);
        confirmButton = contentView.findViewById(R.id.abd);
        confirmButton.setOnClickListener(this); // 确认点击
        closeButton.setOnClickListener(this); // 关闭
        setContentView(contentView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 背景透明
    }

    /**
     * Receives the typed text only when it is non-empty, and the text is passed untrimmed.
     */
    public interface CdKeyCallback {
        // 启动兑换逻辑
        void startUseCDKey(String cdkey);
    }
}
