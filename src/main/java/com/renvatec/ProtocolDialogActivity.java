/*
 * Shows a centered consent window for a user agreement, a privacy policy and, when PromoBanner
 * supplies an action URL, a third protocol, each opened from a clickable span in the body text.
 * onCreate fills the subtitles from host strings, shows an optional tips image by screen type and
 * tags the three buttons 1, 2 and 3 so that one onClick can dispatch on the tag. Agreeing calls
 * clear() and onContinue() on the StringDecoder callback. Declining goes through closeDialog,
 * which calls release() and onExit(). Depending on the agreement flag, closing or refusing first
 * opens a confirmation dialog that hides the root view until it is dismissed.
 */
package com.renvatec;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.zf.mrzl.vivo.R;

import sdk.platform.common.service.agreement.AgreementManager;
import app.overlay.PromoBanner;
import app.lifecycle2.StatsReporter;
import app.config.asset.Logger;
import app.config.asset.SettingsReader;
import app.display.cutout.util.EncryptedStrings;
import sdk.text.codec.strings.data.StringVault;
import sdk.ui.StringDecoder;
import sdk.ui.dialog.CenterDialog;

public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private Button closeBtn;
    private Button nagativeBtn;
    private Dialog cancelDialog;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    private View rootView = null ;
    /**
     * Holds the screen type read in onCreate and is later passed to resolveLabel when the tips
     * image is tapped. Locals named flag in onCreate and onClick shadow it.
     */
    public int flag = 0;
    /**
     * Read from the launching intent, defaulting to 0, and passed to every AgreementManager call
     * that opens a document.
     */
    public int companyIndex = 0;
    private final String TAG = EncryptedStrings.init(new byte[]{}, 110);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skipping super means the activity never handles touches that reach it, such as one
        // outside a floating window, so the user must use a button.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int supportTargetSdkVersion = 28;
        int currentVersion = Build.VERSION.SDK_INT;
        int minCompatVersion = Build.VERSION_CODES.O;
        int targetCompatVersion = 28;

        // With target SDK 28 or above on API 26 or 27, no orientation is requested and only a
        // warning is logged. Otherwise the orientation comes from getIconType().
        if (getApplicationInfo().targetSdkVersion >= supportTargetSdkVersion &&
                currentVersion >= minCompatVersion &&  currentVersion < targetCompatVersion) {
            Logger.warn(StringVault.init(new byte[]{}, 47), EncryptedStrings.init(new byte[]{}, 160));
        }else {
            setRequestedOrientation(PromoBanner.getInstance().getIconType());
        }
        PromoBanner.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.xul);

        // Full width, content height and centered gravity make the activity window look like a
        // dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);


        TextView subtitle2 = findViewById(R.id.i62);
        TextView subtitle3 = findViewById(R.id.zgb);
        TextView subtitle4 = findViewById(R.id.mga);

        // All three subtitles start hidden. Each one is shown only if some host string contains
        // its key, so several can appear, and a subtitle matched by more than one host is just set
        // again with the same text.
        subtitle2.setVisibility(View.GONE);
        subtitle3.setVisibility(View.GONE);
        subtitle4.setVisibility(View.GONE);

        String[] arrays = PromoBanner.getInstance().getHosts();
        if(arrays != null && arrays.length>0){
            for (int i = 0;i < PromoBanner.getInstance().getHosts().length ;i++) {
                String txt = PromoBanner.getInstance().getHosts()[i];
                String firstKey = StringVault.init(new byte[]{}, 4);
                if(txt.contains(firstKey)) {
                    subtitle2.setVisibility(View.VISIBLE);

                    subtitle2.setText(getResources().getString(R.string.paa)+getResources().getString(R.string.p9o));
                }
                String secondKey = StringVault.init(new byte[]{}, 112);
                if(txt.contains(secondKey)) {
                    subtitle4.setVisibility(View.VISIBLE);
                    subtitle4.setText(getResources().getString(R.string.mkn)+getResources().getString(R.string.at8));
                }
                String thirdKey = StringVault.init(new byte[]{}, 82);
                if(txt.contains(thirdKey)) {
                    subtitle3.setVisibility(View.VISIBLE);
                    subtitle3.setText(getResources().getString(R.string.wu6)+getResources().getString(R.string.zwd));
                }
            }
        }else {
            // With no hosts, subtitle2 is shown by default with the same two concatenated strings.
            subtitle2.setVisibility(View.VISIBLE);
            subtitle2.setText(getResources().getString(R.string.paa)+getResources().getString(R.string.p9o));
        }


        /**获取当前传入的企业序号*/
        companyIndex = getIntent().getIntExtra(StringVault.init(new byte[]{}, 41), 0);

        TextView content = findViewById(R.id.kc);

        // Without LinkMovementMethod the ClickableSpans built by createSpannableString would not
        // receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 selects the main-dialog wording and its span offsets.
        content.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.ar5);
        // Tags 1 for close, 2 for agree and 3 for refuse are the cases in onClick.
        // ageAppropriateTips gets no tag, so its clicks fall to the null-tag branch there.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.qy);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.d_p);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.y0u);

        Logger.warn(EncryptedStrings.init(new byte[]{}, 232), StringVault.init(new byte[]{}, 241) + PromoBanner.getInstance().getScreenType());
        // Screen types 1 to 3 each pick a drawable. Any other value hides the image.
        flag  = PromoBanner.getInstance().getScreenType();
        switch (flag){
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.cvx));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.eo0));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.oo7));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // This local shadows the field. getAgreementFlag maps -1 to 6, so an unknown flag shows
        // the refuse button, which is visible only for 4, 5 and 6.
        int flag = getAgreementFlag();
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        SettingsReader.load(this);
        StatsReporter.reportSimple(StringVault.init(new byte[]{}, 19));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Consuming BACK keeps the user from dismissing the dialog without choosing. Other
                // keys fall through to super.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        Object tagd = view.getTag();
        if(tagd != null){
            // Tags are set from int literals, so they are boxed Integers and unbox here.
            int tag = (int)tagd;
            switch (tag){
                case 1:
                    StatsReporter.reportSimple(StringVault.init(new byte[]{}, 175));
                    // 关闭
                    int flag = getAgreementFlag();
                    // Flags 2, 3, 5 and 6 ask for confirmation first. Any other flag, for example
                    // 1 or 4, exits at once through closeDialog.
                    if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    StatsReporter.reportSimple(StringVault.init(new byte[]{}, 202));
                    // 同意
                    StringDecoder.getInstance(this).clear();
                    // The callback is optional. When it is null the activity still clears and
                    // finishes.
                    if(StringDecoder.getInstance(this).fallbackValue != null){
                        StringDecoder.getInstance(this).fallbackValue.onContinue();
                    }
                    finish();
                    break;
                case 3:
                    // 拒绝
                    StatsReporter.reportSimple(EncryptedStrings.init(new byte[]{}, 129));
                    int disAgreeFlag = getAgreementFlag();
                    // Only 5 and 6 confirm a refusal. Flag 4, the only other value for which the
                    // refuse button is visible, exits directly.
                    if (disAgreeFlag == 5 || disAgreeFlag == 6) {
                        showCancelDialog(disAgreeFlag);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        }else {
            // This reaches only the untagged tips image. The notice dialog opens only when
            // resolveLabel returns non-empty text for the stored screen type.
            if(view.getId() == R.id.y0u){
                String fordisplay = PromoBanner.getInstance().resolveLabel(this, flag);
                if(!TextUtils.isEmpty(fordisplay)){
                    PromoBanner.getInstance().showNoticeDialog(this,fordisplay);
                }
            }
        }
    }

    /**
     * Maps -1 to 6, so callers treat it as the mode that confirms both close and refuse, and exits
     * from the confirmation's negative button. Other values pass through unchanged.
     */
    private int getAgreementFlag() {
        int flag = AgreementManager.getInstance().getAgreementFlag();
        if (flag == -1) {
            flag = 6;
        }
        return flag;
    }

    /**
     * Shared decline path used by close, refuse and the confirmation's negative button: release()
     * first, then the optional onExit(), then finish().
     */
    private void closeDialog() {
        StringDecoder.getInstance(this).release();
        if(StringDecoder.getInstance(this).fallbackValue != null){
            StringDecoder.getInstance(this).fallbackValue.onExit();
        }
        finish();
    }

    /**
     * 创建弹窗
     *
     * @param context       context
     * @param title         标题title
     * @param positiveText  左按钮文字
     * @param nageativeText 右按钮文子
     * @param positiveClick 左按钮点击
     * @param nageativeClick    右按钮点击
     * @param closeClick    关闭按钮点击
     */
    private Dialog createMyDialog(Context context, String title, String positiveText, String nageativeText,
                                  View.OnClickListener positiveClick, View.OnClickListener nageativeClick, View.OnClickListener closeClick) {
        // The dialog is 330 wide with wrapped height and uses the confirmation layout and style.
        Dialog dialog = new CenterDialog(context, 330,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.z5a, R.style.d3k);
        dialog.setContentView(R.layout.z5a);

        TextView tipContent = dialog.findViewById(R.id.vha);
        Button btn_positive = dialog.findViewById(R.id.btn_positive);
        Button btn_negative = dialog.findViewById(R.id.btn_negative);
        AppCompatImageView ivCancel = dialog.findViewById(R.id.dxl);
        tipContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 1 selects the shorter confirmation wording with its own offsets.
        tipContent.setText(createSpannableString(1),TextView.BufferType.SPANNABLE);

        btn_positive.setText(positiveText);
        btn_negative.setText(nageativeText);

        // A null listener leaves that control without a click handler.
        if(positiveClick!= null)
            btn_positive.setOnClickListener(positiveClick);
        if(nageativeClick!= null)
            btn_negative.setOnClickListener(nageativeClick);
        if(closeClick!= null)
            ivCancel.setOnClickListener(closeClick);

        return dialog;
    }

    /**
     * 创建协议文字 现在有两种 根据type选择文案及可点击区域
     * @param type type
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder createSpannableString(final int type){

        String url = PromoBanner.getInstance().getActionUrl();

        // The URL decides both the text resource and whether a third link is added, so the two
        // must stay in step.
        String initStr = TextUtils.isEmpty(url) ? getResources().getString(R.string.gb1): getResources().getString(R.string.pk);
        // Offsets are character indices into the chosen string resource and must match its text,
        // or setSpan can go past the end and throw. Type 0 spans are 7–13, 14–20 and 21–29. Type 1
        // spans are 2–6, 7–11 and 12–18.
        int firstStart = 7;
        int secondStart = 14;
        int thirdStart = 21;
        int firstLenght = 6;
        int secondLenght = 6;
        int thirdLenght = 8;

        switch (type){
            case 0:
                break;
            case 1:
                initStr = TextUtils.isEmpty(url) ? getResources().getString(R.string.wh): getResources().getString(R.string.zl6);
                firstStart = 2;
                secondStart = 7;
                thirdStart = 12;
                firstLenght = 4;
                secondLenght = 4;
                thirdLenght = 6;
                break;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(initStr);

        if(TextUtils.isEmpty(url)){
            // The first two lengths are equal in both types, so these color ranges cover the same
            // characters as the clickable spans below.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(EncryptedStrings.init(new byte[]{}, 59))), firstStart, firstStart+secondLenght, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringVault.init(new byte[]{}, 233))), secondStart, secondStart+firstLenght, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else {
            // With a URL, a third colored range covers the extra protocol link.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringVault.init(new byte[]{}, 25))), firstStart, firstStart+secondLenght, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(EncryptedStrings.init(new byte[]{}, 176))), secondStart, secondStart+firstLenght, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringVault.init(new byte[]{}, 227))), thirdStart, thirdStart+thirdLenght, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        /**自定义点击文字颜色并去除下划线*/
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reports the tap, then opens the user agreement for companyIndex.
                StatsReporter.reportSimple(StringVault.init(new byte[]{}, 62));

                AgreementManager.getInstance().openUserAgreement(ProtocolDialogActivity.this,companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline. Both are then overridden, so
                // the color set here wins over the ForegroundColorSpan.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringVault.init(new byte[]{}, 58)));
                ds.setUnderlineText(false);
            }
        }, firstStart, firstStart+firstLenght, 0);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy policy for companyIndex, then reports the tap.
                AgreementManager.getInstance().openPrivacyPolicy(ProtocolDialogActivity.this,companyIndex);
                StatsReporter.reportSimple(StringVault.init(new byte[]{}, 200));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringVault.init(new byte[]{}, 223)));
                ds.setUnderlineText(false);
            }
        }, secondStart, secondStart+secondLenght, 0);

        // The third link exists only with a URL, matching the longer text chosen above.
        if(!TextUtils.isEmpty(url)){
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AgreementManager.getInstance().openChildProtocol(ProtocolDialogActivity.this,companyIndex);
                    StatsReporter.reportSimple(StringVault.init(new byte[]{}, 146));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringVault.init(new byte[]{}, 212)));
                    ds.setUnderlineText(false);
                }
            }, thirdStart, thirdStart + thirdLenght, 0);
        }
        return ssb;
    }

    /**
     * 显示退出弹窗
     *
     * @param flagId 当前弹窗模式
     */
    private void showCancelDialog(final int flagId) {
        StatsReporter.reportSimple(StringVault.init(new byte[]{}, 157));
        // The field is reassigned on each call, and the listeners read it to cancel the dialog
        // that is currently showing.
        cancelDialog = createMyDialog(this, "", getString(R.string.o37),
                getString(R.string.nbk),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportSimple(StringVault.init(new byte[]{}, 134));
                        // The positive button behaves like agreeing on the main dialog: cancel,
                        // clear(), optional onContinue(), finish.
                        cancelDialog.cancel();
                        StringDecoder.getInstance(ProtocolDialogActivity.this).clear();
                        if(StringDecoder.getInstance(ProtocolDialogActivity.this).fallbackValue != null){
                            StringDecoder.getInstance(ProtocolDialogActivity.this).fallbackValue.onContinue();
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportSimple(StringVault.init(new byte[]{}, 243));
                        // Flags 3 and 6 treat the negative choice as final and exit. Other flags,
                        // such as 2 or 5, return to the main dialog by showing the root view
                        // again.
                        if (flagId == 3 || flagId == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportSimple(StringVault.init(new byte[]{}, 151));
                        // The close icon always returns to the main dialog, whatever the flag.
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Back presses and outside touches cannot dismiss it, so only the three handlers above can
        // end it.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main content stays hidden while confirming. Each handler that returns to it restores
        // visibility, while exit paths finish the activity instead.
        rootView.setVisibility(View.INVISIBLE);
    }
}
