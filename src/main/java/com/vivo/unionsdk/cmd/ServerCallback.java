/*
 * Registers one callback per key from 50101 through 50117 with a CommandClient. When a key's
 * command runs, doExec picks a UnionManager method by the key and hands it that command's
 * parameters. The parameters arrive as text, and the num and bool helpers turn them into the int
 * and boolean values those methods take.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.utils.Helpers;

/**
 * The commands the game center sends back to the SDK: each hands its parameters to UnionManager. The keys (50101
 * on) and the parameter names are this build's own, as the commands' are (the game center's are not known).
 */
final class ServerCallback extends Callback {

    private ServerCallback(int key) {
        super(key);
    }

    static void registerAll(CommandClient client) {
        // The bound is inclusive, so 17 callbacks are registered, and 50117 is the only key with
        // no case of its own.
        for (int key = 50101; key <= 50117; key++) {
            client.register(new ServerCallback(key));
        }
    }

    private int num(String name) {
        // -1 is the fallback handed to stringToInt for a parameter that is missing or not a
        // number, so callers see -1 rather than an exception.
        return Helpers.stringToInt(getParam(name), -1);
    }

    private boolean bool(String name) {
        // Boolean.parseBoolean gives true only for "true" in any case, so a missing parameter or
        // any other text reads as false.
        return Boolean.parseBoolean(getParam(name));
    }

    @Override
    public void doExec(Context context, boolean hasLogin) {
        UnionManager manager = UnionManager.getInstance();
        switch (getKey()) {
            case 50101: manager.handleExitConfirm(getParam("from")); break;
            case 50102: manager.handleExitCancel(getParam("from")); break;
            case 50103: manager.notifyMessageCount(num("count")); break;
            case 50104: manager.notifySecretaryEnable(bool("enable"), num("code")); break;
            case 50105: manager.onCallbackResult(getParam("type"), getParam("code"), getParam("data")); break;
            case 50106: manager.onMissOrderMessage(getParam("orders")); break;
            case 50107: manager.onRealNameInfoResult(bool("realName"), num("age")); break;
            case 50108: manager.onRealNameVerified(getParam("code"), getParam("verified")); break;
            case 50109: manager.onVibrateStatus(num("status")); break;
            case 50110: manager.onSignPayResult(getParam("code"), getParam("msg"), getParam("agreementNo")); break;
            case 50111: manager.onCommunityResult(bool("success"), getParam("url"), getParam("name")); break;
            case 50112: manager.onEvent(num("event")); break;
            case 50113: manager.setAssistViewSize(num("width"), num("height")); break;
            case 50114: manager.setAssistState(num("state"), bool("fallback")); break;
            case 50115: manager.setAssistConfig(bool("paying"), bool("notify"), num("code")); break;
            case 50116: manager.refreshAssistView(); break;
            // Only 50117 lands here, because the private constructor is called only by registerAll
            // with keys 50101 to 50117.
            default: manager.showAssistView(); break;
        }
    }
}
