/*
 * Drives the degraded client made by ClientPolicyImpl through init, login, account results,
 * payment, exit, real-name queries, missed orders and the genuine-copy check, all under
 * Robolectric. Each test builds its client with client(), which inits it with an app key and a
 * callback that appends "init" to got. Every callback appends a short string to that same list, so
 * each test asserts the whole sequence and its order. Work on worker threads is waited for with
 * settle, which pumps the main looper between short sleeps.
 */
package com.vivo.unionsdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.state.StateDispatcher;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.ClientActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The web client the SDK falls back to without the game center; its servers' addresses are hidden. */
@RunWith(RobolectricTestRunner.class)
public class WebClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built with setup, so the activity is already resumed when a test passes it in as the current
     * page.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> got = new ArrayList<>();

    private VivoSdkProvider client() {
        // The degrade client is cast to VivoSdkProvider so the tests can call its methods
        // directly.
        VivoSdkProvider client = (VivoSdkProvider) new ClientPolicyImpl().createDegradeClient(app);
        client.initSdk(app, "appKey", new HashMap<String, String>(), () -> got.add("init"), null);
        return client;
    }

    /** Runs the main looper while worker threads finish. */
    private void settle() throws InterruptedException {
        // 30 rounds of 10 ms give worker threads about 300 ms; anything slower won't be seen by
        // the next assertion.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Each callback writes its arguments into got, so the assertions check both the order and the
     * values.
     */
    private final VivoAccountCallback accounts = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String openId, String name, String authToken) {
            got.add("login " + openId + " " + name + " " + authToken);
        }

        @Override
        public void onVivoAccountLogout(int requestCode) {
            got.add("logout " + requestCode);
        }

        @Override
        public void onVivoAccountLoginCancel() {
            got.add("cancel");
        }
    };

    /**
     * Pay results are recorded by their code only.
     */
    private final VivoPayCallback pays = (code, info) -> got.add("pay " + code);

    @Test
    public void initRunsToItsCallbackAndNeedsAnAppKey() throws Exception {
        client();
        settle();
        assertEquals(Arrays.asList("init"), got);
        // State 2 is the one StateDispatcher holds once init has finished.
        assertEquals(2, StateDispatcher.getInstance().getState());
        try {
            // An empty app key makes initSdk throw IllegalArgumentException on a new provider.
            new VivoSdkProvider().initSdk(app, "", new HashMap<String, String>(), () -> got.add("init"), null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void loginOpensNoPageBecauseItsAddressIsHidden() throws Exception {
        VivoSdkProvider client = client();
        client.registerAccountCallback(activity, accounts);
        client.login(activity);
        settle();
        // Nothing reaches the account callback and no activity starts, so got holds only the init
        // entry.
        assertEquals(Arrays.asList("init"), got);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void accountResultsReachTheCallbackOpenIdFirst() {
        client();
        AccountManager.getInstance().registerCallback(activity, accounts);
        MessageInfo info = new MessageInfo();
        info.setMessageId("open1");
        info.setTicker("name1");
        info.setSummary("token1");
        // Result code 0 reports a login built from the message id, ticker and summary; code 2
        // reports a logout carrying its request code, here 7; code 1 reports a cancel.
        AccountManager.getInstance().handleAccountResult(0, info, -1);
        AccountManager.getInstance().handleAccountResult(2, null, 7);
        AccountManager.getInstance().handleAccountResult(1, null, -1);
        assertEquals(Arrays.asList("init", "login open1 name1 token1", "logout 7", "cancel"), got);
    }

    @Test
    public void payStaysOpenWithoutAnAnswerAndRechargeIsRefused() throws Exception {
        VivoSdkProvider client = client();
        VivoPayInfo info = new VivoPayInfo.Builder().setCpOrderNo("order1").setOrderAmount("100").build();
        client.payV2(activity, info, pays);
        settle();
        assertTrue(PayManager.getInstance().isPaying());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // recharge with null info answers -11 at once, since got is checked without settling.
        client.recharge(activity, null, pays);
        assertEquals(Arrays.asList("init", "pay -11"), got);
    }

    @Test
    public void exitAsksFirst() {
        VivoSdkProvider client = client();
        VivoExitCallback exits = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                got.add("exit");
            }

            @Override
            public void onExitCancel() {
                got.add("stay");
            }
        };
        client.exit(activity, exits);
        // The negative button of the first dialog reports onExitCancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        client.exit(activity, exits);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("init", "stay", "exit"), got);
    }

    @Test
    public void realNameQueryFailsWithoutItsServer() throws Exception {
        VivoSdkProvider client = client();
        // Before onPrivacyAgreed the query gives no callback at all, not even a failure.
        client.getRealNameInfo(activity, realNames());
        settle();
        // requests wait for the privacy consent
        assertEquals(Arrays.asList("init"), got);
        // After onPrivacyAgreed the same query goes out and reports a failure.
        client.onPrivacyAgreed(app);
        client.getRealNameInfo(activity, realNames());
        settle();
        assertEquals(Arrays.asList("init", "real name failed"), got);
        // the call route answers the failure as one entry under the hidden key
        client.doCall(SdkCall.newCall("").withContext(activity).setCallback(new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                got.add(result.toString());
            }
        }));
        settle();
        assertEquals("{=true}", got.get(got.size() - 1));
    }

    private VivoRealNameInfoCallback realNames() {
        return new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int realNameType) {
                got.add("real name " + isRealName);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                got.add("real name failed");
            }
        };
    }

    @Test
    public void missedOrdersNeedInitAndReachTheHandlerFromTheirList() {
        // The handler adds one entry for each order in the list it receives.
        MissOrderEventHandler handler = orders -> {
            for (OrderResultInfo order : orders) {
                got.add("order " + order.getTransNo() + " " + order.getCpOrderNumber());
            }
        };
        try {
            // Registering a handler on a provider that was never initialised throws a
            // RuntimeException.
            new VivoSdkProvider().registerOrderResultEventHandler(app, handler);
            fail();
        } catch (RuntimeException expected) {
        }
        client().registerOrderResultEventHandler(app, handler);
        MissOrderManager orders = new MissOrderManager(app, handler);
        // Text that isn't a JSON array is dropped: nothing reaches the handler and nothing is
        // cached.
        orders.handleOrderResults("not a list");
        assertFalse(orders.isAnyOrderCached(Arrays.asList("T1")));
        // every field of an order is read under the hidden key ""
        orders.handleOrderResults("[{\"\":\"T1\"}]");
        // The transaction number and the CP order number come from the same key, so the handler
        // prints T1 twice.
        assertEquals(Arrays.asList("init", "order T1 T1"), got);
        // isAnyOrderCached is true when at least one listed number is cached, as T1 is in the
        // first list, and false when none is, as in the second.
        assertTrue(orders.isAnyOrderCached(Arrays.asList("T2", "T1")));
        assertFalse(orders.isAnyOrderCached(Arrays.asList("T2")));
    }

    @Test
    public void genuineCopyCheckGoesOnToTheVerifyPage() {
        // The callback records verifyOk and verifyFailed, and as the last assertion shows, neither
        // runs within the two seconds.
        client().doAuthentication(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                got.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                got.add("failed " + code);
            }
        }, activity, "appKey");
        // Advances the main looper's clock by two seconds so the delayed steps of the check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the parameter check's error texts are hidden, so it passes; without the game center the
        // real-name ability is missing, so the SDK's verify page opens
        assertEquals(ClientActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("init"), got);
    }
}
