/*
 * Drives the CommandClient singleton through an in-process ExecuteServiceAIDL stub wrapped in an
 * AuthChannel subclass, and separately through ApkAuthChannel. A test installs a channel with
 * onInvokerChanged, sends a command, and reads the shared got list. The stub service, the
 * channel's queueCommand and the registered callbacks each append to got what they saw. Answers
 * reach callbacks only after the main looper is idled, so where idle() is called decides the
 * asserted order and size of got.
 */
package com.vivo.unionsdk.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.auth.ApkAuthChannel;
import com.vivo.unionsdk.auth.AuthChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Records events in arrival order: the service adds key then package, the fake channel adds
     * each queued command, and the 50202 callback adds context, login flag and effectId.
     */
    private final List<Object> got = new ArrayList<>();

    /** A game-center service in this process: answers each command with a 50202 command carrying its arguments. */
    private class EchoService extends ExecuteServiceAIDL.Stub {
        @Override
        public void doCommand(int key, String json, String pkg, int sdkVersion) {
            // Key and package are added before the answer is sent, so they are always got[0] and
            // got[1].
            got.add(key);
            got.add(pkg);
            // Answers under 50202 with the request's own JSON, so the registered 50202 callback
            // reads the command's fields back through getParam.
            CommandClient.getInstance().onReceiveServerCommand(50202, json, true);
        }

        @Override
        public boolean checkApkAbility(String ability, String pkg, String params) {
            // Every ability is reported present, so checkApkAbility on the client returns true
            // whenever this stub is the channel's service.
            return true;
        }

        @Override
        public void registerCallBack(String pkg, IAccountCallBack a, IPayAndRechargeCallBack p, int o, ISinglePayCallBack s) {
        }

        @Override
        public void registerClient(IClient client, String pkg, String appId, int type, int sdkVersion) {
        }

        @Override
        public void registerProcessDeath(IBinder token, String pkg) {
        }
    }

    /**
     * Builds a channel whose connect does nothing and whose service is the given one; passing null
     * gives a channel with no service. Queued commands land in got instead of a real queue, so a
     * test can see when the client falls back to queueing.
     */
    private AuthChannel channel(final ExecuteServiceAIDL service) {
        return new AuthChannel(context, "app", 0, null) {
            @Override
            public void connect() {
            }

            @Override
            public ExecuteServiceAIDL getServiceAidl() {
                return service;
            }

            @Override
            public void queueCommand(BaseCommand cmd) {
                got.add(cmd);
            }
        };
    }

    @Test
    public void aCommandGoesToTheServiceAndItsAnswerRunsOnTheMainThread() {
        CommandClient client = CommandClient.getInstance();
        client.init(context);
        client.register(new Callback(50202) {
            @Override
            public void doExec(Context ctx, boolean hasLogin) {
                // Fails the test unless the callback runs on the main looper's thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                got.add(ctx);
                got.add(hasLogin);
                got.add(getParam("effectId"));
            }
        });
        // asInterface on a local Stub returns the stub itself, so doCommand runs synchronously on
        // the test thread with no binder in between.
        client.onInvokerChanged(channel(ExecuteServiceAIDL.Stub.asInterface(new EchoService())));
        assertTrue(client.checkApkAbility("any"));

        GameVibrateCommand vibrate = new GameVibrateCommand();
        vibrate.setEffectID(3);
        client.sendCommandToServer("game.pkg", vibrate);
        // Only the service's two entries exist yet; the 50202 answer is still waiting on the main
        // looper.
        assertEquals(2, got.size());
        // Running the posted answer appends context, login flag and effectId as entries 2 to 4.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(vibrate.getCommandKey(), got.get(0));
        assertEquals("game.pkg", got.get(1));
        assertSame(context, got.get(2));
        assertEquals(true, got.get(3));
        // The int 3 set with setEffectID comes back as the string "3", read from the echoed JSON.
        assertEquals("3", got.get(4));
    }

    @Test
    public void withoutAServiceCommandsWaitOnTheChannelAndAbilitiesAreMissing() {
        CommandClient client = CommandClient.getInstance();
        // With no service, sending must go through the channel's queueCommand.
        client.onInvokerChanged(channel(null));
        ShowCoolLightCommand light = new ShowCoolLightCommand();
        client.sendCommandToServer("game.pkg", light);
        assertEquals(1, got.size());
        // The entry is the command object itself, not a copy or its JSON.
        assertSame(light, got.get(0));
        // With no service to ask, the ability check answers false.
        assertFalse(client.checkApkAbility("any"));
        // an answer with no callback for its key is dropped
        client.onReceiveServerCommand(1, "{}", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void withoutTheGameCenterTheChannelFailsUnlessCancelled() {
        final List<Integer> codes = new ArrayList<>();
        AuthChannel.AuthListener listener = new AuthChannel.AuthListener() {
            @Override
            public void onAuthResult(int code) {
                codes.add(code);
            }
        };
        // The first channel is started and left alone; the second is started and then cancelled at
        // once.
        new ApkAuthChannel(context, "app", 0, listener).start();
        AuthChannel replaced = new ApkAuthChannel(context, "app", 0, listener);
        replaced.start();
        replaced.cancel();
        // start reports nothing synchronously; results come only through the main looper.
        assertTrue(codes.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling exactly one code arrives, 4, although two channels were started.
        assertEquals(1, codes.size());
        assertEquals(4, (int) codes.get(0));
    }
}
