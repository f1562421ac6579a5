package com.vivo.unionsdk.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class PayActivityState extends AuthChannel {

    private Handler mainHandler;
    private int serverVersion = 0;
    private int retryCount;
    private boolean activityLaunched = false;
    private boolean needReconnect = false;
    private BaseCommand pendingCommand = null;
    private ExecuteServiceAIDL serviceAidl;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceAidl = ExecuteServiceAIDL.Stub.asInterface(iBinder);
            try {
                // servers below 600 only know the legacy callback registration
                if (serverVersion < 600) {
                    serviceAidl.registerCallBack(context.getPackageName(), accountCallback, payCallback, context.getResources().getConfiguration().orientation, singlePayCallback);
                } else {
                    serviceAidl.registerClient(clientCallback, context.getPackageName(), appId, clientType, 4771);
                    serviceAidl.registerProcessDeath(new Binder(), context.getPackageName());
                }

            } catch (RemoteException e) {
                LOG.e(StringDecoder.decryptString(new byte[]{}, 22), StringDecoder.decryptString(new byte[]{}, 15) + activityLaunched + EncryptedStrings.decryptString(new byte[]{}, 42) + retryCount);
                bindWithRetry();
                e.printStackTrace();
                return;
            }
            LOG.i(StringDecoder.decryptString(new byte[]{}, 214), StringDecoder.decryptString(new byte[]{}, 77) + needReconnect);
            if (!needReconnect) {
                listener.onAuthResult(0);
            } else {
                //reconnect server and restore login states
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());

                MessageInfo messageInfo = MessageCache.getInstance().lookupByPackage(context.getPackageName());
                if (null != messageInfo) {
                    LOG.d(StringDecoder.decryptString(new byte[]{}, 237), StringDecoder.decryptString(new byte[]{}, 242) + messageInfo.getMessageId());
                    RestoreLoginStateCommand restoreCmd = new RestoreLoginStateCommand();
                    restoreCmd.setCommandPrams(messageInfo);
                    
                    //parent
                    if (messageInfo.hasParentId()) {
                        MessageInfo parent = MessageCache.getInstance().getEntry(messageInfo.getParentId());
                        if (null != parent) {
                            LOG.d(EncryptedStrings.decryptString(new byte[]{}, 109), StringDecoder.decryptString(new byte[]{}, 30) + parent.getMessageId());
                            restoreCmd.addParentParam(parent);
                        }
                    }
                    
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCmd);
                }
                if (null != pendingCommand) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                }
            }
            needReconnect = false;
       }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 71), EncryptedStrings.decryptString(new byte[]{}, 171) + componentName);
            serviceAidl = null;
            needReconnect = true;
            UnionManager.getInstance().handleLoginRetry();
        }
    };

    private IClient clientCallback = new IClient.Stub() {

        @Override
        public void doCommandCallback(int command, String data) {
            CommandClient.getInstance().onReceiveServerCommand(command, data, true);

        }
    };

    private IAccountCallBack accountCallback = new IAccountCallBack.Stub() {

        @Override
        public void updateCancel() {
            LOG.i(EncryptedStrings.decryptString(new byte[]{}, 73),
                    EncryptedStrings.decryptString(new byte[]{}, 233));
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    UnionManager.getInstance().onMissOrderNotify(StringDecoder.decryptString(new byte[]{}, 131));
                }
            });

        }

        @Override
        public void loginCancel() {
            LOG.i(EncryptedStrings.decryptString(new byte[]{}, 124),
                    EncryptedStrings.decryptString(new byte[]{}, 211));
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    UnionManager.getInstance().onMissOrderNotify(StringDecoder.decryptString(new byte[]{}, 205));
                }
            });
        }

        @Override
        public void loginResult(final String openId, final String token, final String userName) {
            LOG.i(EncryptedStrings.decryptString(new byte[]{}, 136),
                    StringDecoder.decryptString(new byte[]{}, 241));
            final MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMessageId(openId);
            messageInfo.setSummary(token);
            messageInfo.setTicker(userName);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    //save login info
                    MessageCache.getInstance().register(context.getPackageName(), messageInfo, null);
                    
                    UnionManager.getInstance().onLoginInfo(messageInfo);
                }
            });

        }

    };

    private IPayAndRechargeCallBack payCallback = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String ret, final String data1, final String data2) {
            LOG.i(EncryptedStrings.decryptString(new byte[]{}, 222), StringDecoder.decryptString(new byte[]{}, 14) + transNo + StringDecoder.decryptString(new byte[]{}, 66) + ret);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionManager.getInstance().onPayResult(info, false);
                    } else {
                        if (StringDecoder.decryptString(new byte[]{}, 17).equals(ret)) {
                            UnionManager.getInstance().onPayCancelled(info, false, false);
                        } else {
                            UnionManager.getInstance().onPayResultWithCode(info, ret, false);
                        }
                    }
                }
            });
        }

        /**
         * 充值结果反馈
         */
        @Override
        public void rechargeResult(String merOrderId, final boolean success, final String ret, String data1, String data2) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 30),
                    EncryptedStrings.decryptString(new byte[]{}, 27) + ret);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        UnionManager.getInstance().onPayResult((OrderResultInfo) null, false);
                    } else {
                        if (EncryptedStrings.decryptString(new byte[]{}, 193).equals(ret)) {
                            UnionManager.getInstance().onPayCancelled(null, false, false);
                        } else {
                            UnionManager.getInstance().onPayResultWithCode(null, ret, false);
                        }
                    }
                }
            });
        }
    };

    private ISinglePayCallBack singlePayCallback = new ISinglePayCallBack.Stub() {

        /**
         * 支付结果反馈
         */
        @Override
        public void payResult(final String transNo, final boolean success, final String ret, String data1, String data2) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 236),
                    EncryptedStrings.decryptString(new byte[]{}, 121) + transNo + EncryptedStrings.decryptString(new byte[]{}, 94) + ret);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionManager.getInstance().onPayResult(info, false);
                    } else {
                        if (EncryptedStrings.decryptString(new byte[]{}, 76).equals(ret)) {
                            UnionManager.getInstance().onPayCancelled(info, false, false);

                        } else  {
                            UnionManager.getInstance().onPayResultWithCode(info, ret, false);

                        }
                    }
                }
            });
        }
    };

    public PayActivityState(Context context, String packageName, int appId, int serverVer, AuthListener listener) {
        super(context, packageName, appId, listener);
        this.serverVersion = serverVer;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Check server version lower than 600
     *
     * @return true if serverVersion < 600
     */
    public boolean isBelowVersion600() {
        return serverVersion < 600;
    }

    /**
     * Check server version lower than 620
     *
     * @return true if serverVersion < 620
     */
    public boolean isBelowVersion620() {
        return serverVersion < 620;
    }

    @Override
    public void connect() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        if (!Helpers.isVivoMobile()) {
            startVivoActivity();
        }

        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                final boolean bindResult = bindPluginService();
                LOG.i(EncryptedStrings.decryptString(new byte[]{}, 30),
                        EncryptedStrings.decryptString(new byte[]{}, 199) + serverVersion
                                + EncryptedStrings.decryptString(new byte[]{}, 98) + bindResult);
                if (!bindResult && retryCount < 3) {
                    bindWithRetry();
                }
            }
        }, 100);
    }

    /**
     * @return server version about int type
     */
    public int getServerVersion() {
        return serverVersion;
    }

    private boolean bindPluginService() {
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 124));
        intent.setPackage(EncryptedStrings.decryptString(new byte[]{}, 64));
        intent.setComponent(new ComponentName(EncryptedStrings.decryptString(new byte[]{}, 95),
                StringDecoder.decryptString(new byte[]{}, 155)));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startVivoActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(EncryptedStrings.decryptString(new byte[]{}, 236), StringDecoder.decryptString(new byte[]{}, 67)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityLaunched = true;
        } catch (Exception exception) {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 106),
                    StringDecoder.decryptString(new byte[]{}, 128));
        }
    }

    /**
     * Retries binding the service, at most 3 attempts in a row.
     */
    private void bindWithRetry() {
        if (!activityLaunched) {
            startVivoActivity();
        }

        retryCount++;
        if (bindPluginService()) {
            activityLaunched = false;
            retryCount = 0;
            return;
        }
        if (retryCount < 3) {
            bindWithRetry();
        } else {
            activityLaunched = false;
            retryCount = 0;
            if (null != listener) {
                listener.onAuthResult(3);
            }
        }
    }

    public ExecuteServiceAIDL getServiceAidl() {
        return serviceAidl;
    }

    public void queueCommand(BaseCommand cmd) {
        LOG.i(StringDecoder.decryptString(new byte[]{}, 25), EncryptedStrings.decryptString(new byte[]{}, 21) + cmd);
        pendingCommand = cmd;
        bindWithRetry();
    }

    public void registerClientWithType(int type) {
        try {            
            clientType = type;
            serviceAidl.registerClient(clientCallback, context.getPackageName(), appId, clientType, 4771);
        } catch (Exception e) {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 156), StringDecoder.decryptString(new byte[]{}, 147) + e);
        }
    }
}
