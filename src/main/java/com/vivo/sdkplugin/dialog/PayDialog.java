/*
 * Runs a payment flow as an activity page. onCreate picks a dialog from a type parameter: either a
 * protocol prompt or a payment confirmation. An unknown type finishes the page and reports code
 * 107 to PluginAuthManager. Each dialog logs user actions through PayReporter, and its outcome is
 * reported to PluginAuthManager as success or as a failure code. Cancelling a dialog finishes the
 * page through the listener set in onCreate. On confirm, a PayRequest goes through UnionManager,
 * and the returned pay info is handed to the proxy client's payV2, whose result is forwarded.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayInfoListener;
import com.vivo.sdkplugin.command.PayRequest;
import com.vivo.unionsdk.account.PluginAuthManager;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.sdkinit.SdkInitManager;
import com.vivo.unionsdk.ui.ActivityPage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public class PayDialog extends ActivityPage {
    /**
     * Stays null when onCreate sees an unknown type, which is why onResume and the show step check
     * it.
     */
    private MessageDialog dialog;

    public PayDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /**
     * Wraps the single action into the String array that PayReporter.reportEvent takes.
     */
    public static void reportEvent(Context context, String eventId, String action) {
        PayReporter.reportEvent(context, eventId, new String[]{action});
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder.decode(new byte[]{}, 187),
                EncryptedStrings.decryptString(new byte[]{}, 166));
        if (dialog != null) {
            // Re-arms the dialog's click state on each resume; ProtocolDialog's right button is
            // guarded by a clicked flag and opens a browser, after which this page resumes.
            dialog.resetClicked();
        }
        // When this parameter equals a fixed value, the page finishes on resume and reports
        // failure code 102.
        if (TextUtils.equals(params.get(StringDecoder.decode(new byte[]{}, 65)), StringDecoder.decode(new byte[]{}, 149))) {
            finish();
            PluginAuthManager.getInstance().notifyVerifyFailed(102);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String type = params.get(StringDecoder.decode(new byte[]{}, 244));
        LOG.d(StringDecoder.decode(new byte[]{}, 9), EncryptedStrings.decryptString(new byte[]{}, 139) + type);
        // Map the type value to a dialog choice, matching on the hash first
        String typeValue = String.valueOf(type);
        // typeValue comes from String.valueOf, so a missing type becomes the text "null" and
        // hashCode cannot throw.
        int hashCode = typeValue.hashCode();
        int choice;
        // The hash is only a quick pre-check, and equals must still match. Hash 49 can lead only
        // to choice 0, and hash 50 only to choice 1. For example, a value with hash 50 that fails
        // equals gets -1 and falls to the default branch.
        if (hashCode != 49) {
            if (hashCode == 50 && typeValue.equals(EncryptedStrings.decryptString(new byte[]{}, 134))) {
                choice = 1;
            } else {
                choice = -1;
            }
        } else if (typeValue.equals(StringDecoder.decode(new byte[]{}, 224))) {
            choice = 0;
        } else {
            choice = -1;
        }
        // Each known choice logs an event and then builds its dialog. The default branch finishes
        // the page and reports 107 without creating a dialog, so dialog stays null.
        switch (choice) {
            case 0:
                PayReporter.reportEvent(activity, EncryptedStrings.decryptString(new byte[]{}, 58), new String[0]);
                dialog = new ProtocolDialog(activity);
                break;
            case 1:
                PayReporter.reportEvent(activity, EncryptedStrings.decryptString(new byte[]{}, 150), new String[0]);
                dialog = new PayConfirmDialog(activity);
                break;
            default:
                finish();
                PluginAuthManager.getInstance().notifyVerifyFailed(107);
                break;
        }

        if (dialog != null) {
            // Every dialog path that calls cancel(), whether from a button, the back key or a
            // payment callback, reaches this listener and finishes the page.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 224), EncryptedStrings.decryptString(new byte[]{}, 183));
        // Unlike ErrorDialog, back handling is left to ActivityPage.
        return super.onBackPressed();
    }

    public static class ProtocolDialog extends MessageDialog {

        public ProtocolDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleHtml(EncryptedStrings.decryptString(new byte[]{}, 119));
            setContentHtml(EncryptedStrings.decryptString(new byte[]{}, 2));
            setRightButtonText(StringDecoder.decode(new byte[]{}, 209)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat taps are ignored while clicked is set, so the event is logged and the
                    // browser opened only once per arming.
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    reportEvent(getContext(), EncryptedStrings.decryptString(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 12));
                    // Casts the dialog context to Activity, so this dialog must be built with an
                    // Activity, as onCreate does.
                    Helpers.openByBrowser((Activity) getDialogContext(), EncryptedStrings.decryptString(new byte[]{}, 148));
                }
            });

            setLeftButtonText(EncryptedStrings.decryptString(new byte[]{}, 126)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 101));
                    // Declining reports 101, and cancel() then fires the page's cancel listener,
                    // which finishes it.
                    PluginAuthManager.getInstance().notifyVerifyFailed(101);
                    cancel();
                }
            });

            LOG.d(StringDecoder.decode(new byte[]{}, 225), EncryptedStrings.decryptString(new byte[]{}, 50));
        }

        @Override
        public void onBackPressed() {
            // The back key reports the same code 101 as the decline button.
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 12), EncryptedStrings.decryptString(new byte[]{}, 188));
            PluginAuthManager.getInstance().notifyVerifyFailed(101);
        }
    }

    public static class PayConfirmDialog extends MessageDialog {

        public PayConfirmDialog(Context context) {
            super(context);
            initViews();
        }

        // 支付确认弹框
        public void initViews() {
            setTitleHtml(StringDecoder.decode(new byte[]{}, 201));
            setContentHtml(StringDecoder.decode(new byte[]{}, 24));
            setRightButtonText(StringDecoder.decode(new byte[]{}, 127)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 176));
                    // dismiss() hides the dialog without firing the cancel listener, so the page
                    // stays alive while the request and payment run. The page finishes only when a
                    // callback later calls cancel().
                    dismiss();
                    // 发送支付请求
                    PayRequest payRequest = new PayRequest();
                    // 补齐参数
                    payRequest.setParams(PluginAuthManager.getInstance().getParams());
                    // The request is sent through the proxy with this app's package name, and the
                    // answer arrives in onPayInfo.
                    UnionManager.getInstance().sendCommandWithProxy(payRequest, new PayInfoListener() {
                        @Override
                        public void onPayInfo(VivoPayInfo payInfo) {
                            // Without pay info, the flow reports 105 and cancels, so payV2 is
                            // never called.
                            if (payInfo == null) {
                                // 返回参数为空
                                PluginAuthManager.getInstance().notifyVerifyFailed(105);
                                cancel();
                                return;
                            }
                            // payV2 needs the Activity behind the dialog.
                            Activity activity = (Activity) getDialogContext();
                            LOG.d(StringDecoder.decode(new byte[]{}, 136), EncryptedStrings.decryptString(new byte[]{}, 202));
                            SdkInitManager.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int returnCode, OrderResultInfo payResultInfo) {
                                    // Only returnCode 0 counts as success; any other value is
                                    // passed on unchanged as the failure code.
                                    if (returnCode == 0) {
                                        // 支付成功
                                        PluginAuthManager.getInstance().onVerifyOk();
                                    } else {
                                        // 返回错误码
                                        PluginAuthManager.getInstance().notifyVerifyFailed(returnCode);
                                    }
                                    // Runs after both success and failure, so the page finishes
                                    // either way.
                                    cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButtonText(EncryptedStrings.decryptString(new byte[]{}, 110)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), EncryptedStrings.decryptString(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 111));
                    // Cancelling first finishes the page through the listener, and 106 is reported
                    // afterwards.
                    cancel();
                    PluginAuthManager.getInstance().notifyVerifyFailed(106);
                }
            });
            LOG.d(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 41));
        }

        @Override
        public void onBackPressed() {
            // The back key reports the same code 106 as the cancel button.
            super.onBackPressed();
            reportEvent(getContext(), EncryptedStrings.decryptString(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 26));
            PluginAuthManager.getInstance().notifyVerifyFailed(106);
        }
    }

}
