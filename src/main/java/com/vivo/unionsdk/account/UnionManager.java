package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.callback.PayInfoListener;
import com.vivo.sdkplugin.callback.VerifyCallback;
import com.vivo.sdkplugin.message.DataMasker;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.AbilityProvider;
import com.vivo.unionsdk.FeatureManager;
import com.vivo.unionsdk.PayRecordStore;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.account.state.ActivityEventListener;
import com.vivo.unionsdk.account.state.StateDispatcher;
import com.vivo.unionsdk.auth.AuthChannel;
import com.vivo.unionsdk.auth.AuthTask;
import com.vivo.unionsdk.auth.PayActivityState;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class UnionManager
{
    private Thread shutdownHook = null;
    
    private VivoPayCallback pendingPayCallback;
    private VivoRechargeInfo pendingRechargeInfo;
    private Activity pendingActivity;
    private VivoPayInfo pendingPayInfo;
    private int pendingPayType;
    private SignPayInfo pendingSignPayInfo;
    private SignPayResultCallback pendingSignPayCallback;
    private HashMap<String, VivoPayCallback> pendingPayCallbacks = new HashMap();
    private HashMap<String, SignPayResultCallback> pendingSignPayCallbacks = new HashMap();
    private Map<String, VivoCallback> callbacks = new HashMap();
    private String pendingRegisterAppId;
    private String pendingRegisterKey;
    private String pendingRegisterCode;
    private String pendingRegisterInfo;
    // flow resumed once the SDK is ready: 0 login, 1 pay, 2 pay with type, 3 recharge, 4 register login, 5 sign pay, 6 miss-order handler
    private int pendingFlowType = -1;
    private Handler handler;
    private Context context;
    private AuthTask accountManager;
    private FeatureManager featureManager;
    private FillRealNameCallback realNameCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private VivoCommunityCallback communityCallback;
    private VivoExitCallback exitCallback;
    private HashSet<VivoAccountCallback> accountCallbacks;
    private VibrateStatusCallback vibrateStatusCallback;
    private PayInfoListener payCallbackProxy;
    private VerifyCallback queryCallback;
    private MissOrderEventHandler missOrderHandler;
    private MissOrderManager missOrderHelper;
    private SecretaryHandler secretaryHandler;
    private PayLauncher assistHelper;
    private static int serialNumber;
    private ProgressDialog progressDialog;
    private int loginRetryCount;
    private int[] assistViewSize;
    private boolean secretaryReady = false;
    private boolean missOrderReady;
    private boolean sdkReady = true;
    private boolean selfCheckEnabled = true;
    private String packageName;
    private int appType;
    private static UnionManager instance;
    private BroadcastReceiver packageReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent)
        {
            String str1 = paramAnonymousIntent.getAction();
            Uri localUri = paramAnonymousIntent.getData();
            String str2 = null;
            if (localUri != null) {
                str2 = localUri.getSchemeSpecificPart();
            }
            String str3 = StringDecoder.decode(new byte[] {}, 235) + str1 + StringDecoder.decode(new byte[] {}, 52) + str2;
            LOG.i(EncryptedStrings.decryptString(new byte[]{}, 252), str3);
            if (!EncryptedStrings.decryptString(new byte[]{}, 134).equals(str2)) {
                return;
            }
            if (EncryptedStrings.decryptString(new byte[]{}, 175).equals(str1))
            {
                handler.removeCallbacks(retryTask);
                handler.postDelayed(retryTask, 500L);
            }
            else if (StringDecoder.decode(new byte[] {}, 201).equals(str1))
            {
                handler.removeCallbacks(retryTask);
                handler.postDelayed(retryTask, 500L);
            }
        }
    };
    private Runnable retryTask = new Runnable()
    {
        
        public void run()
        {
            accountManager.connect();
            if (assistHelper != null) {
                assistHelper.reset();
            }
        }
    };
    
    private UnionManager() {}
    
    private void registerPackageReceiver()
    {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(EncryptedStrings.decryptString(new byte[]{}, 231));
        localIntentFilter.addAction(EncryptedStrings.decryptString(new byte[]{}, 142));
        localIntentFilter.addDataScheme(EncryptedStrings.decryptString(new byte[]{}, 19));
        context.registerReceiver(packageReceiver, localIntentFilter);
    }
    
    private void sendLaunchBroadcast()
    {
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[] {}, 30), new String[0]);
    }
    
    private void startMissOrderHandler()
    {
        MissOrderHandlerCommand localMissOrderHandlerCommand = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localMissOrderHandlerCommand);
        missOrderHelper = new MissOrderManager(context, missOrderHandler);
        missOrderReady = true;
    }
    
    private void registerSecretary()
    {
        RegisterSecretaryCommand localRegisterSecretaryCommand = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localRegisterSecretaryCommand);
        secretaryReady = true;
    }
    
    private void registerStateListeners()
    {
        StateDispatcher.getInstance().addListener(new ActivityEventListener()
        {
            @Override
            public void onStateChanged(int paramAnonymousInt)
            {
                switch (paramAnonymousInt)
                {
                case 4: 
                    if (((appType == 0) || (appType == 1)) && (featureManager.isShowing()))
                    {
                        featureManager.hide();
                    }
                    showAssistViewIfReady(EncryptedStrings.decryptString(new byte[]{}, 197));
                    if (appType == 0) {
                        featureManager.onResume();
                    }
                    break;
                case 6: 
                    handler.postDelayed(new Runnable()
                    {
                        
                        public void run()
                        {
                            int i = StateDispatcher.getInstance().getState();
                            if (i != 6) {
                                return;
                            }
                            requestLogout(20001);
                            if (((appType != 0) && (appType != 1)) || (featureManager.isShowing())) {
                                return;
                            }
                            featureManager.show();
                        }
                    }, 200L);
                    break;
                case 5: 
                    hideAssistViewIfReady(200L, StringDecoder.decode(new byte[] {}, 27));
                    if (appType == 0) {
                        featureManager.onPause();
                    }
                    break;
                case 7: 
                    hideAssistViewIfReady(0L, EncryptedStrings.decryptString(new byte[]{}, 169));
                    if (appType == 0) {
                        featureManager.onPause();
                    }
                    break;
                }
            }
        });
        context.registerComponentCallbacks(new ComponentCallbacks()
        {
            
            public void onConfigurationChanged(Configuration paramAnonymousConfiguration)
            {
                if (!checkReady(false)) {
                    return;
                }
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ConfigurationChangedCommand());
            }
            
            public void onLowMemory() {}
        });
    }
    
    public void handleLoginRetry()
    {
        boolean bool;
        if (StateDispatcher.getInstance().getCurrentActivity() != null) {
            bool = true;
        } else {
            bool = false;
        }
        LOG.i(EncryptedStrings.decryptString(new byte[]{}, 10), EncryptedStrings.decryptString(new byte[]{}, 93) + bool);
        try
        {
            for (Map.Entry localEntry : pendingPayCallbacks.entrySet())
            {
                String str = (String)localEntry.getKey();
                VivoPayCallback localVivoPayCallback = (VivoPayCallback)localEntry.getValue();
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(str).build(), localVivoPayCallback);
            }
            pendingPayCallbacks.clear();
            AuthChannel localAuthChannel = accountManager.getChannel();
            if (((localAuthChannel instanceof PayActivityState)) && (bool) && (!((PayActivityState)localAuthChannel).isLocalMode()) && (loginRetryCount < 5))
            {
                loginRetryCount += 1;
                LOG.d(EncryptedStrings.decryptString(new byte[]{}, 83), StringDecoder.decode(new byte[] {}, 179));
                showAssistViewIfReady(StringDecoder.decode(new byte[] {}, 111));
            }
        }
        catch (Exception localException)
        {
            LOG.e(StringDecoder.decode(new byte[] {}, 165), StringDecoder.decode(new byte[] {}, 241) + localException);
        }
    }
    
    public void releaseContext()
    {
        context = null;
    }
    
    public static synchronized UnionManager getInstance()
    {
        if (instance == null) {
            instance = new UnionManager();
        }
        return instance;
    }
    
    private void showProgressDialog(final Activity paramActivity)
    {
        if ((paramActivity == null) || (paramActivity.isFinishing())) {
            return;
        }
        progressDialog = new ProgressDialog(paramActivity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(ResourceStrings.getString(EncryptedStrings.decryptString(new byte[]{}, 145)));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        handler.postDelayed(new Runnable()
        {
            
            public void run()
            {
                dismissProgressDialog(paramActivity);
                if ((accountManager != null) && (accountManager.getState() != 0)) {
                    Toast.makeText(context, ResourceStrings.getString(EncryptedStrings.decryptString(new byte[]{}, 73)), 0).show();
                }
            }
        }, 3000L);
    }
    
    private void dismissProgressDialog(Activity paramActivity)
    {
        if ((paramActivity == null) || (paramActivity.isFinishing())) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    
    public void refreshAssistView()
    {
        showAssistViewIfReady(EncryptedStrings.decryptString(new byte[] {}, 209));
    }
    
    public void playVibrate(final int paramInt)
    {
        runOnHandler(new Runnable()
        {
            
            public void run()
            {
                if (!isReady()) {
                    return;
                }
                if (!assistHelper.isVibrateSupported())
                {
                    LOG.w(StringDecoder.decode(new byte[] {}, 19), StringDecoder.decode(new byte[] {}, 6));
                    return;
                }
                GameVibrateCommand localGameVibrateCommand = new GameVibrateCommand();
                localGameVibrateCommand.setEffectID(paramInt);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localGameVibrateCommand);
            }
        });
    }
    
    public void cancelVibrate()
    {
        runOnHandler(new Runnable()
        {
            
            public void run()
            {
                if (!isReady()) {
                    return;
                }
                if (!assistHelper.isVibrateSupported()) {
                    LOG.w(StringDecoder.decode(new byte[] {}, 97), StringDecoder.decode(new byte[] {}, 165));
                    return;
                }
                CancelVibrateCommand localCancelVibrateCommand = new CancelVibrateCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localCancelVibrateCommand);
            }
        });
    }
    
    public void dispatchQueryResult(int paramInt)
    {
        if (queryCallback != null) {
            queryCallback.onResult(paramInt);
        }
    }
    
    public void registerMissOrderHandler(Context paramContext, MissOrderEventHandler paramMissOrderEventHandler)
    {
        if (assistHelper.isMissOrderSupported(paramContext))
        {
            if (context == null) {
                throw new RuntimeException(StringDecoder.decode(new byte[] {}, 254));
            }
            if (paramMissOrderEventHandler == null) {
                throw new RuntimeException(StringDecoder.decode(new byte[] {}, 140));
            }
            if (isReady())
            {
                pendingFlowType = -1;
                if (missOrderHandler == null) {
                    missOrderHandler = paramMissOrderEventHandler;
                }
                startMissOrderHandler();
            }
            else
            {
                pendingFlowType = 6;
                missOrderHandler = paramMissOrderEventHandler;
                LOG.i(EncryptedStrings.decryptString(new byte[]{}, 207), EncryptedStrings.decryptString(new byte[]{}, 185));
            }
        }
        else
        {
            PayReporter.reportEvent(context, StringDecoder.decode(new byte[] {}, 57), new String[0]);
            missOrderReady = false;
            LOG.e(StringDecoder.decode(new byte[] {}, 112), EncryptedStrings.decryptString(new byte[]{}, 244));
        }
    }
    
    public void reportMissOrders(final List<String> paramList)
    {
        if ((paramList == null) || (paramList.isEmpty()))
        {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 76), StringDecoder.decode(new byte[] {}, 196));
            return;
        }
        if (!missOrderReady)
        {
            LOG.e(StringDecoder.decode(new byte[] {}, 54), StringDecoder.decode(new byte[] {}, 199));
            return;
        }
        if (missOrderHelper == null) {
            throw new RuntimeException(EncryptedStrings.decryptString(new byte[]{}, 143));
        }
        runOnHandler(new Runnable()
        {
            
            public void run()
            {
                missOrderHelper.reportOrdersComplete(paramList);
            }
        });
        StringBuilder localStringBuilder = new StringBuilder();
        for (int i = 0; i < paramList.size(); i++)
        {
            localStringBuilder.append((String)paramList.get(i));
            if (i < paramList.size() - 1) {
                localStringBuilder.append(EncryptedStrings.decryptString(new byte[]{}, 57));
            }
        }
        boolean bool = missOrderHelper.removeOrders(paramList);
        if (!TextUtils.isEmpty(localStringBuilder.toString())) {
            PayReporter.reportEvent(context, EncryptedStrings.decryptString(new byte[]{}, 7), new String[] { bool ? StringDecoder.decode(new byte[] {}, 5) : EncryptedStrings.decryptString(new byte[]{}, 234), localStringBuilder.toString() });
        }
    }
    
    public void requestMissOrderCheck(String paramString)
    {
        if (!missOrderReady)
        {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 209), StringDecoder.decode(new byte[] {}, 241));
            return;
        }
        if (missOrderHelper == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[] {}, 50));
        }
        runOnHandler(new Runnable()
        {
            
            public void run()
            {
                missOrderHelper.checkOrders();
            }
        });
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[] {}, 201), new String[] { StringDecoder.decode(new byte[] {}, 129) });
    }
    
    public void onMissOrderMessage(String paramString)
    {
        MissOrderManager localMissOrderManager = missOrderHelper;
        if (localMissOrderManager != null) {
            localMissOrderManager.handleOrderMessage(paramString);
        }
    }
    
    public void onLoginCancel(String paramString)
    {
        LOG.i(StringDecoder.decode(new byte[] {}, 237), EncryptedStrings.decryptString(new byte[]{}, 73));
        onAccountLoginResult(1, null, -1);
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[] {}, 217), new String[] { StringDecoder.decode(new byte[] {}, 23), paramString });
    }
    
    public void requestLogout(int paramInt)
    {
        if ((appType == 0) || (appType == 2))
        {
            if (assistHelper != null) {
                assistHelper.reset();
            }
            return;
        }
        if (context == null) {
            return;
        }
        boolean bool;
        if (MessageCache.getInstance().lookupByPackage(context.getPackageName()) != null) {
            bool = true;
        } else {
            bool = false;
        }
        LOG.i(StringDecoder.decode(new byte[] {}, 172), StringDecoder.decode(new byte[] {}, 157) + paramInt + EncryptedStrings.decryptString(new byte[]{}, 109) + bool);
        int i = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[] {}, 253));
        if ((1500 <= i) || (bool))
        {
            ClientRequestLogoutCommand localClientRequestLogoutCommand = new ClientRequestLogoutCommand();
            localClientRequestLogoutCommand.setCommandParams(paramInt);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localClientRequestLogoutCommand);
        }
    }
    
    public AuthChannel getAccountState()
    {
        if (accountManager == null) {
            return null;
        }
        return accountManager.getChannel();
    }
    
    public void logout()
    {
        requestLogout(20002);
    }
    
    public void clearPayCallbackProxy()
    {
        payCallbackProxy = null;
    }
    
    public void clearQueryCallback()
    {
        queryCallback = null;
    }
    
    public boolean isSelfCheckEnabled()
    {
        return selfCheckEnabled;
    }
    
    public String getConfigValue()
    {
        return AbilityProvider.getInstance(context).getConfigValue();
    }
    
    public void jumpToLogin(final Activity paramActivity)
    {
        if (paramActivity == null) {
            return;
        }
        runOnHandler(new Runnable()
        {
            @Override
            public void run()
            {
                if (isReady())
                {
                    ChannelInfoManager.getInstance().refresh();
                    pendingFlowType = -1;
                    if (assistHelper.canLogin(paramActivity, appType))
                    {
                        HashMap localHashMap = new HashMap();
                        localHashMap.put(EncryptedStrings.decryptString(new byte[]{}, 90), String.valueOf(false));
                        localHashMap.put(EncryptedStrings.decryptString(new byte[]{}, 168), PayRecordStore.getInstance(context).getLastUid());
                        if (AbilityProvider.getInstance(paramActivity).getBoolean(paramActivity.getPackageName(), false))
                        {
                            LOG.i(StringDecoder.decode(new byte[] {}, 62), StringDecoder.decode(new byte[] {}, 204));
                            localHashMap.put(EncryptedStrings.decryptString(new byte[]{}, 99), String.valueOf(true));
                        }
                        PayReporter.reportEvent(context, StringDecoder.decode(new byte[] {}, 82), new String[0]);
                        JumpCommand localJumpCommand = new JumpCommand(paramActivity, 2, localHashMap);
                        CommandClient.getInstance().sendCommandToServer(paramActivity.getPackageName(), localJumpCommand);
                    }
                }
                else
                {
                    pendingFlowType = 0;
                    pendingActivity = paramActivity;
                    showProgressDialog(paramActivity);
                    LOG.i(EncryptedStrings.decryptString(new byte[]{}, 174),
                            EncryptedStrings.decryptString(new byte[]{}, 121));
                }
            }
        });
    }
    
    public void addAccountCallback(Activity paramActivity, final VivoAccountCallback paramVivoAccountCallback)
    {
        if (paramVivoAccountCallback == null) {
            return;
        }
        runOnHandler(new Runnable()
        {
            @Override
            public void run()
            {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet();
                }
                accountCallbacks.add(paramVivoAccountCallback);
            }
        });
    }
    
    public Activity getCurrentActivity()
    {
        return StateDispatcher.getInstance().getCurrentActivity();
    }
    
    public void startAccountFlow()
    {
        if (accountManager != null)
        {
            if (accountManager.getState() == 0)
            {
                LOG.d(StringDecoder.decode(new byte[] {}, 136), StringDecoder.decode(new byte[] {}, 60));
                return;
            }
            accountManager.connect();
        }
    }
    
    public void login(MessageInfo paramMessageInfo)
    {
        loginWithAccount(paramMessageInfo, false, StringDecoder.decode(new byte[] {}, 79));
    }
    
    public void loginWithAccount(MessageInfo paramMessageInfo, boolean paramBoolean, String paramString)
    {
        LOG.i(EncryptedStrings.decryptString(new byte[]{}, 25), StringDecoder.decode(new byte[] {}, 196) + paramBoolean);
        if (context == null) {
            return;
        }
        showAssistViewIfReady(StringDecoder.decode(new byte[] {}, 219));
        ClientLoginCommand localClientLoginCommand = new ClientLoginCommand();
        localClientLoginCommand.setCommandParams(PayRecordStore.getInstance(context).getLoginInfo(), paramBoolean);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localClientLoginCommand);
        if (!paramBoolean)
        {
            onAccountLoginResult(0, paramMessageInfo, -1);
            PayReporter.reportEvent(context, EncryptedStrings.decryptString(new byte[]{}, 97), new String[] { StringDecoder.decode(new byte[] {}, 175), paramString });
        }
    }
    
    private int getAppType()
    {
        return appType;
    }
    
    private boolean isReady()
    {
        return checkReady(true);
    }
    
    private boolean checkReady(boolean paramBoolean)
    {
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, 200));
        }
        final int i = accountManager.getState();
        if ((i != 2) && (i != 0))
        {
            if (paramBoolean) {
                Toast.makeText(context, ResourceStrings.getString(StringDecoder.decode(new byte[] {}, 75)), 0).show();
            }
            LOG.w(StringDecoder.decode(new byte[] {}, 33), StringDecoder.decode(new byte[] {}, 57) + i, new Throwable());
        }
        if (!isCurrentPackage(context)) {
            throw new IllegalArgumentException(EncryptedStrings.decryptString(new byte[]{}, 242));
        }
        if ((i != 0) && (i != 2) && (i != 1)) {
            runOnHandler(new Runnable()
            {
                @Override
                public void run()
                {
                    LOG.i(StringDecoder.decode(new byte[] {}, 229), StringDecoder.decode(new byte[] {}, 86) + i);
                    accountManager.connect();
                }
            });
        }
        return i == 0;
    }
    
    private void runOnHandler(Runnable paramRunnable)
    {
        if (handler != null) {
            handler.post(paramRunnable);
        }
    }
    
    public void setAssistViewSize(int paramInt1, int paramInt2)
    {
        if (assistViewSize == null) {
            assistViewSize = new int[2];
        }
        assistViewSize[0] = paramInt1;
        assistViewSize[1] = paramInt2;
        PayRecordStore.getInstance(context).saveAssistViewSize(paramInt1, paramInt2);
    }
    
    public void showAssistView()
    {
        showAssistViewIfReady(StringDecoder.decode(new byte[] {}, 19));
    }
    
    public void setAssistState(int paramInt, boolean paramBoolean)
    {
        assistHelper.updateState(paramInt, paramBoolean);
    }
    
    public void notifyMessageCount(int paramInt)
    {
        if (!secretaryReady)
        {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 182), StringDecoder.decode(new byte[] {}, 242));
            return;
        }
        secretaryHandler.onMessageCountChanged(paramInt);
    }
    
    public void notifySecretaryEnable(boolean paramBoolean, int paramInt)
    {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(paramBoolean, paramInt);
        }
    }
    
    public void reportRoleInfo(final VivoRoleInfo paramVivoRoleInfo)
    {
        if (context == null) {
            return;
        }
        runOnHandler(new Runnable()
        {
            @Override
            public void run()
            {
                if (isReady())
                {
                    RoleInfoReportCommand localRoleInfoReportCommand = new RoleInfoReportCommand();
                    localRoleInfoReportCommand.setCommandParams(paramVivoRoleInfo);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localRoleInfoReportCommand);
                }
            }
        });
    }
    
    private Map<String, String> buildPayParams(VivoPayInfo paramVivoPayInfo)
    {
        String str = null;
        if (appType == 1)
        {
            MessageInfo localMessageInfo = MessageCache.getInstance().lookupByPackage(packageName);
            if (localMessageInfo != null)
            {
                str = localMessageInfo.getMessageId();
                paramVivoPayInfo.setUid(localMessageInfo.getMessageId());
                paramVivoPayInfo.setExtUid(localMessageInfo.getMessageId());
                paramVivoPayInfo.setToken(localMessageInfo.getResolvedSummary());
            }
        }
        else if (appType == 2)
        {
            paramVivoPayInfo.setUid(paramVivoPayInfo.getExtUid());
        }
        else
        {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 148), StringDecoder.decode(new byte[] {}, 255));
        }
        Map localMap = paramVivoPayInfo.toMapParams();
        localMap.put(EncryptedStrings.decryptString(new byte[]{}, 37), str);
        return localMap;
    }
    
    private void logPayInfo(VivoPayInfo paramVivoPayInfo)
    {
        LOG.d(StringDecoder.decode(new byte[] {}, 108), EncryptedStrings.decryptString(new byte[]{}, 30) + paramVivoPayInfo);
    }
    
    public void showSecretaryWindow()
    {
        runOnHandler(new Runnable()
        {
            
            public void run()
            {
                if (!checkReady(false)) {
                    return;
                }
                if (!assistHelper.isSecretarySupported()) {
                    return;
                }
                ShowSecretaryCommand localShowSecretaryCommand = new ShowSecretaryCommand();
                CommandClient.getInstance().sendCommandToServer(packageName, localShowSecretaryCommand);
            }
        });
    }
    
    public void showCoolLight(final int paramInt)
    {
        runOnHandler(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isReady()) {
                    return;
                }
                if (!assistHelper.isCoolLightSupported())
                {
                    LOG.w(EncryptedStrings.decryptString(new byte[]{}, 192), EncryptedStrings.decryptString(new byte[]{}, 67));
                    return;
                }
                ShowCoolLightCommand localShowCoolLightCommand = new ShowCoolLightCommand();
                localShowCoolLightCommand.setLevel(paramInt);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localShowCoolLightCommand);
            }
        });
    }
    
    public void init(Context paramContext, String paramString, boolean paramBoolean, VivoConfigInfo paramVivoConfigInfo)
    {
        if (context != null)
        {
            LOG.w(StringDecoder.decode(new byte[] {}, 191), EncryptedStrings.decryptString(new byte[]{}, 227));
            return;
        }
        context = paramContext.getApplicationContext();
        sdkReady = true;
        PluginGate.getInstance().init(paramContext, paramString, paramVivoConfigInfo);
        selfCheckEnabled = paramVivoConfigInfo.isSelfCheck();
        appType = paramVivoConfigInfo.getAppType();
        packageName = context.getPackageName();
        LOG.i(StringDecoder.decode(new byte[] {}, 155), EncryptedStrings.decryptString(new byte[]{}, 205) + packageName);
        handler = new Handler(context.getMainLooper());
        featureManager = new FeatureManager(context, appType);
        registerPackageReceiver();
        assistHelper = new PayLauncher(context);
        accountManager = new AuthTask(context, paramString, appType);
        if (LaunchTracker.getInstance().isLaunched()) {
            accountManager.connect();
        }
        registerStateListeners();
    }
    
    public void initAndResume(int paramInt)
    {
        LOG.i(StringDecoder.decode(new byte[] {}, 193), StringDecoder.decode(new byte[] {}, 1) + paramInt + StringDecoder.decode(new byte[] {}, 59) + accountManager.getChannel() + EncryptedStrings.decryptString(new byte[]{}, 140) + queryAppType(context, context.getPackageName()) + EncryptedStrings.decryptString(new byte[]{}, 199) + "4771" + EncryptedStrings.decryptString(new byte[]{}, 161) + EncryptedStrings.decryptString(new byte[]{}, 29) + StringDecoder.decode(new byte[] {}, 232) + context.getPackageName());
        if (!LaunchTracker.getInstance().isLaunched())
        {
            LOG.i(StringDecoder.decode(new byte[] {}, 56), EncryptedStrings.decryptString(new byte[]{}, 239));
            LaunchTracker.getInstance().setPendingCode(paramInt);
            return;
        }
        if (paramInt != 0) {
            return;
        }
        if (context == null) {
            return;
        }
        MessageCache.getInstance().init(context);
        CommandClient.getInstance().init(context);
        CommandClient.getInstance().onInvokerChanged(accountManager.getChannel());
        ClientLaunchCommand localClientLaunchCommand = new ClientLaunchCommand();
        localClientLaunchCommand.setParams(ChannelInfoManager.getInstance().getChannelInfo(), Helpers.formatPackageVersion(context));
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localClientLaunchCommand);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
        MessageInfo localMessageInfo = MessageCache.getInstance().lookupByPackage(context.getPackageName());
        RestoreLoginStateCommand localRestoreLoginStateCommand;
        if (localMessageInfo != null)
        {
            LOG.d(EncryptedStrings.decryptString(new byte[]{}, 135), EncryptedStrings.decryptString(new byte[]{}, 165) + localMessageInfo.getMessageId());
            localRestoreLoginStateCommand = new RestoreLoginStateCommand();
            localRestoreLoginStateCommand.setCommandPrams(localMessageInfo);
            if (localMessageInfo.hasParentId())
            {
                Object localObject = MessageCache.getInstance().getEntry(localMessageInfo.getParentId());
                if (localObject != null)
                {
                    LOG.d(EncryptedStrings.decryptString(new byte[]{}, 157), EncryptedStrings.decryptString(new byte[]{}, 121) + ((MessageInfo)localObject).getMessageId());
                    localRestoreLoginStateCommand.addParentParam((MessageInfo)localObject);
                }
            }
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localRestoreLoginStateCommand);
        }
        assistHelper.onClientLaunch();
        PayReporter.reportInit(context);
        if ((appType == 0) || (appType == 1)) {
            featureManager.onLaunch();
        }
        if (shutdownHook == null) {
            shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable()
            {
                @Override
                public void run()
                {
                    LOG.i(EncryptedStrings.decryptString(new byte[]{}, 229), EncryptedStrings.decryptString(new byte[]{}, 35));
                    sendHideAssistView(packageName, 0L, EncryptedStrings.decryptString(new byte[]{}, 84));
                }
            });
        }
        try
        {
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        }
        catch (Exception localException)
        {
            LOG.e(StringDecoder.decode(new byte[] {}, 172), EncryptedStrings.decryptString(new byte[]{}, 158), localException);
        }
        showAssistViewIfReady(EncryptedStrings.decryptString(new byte[]{}, 76));
        if (pendingFlowType == 0)
        {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null) {
                jumpToLogin(pendingActivity);
            }
        }
        else if (pendingFlowType == 1)
        {
            dismissProgressDialog(pendingActivity);
            if ((pendingActivity != null) && (pendingPayInfo != null) && (pendingPayCallback != null))
            {
                startPay(pendingActivity, pendingPayInfo, pendingPayCallback);
                pendingActivity = null;
                pendingPayInfo = null;
                pendingPayCallback = null;
            }
        }
        else if (pendingFlowType == 2)
        {
            dismissProgressDialog(pendingActivity);
            if ((pendingActivity != null) && (pendingPayInfo != null) && (pendingPayCallback != null)) {
                startPayWithType(pendingActivity, pendingPayInfo, pendingPayCallback, pendingPayType);
            }
        }
        else if (pendingFlowType == 3)
        {
            dismissProgressDialog(pendingActivity);
            if ((pendingActivity != null) && (pendingRechargeInfo != null) && (pendingPayCallback != null)) {
                startRecharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
            }
        }
        else if (pendingFlowType == 4)
        {
            dismissProgressDialog(pendingActivity);
            if ((pendingActivity != null) && (pendingRegisterAppId != null)) {
                registerLogin(pendingActivity, pendingRegisterAppId, pendingRegisterKey, pendingRegisterCode, pendingRegisterInfo);
            }
        }
        else if (pendingFlowType == 5)
        {
            dismissProgressDialog(pendingActivity);
            if ((pendingActivity != null) && (pendingSignPayInfo != null) && (pendingSignPayCallback != null))
            {
                startSignPay(pendingActivity, pendingSignPayInfo, pendingSignPayCallback);
                pendingActivity = null;
                pendingSignPayInfo = null;
                pendingSignPayCallback = null;
            }
        }
        else if (pendingFlowType == 6)
        {
            startMissOrderHandler();
        }
    }
    
    public void startPay(final Activity paramActivity, final VivoPayInfo paramVivoPayInfo, final VivoPayCallback paramVivoPayCallback)
    {
        if (paramVivoPayInfo == null) {
            return;
        }
        if (paramActivity == null) {
            return;
        }
        if (appType == 2) {
            MessageCache.getInstance().setActivePackage(paramVivoPayInfo.getExtUid());
        }
        runOnHandler(new Runnable()
        {
            @Override
            public void run()
            {
                if (isReady())
                {
                    pendingFlowType = -1;
                    if ((paramVivoPayInfo.hasSecondNum()) && (!assistHelper.checkSecondNum(paramActivity))) {
                        return;
                    }
                    if (!assistHelper.canPay(paramActivity, paramVivoPayInfo, paramVivoPayCallback, appType)) {
                        return;
                    }
                    sendLaunchBroadcast();
                    pendingPayCallbacks.put(paramVivoPayInfo.getCallbackKey(), paramVivoPayCallback);
                    int str = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[] {}, 117));
                    JumpCommand localJumpCommand = null;
                    if (paramVivoPayInfo.isWithHoldPay())
                    {
                        localJumpCommand = new JumpCommand(paramActivity, 45, buildPayParams(paramVivoPayInfo));
                    }
                    else if ((!TextUtils.isEmpty(paramVivoPayInfo.getExtUid())) || (!TextUtils.isEmpty(paramVivoPayInfo.getAccessOpenid())))
                    {
                        if (str < 1500)
                        {
                            int i = 1;
                            if (appType != -1) {
                                i = appType;
                            }
                            AuthChannel localAuthChannel = accountManager.getChannel();
                            if ((localAuthChannel instanceof PayActivityState)) {
                                ((PayActivityState)localAuthChannel).setPayMode(i);
                            }
                        }
                        Map localMap = buildPayParams(paramVivoPayInfo);
                        localJumpCommand = new JumpCommand(paramActivity, 3, localMap);
                    }
                    else if (str < 1500)
                    {
                        paramVivoPayInfo.unitConvert();
                        AuthChannel localAuthChannel = accountManager.getChannel();
                        if ((localAuthChannel instanceof PayActivityState))
                        {
                            ((PayActivityState)localAuthChannel).setPayMode(0);
                            localJumpCommand = new JumpCommand(paramActivity, 27, paramVivoPayInfo.toMapParams());
                        }
                    }
                    else
                    {
                        localJumpCommand = new JumpCommand(paramActivity, 39, paramVivoPayInfo.toMapParams());
                    }
                    logPayInfo(paramVivoPayInfo);
                    CommandClient.getInstance().sendCommandToServer(paramActivity.getPackageName(), localJumpCommand);
                    PayReporter.reportPayInfo(paramActivity, paramVivoPayInfo);
                }
                else
                {
                    pendingFlowType = 1;
                    pendingActivity = paramActivity;
                    pendingPayInfo = paramVivoPayInfo;
                    pendingPayCallback = paramVivoPayCallback;
                    showProgressDialog(paramActivity);
                }
            }
        });
    }
    
    public void payWithHold(Activity paramActivity, VivoPayInfo paramVivoPayInfo, VivoPayCallback paramVivoPayCallback)
    {
        if ((paramVivoPayInfo != null) && (!TextUtils.isEmpty(paramVivoPayInfo.getCpAgreementNo())))
        {
            paramVivoPayInfo.setWithHoldPay(true);
            payWithPushBySdk(paramActivity, paramVivoPayInfo, paramVivoPayCallback);
        }
        else
        {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(paramVivoPayInfo), paramVivoPayCallback);
        }
    }
    
    public void payWithPayType(Activity paramActivity, VivoPayInfo paramVivoPayInfo, VivoPayCallback paramVivoPayCallback)
    {
        payWithPushBySdk(paramActivity, paramVivoPayInfo, paramVivoPayCallback);
    }
    
    public void payWithTypePushBySdk(Activity paramActivity, VivoPayInfo paramVivoPayInfo, VivoPayCallback paramVivoPayCallback, int paramInt)
    {
        if ((paramVivoPayInfo != null) && (!TextUtils.isEmpty(paramVivoPayInfo.getCpOrderNo())))
        {
            paramVivoPayInfo.setPushBySdk(true);
            startPayWithType(paramActivity, paramVivoPayInfo, paramVivoPayCallback, paramInt);
        }
        else
        {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(paramVivoPayInfo), paramVivoPayCallback);
        }
    }
    
    public void startPayWithType(final Activity paramActivity, final VivoPayInfo paramVivoPayInfo, final VivoPayCallback paramVivoPayCallback, final int paramInt)
    {
        if (paramVivoPayInfo == null) {
            return;
        }
        if (paramActivity == null) {
            return;
        }
        runOnHandler(new Runnable()
        {
            @Override
            public void run()
            {
                if (isReady())
                {
                    pendingFlowType = -1;
                    boolean bool = !TextUtils.isEmpty(paramVivoPayInfo.getExtUid());
                    if ((paramVivoPayInfo.hasSecondNum()) && (!assistHelper.checkSecondNum(paramActivity))) {
                        return;
                    }
                    if (!assistHelper.canPayWithType(paramActivity, paramVivoPayInfo, paramVivoPayCallback, paramInt, appType, bool)) {
                        return;
                    }
                    sendLaunchBroadcast();
                    pendingPayCallbacks.put(paramVivoPayInfo.getCallbackKey(), paramVivoPayCallback);
                    JumpCommand localJumpCommand = null;
                    if ((!TextUtils.isEmpty(paramVivoPayInfo.getExtUid())) || (!TextUtils.isEmpty(paramVivoPayInfo.getAccessOpenid())))
                    {
                        AuthChannel localAuthChannel = accountManager.getChannel();
                        Map localMap = buildPayParams(paramVivoPayInfo);
                        localMap.put(StringDecoder.decode(new byte[] {}, 116), String.valueOf(paramInt));
                        if ((localAuthChannel instanceof PayActivityState)) {
                            localJumpCommand = new JumpCommand(paramActivity, 40, localMap);
                        }
                    }
                    else if (Helpers.getAppVersionCode(context, EncryptedStrings.decryptString(new byte[]{}, 87)) < 1500)
                    {
                        paramVivoPayInfo.unitConvert();
                        Object localObject = paramVivoPayInfo.toMapParams();
                        ((Map)localObject).put(StringDecoder.decode(new byte[] {}, 137), String.valueOf(paramInt));
                        AuthChannel localAuthChannel = accountManager.getChannel();
                        if ((localAuthChannel instanceof PayActivityState))
                        {
                            ((PayActivityState)localAuthChannel).setPayMode(0);
                            localJumpCommand = new JumpCommand(paramActivity, 27, (Map)localObject);
                        }
                    }
                    else
                    {
                        Map localMap = paramVivoPayInfo.toMapParams();
                        localMap.put(EncryptedStrings.decryptString(new byte[]{}, 8), String.valueOf(paramInt));
                        localJumpCommand = new JumpCommand(paramActivity, 39, localMap);
                    }
                    logPayInfo(paramVivoPayInfo);
                    CommandClient.getInstance().sendCommandToServer(paramActivity.getPackageName(), localJumpCommand);
                    PayReporter.reportPayInfo(paramActivity, paramVivoPayInfo);
                }
                else
                {
                    pendingFlowType = 2;
                    pendingActivity = paramActivity;
                    pendingPayInfo = paramVivoPayInfo;
                    pendingPayCallback = paramVivoPayCallback;
                    pendingPayType = paramInt;
                    showProgressDialog(paramActivity);
                }
            }
        });
    }
    
    public void payWithPushBySdk(Activity paramActivity, VivoPayInfo paramVivoPayInfo, VivoPayCallback paramVivoPayCallback)
    {
        if ((paramVivoPayInfo != null) && (!TextUtils.isEmpty(paramVivoPayInfo.getCpOrderNo())))
        {
            paramVivoPayInfo.setPushBySdk(true);
            startPay(paramActivity, paramVivoPayInfo, paramVivoPayCallback);
        }
        else
        {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(paramVivoPayInfo), paramVivoPayCallback);
        }
    }
    
    public void startSignPay(final Activity paramActivity, final SignPayInfo paramSignPayInfo, final SignPayResultCallback paramSignPayResultCallback)
    {
        if (paramSignPayResultCallback == null) {
            return;
        }
        if (paramSignPayInfo == null)
        {
            paramSignPayResultCallback.onSignPayResult(-3, null);
            return;
        }
        if (paramActivity == null) {
            return;
        }
        runOnHandler(new Runnable()
        {
            
            public void run()
            {
                if (isReady())
                {
                    pendingFlowType = -1;
                    if (!paramSignPayInfo.check())
                    {
                        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 163), paramSignPayInfo.toString());
                        paramSignPayResultCallback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!assistHelper.canSignPay(paramActivity))
                    {
                        paramSignPayResultCallback.onSignPayResult(-1, null);
                        return;
                    }
                    pendingSignPayCallbacks.put(paramSignPayInfo.getCpAgreementNo(), paramSignPayResultCallback);
                    if (TextUtils.isEmpty(paramSignPayInfo.getUid()))
                    {
                        MessageInfo localMessageInfo = MessageCache.getInstance().lookupByPackage(packageName);
                        if (localMessageInfo != null) {
                            paramSignPayInfo.setUid(localMessageInfo.getMessageId());
                        }
                    }
                    JumpCommand localJumpCommand = new JumpCommand(paramActivity, 49, paramSignPayInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(paramActivity.getPackageName(), localJumpCommand);
                }
                else
                {
                    pendingFlowType = 5;
                    pendingActivity = paramActivity;
                    pendingSignPayInfo = paramSignPayInfo;
                    pendingSignPayCallback = paramSignPayResultCallback;
                    showProgressDialog(paramActivity);
                }
            }
        });
    }
    
    public void startRecharge(final Activity paramActivity, final VivoRechargeInfo paramVivoRechargeInfo, final VivoPayCallback paramVivoPayCallback)
    {
        if (paramActivity == null) {
            return;
        }
        runOnHandler(new Runnable()
        {
            
            public void run()
            {
                if (isReady())
                {
                    pendingFlowType = -1;
                    paramVivoRechargeInfo.setTransNo(String.valueOf(serialNumber++));
                    Map localMap = paramVivoRechargeInfo.toMapParams();
                    pendingPayCallbacks.put(paramVivoRechargeInfo.getTransNo(), paramVivoPayCallback);
                    localMap.put(StringDecoder.decode(new byte[] {}, 17), String.valueOf(true));
                    if (Helpers.getAppVersionCode(paramActivity, EncryptedStrings.decryptString(new byte[]{}, 4)) < 622)
                    {
                        String str = paramVivoRechargeInfo.getTransNo();
                        OrderResultInfo localOrderResultInfo = new OrderResultInfo.Builder().transNo(str).build();
                        notifyPayResult(-1, localOrderResultInfo, (VivoPayCallback)pendingPayCallbacks.get(str));
                        pendingPayCallbacks.remove(str);
                        return;
                    }
                    JumpCommand localJumpCommand = new JumpCommand(paramActivity, 13, localMap);
                    CommandClient.getInstance().sendCommandToServer(paramActivity.getPackageName(), localJumpCommand);
                }
                else
                {
                    pendingFlowType = 3;
                    pendingActivity = paramActivity;
                    pendingRechargeInfo = paramVivoRechargeInfo;
                    pendingPayCallback = paramVivoPayCallback;
                    showProgressDialog(paramActivity);
                }
            }
        });
    }
    
    public void registerLogin(Activity paramActivity, final String paramString1, final String paramString2, final String paramString3, final String paramString4)
    {
        if (context == null) {
            return;
        }
        if (isReady())
        {
            pendingFlowType = -1;
            final MessageInfo localMessageInfo = new MessageInfo();
            localMessageInfo.setMessageId(paramString1);
            localMessageInfo.setTicker(paramString2);
            localMessageInfo.setSummary(paramString3);
            localMessageInfo.setRegisterInfo(paramString4);
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageCache.getInstance().save(context.getPackageName(), localMessageInfo, null);
                    RegisterLoginCommand localRegisterLoginCommand = new RegisterLoginCommand();
                    localRegisterLoginCommand.setCommandParams(paramString1, paramString2, paramString3, paramString4);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localRegisterLoginCommand);
                }
            });
        }
        else
        {
            pendingFlowType = 4;
            showProgressDialog(paramActivity);
            pendingRegisterAppId = paramString1;
            pendingActivity = paramActivity;
            pendingRegisterKey = paramString2;
            pendingRegisterCode = paramString3;
            pendingRegisterInfo = paramString4;
        }
    }
    
    public void jumpTo(VivoConstants.JumpType paramJumpType)
    {
        if (paramJumpType == null)
        {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 110), StringDecoder.decode(new byte[] {}, 57));
            return;
        }
        if (context == null)
        {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 219), StringDecoder.decode(new byte[] {}, 206));
            return;
        }
        switch (paramJumpType)
        {
        case FORUM:
            jumpToForum();
            break;
        case SECRETARY:
            showSecretaryWindow();
            break;
        default:
            break;
        }
    }
    
    private void jumpToForum()
    {
        int i = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[] {}, 86));
        boolean bool = MessageCache.getInstance().lookupByPackage(packageName) != null;
        if ((bool) && (i >= 600))
        {
            if (i >= 1540)
            {
                JumpIndirectCommand localJumpIndirectCommand = new JumpIndirectCommand();
                localJumpIndirectCommand.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, localJumpIndirectCommand);
            }
            else
            {
                HashMap<String, String> localHashMap = new HashMap();
                localHashMap.put(StringDecoder.decode(new byte[] {}, 69), EncryptedStrings.decryptString(new byte[]{}, 94));
                localHashMap.put(StringDecoder.decode(new byte[] {}, 106), EncryptedStrings.decryptString(new byte[]{}, 12));
                String str = EncryptedStrings.decryptString(new byte[]{}, 124).replace(EncryptedStrings.decryptString(new byte[]{}, 187), packageName);
                JumpUtils.jumpTo(getCurrentActivity(), str, packageName, localHashMap);
            }
        }
        else if ((!bool) && (i >= 1500))
        {
            HashMap<String, String> localHashMap = new HashMap();
            localHashMap.put(EncryptedStrings.decryptString(new byte[]{}, 255), String.valueOf(true));
            JumpUtils.jumpTo(getCurrentActivity(), 2, packageName, localHashMap);
        }
        else
        {
            HashMap<String, String> localHashMap = new HashMap();
            localHashMap.put(StringDecoder.decode(new byte[] {}, 38), String.valueOf(26));
            localHashMap.put(StringDecoder.decode(new byte[] {}, 101), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getCurrentActivity(), EncryptedStrings.decryptString(new byte[]{}, 4), context.getPackageName(), localHashMap);
        }
    }
    
    public void exit(final Activity paramActivity, final VivoExitCallback paramVivoExitCallback)
    {
        if (paramActivity == null) {
            return;
        }
        runOnHandler(new Runnable()
        {
            
            public void run()
            {
                exitCallback = paramVivoExitCallback;
                AuthChannel localAuthChannel = accountManager.getChannel();
                if ((localAuthChannel instanceof PayActivityState))
                {
                    if (((PayActivityState)localAuthChannel).canExitDirectly())
                    {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    }
                    JumpCommand localJumpCommand = new JumpCommand(paramActivity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(paramActivity.getPackageName(), localJumpCommand);
                }
                else
                {
                    exitCallback.onExitConfirm();
                    exitCallback = null;
                }
            }
        });
    }
    
    public void onEvent(int paramInt)
    {
        LOG.i(EncryptedStrings.decryptString(new byte[]{}, 32), EncryptedStrings.decryptString(new byte[]{}, 211) + paramInt);
        if ((paramInt == 0) || (paramInt == 1)) {
            onAccountLoginResult(2, null, paramInt);
        } else if (assistHelper != null) {
            assistHelper.reset();
        }
        sendHideAssistView(context.getPackageName(), 0L, EncryptedStrings.decryptString(new byte[]{}, 14));
    }
    
    public void onPayResult(OrderResultInfo paramOrderResultInfo, boolean paramBoolean)
    {
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 73), StringDecoder.decode(new byte[] {}, 115) + paramOrderResultInfo.toString());
        String str;
        if (paramBoolean) {
            str = paramOrderResultInfo.getCpOrderNumber();
        } else {
            str = paramOrderResultInfo.getTransNo();
        }
        notifyPayResult(0, paramOrderResultInfo, (VivoPayCallback)pendingPayCallbacks.get(str));
        removePendingPayCallback(str);
    }
    
    public void onPayResultWithCode(OrderResultInfo paramOrderResultInfo, String paramString, boolean paramBoolean)
    {
        LOG.d(StringDecoder.decode(new byte[] {}, 67), StringDecoder.decode(new byte[] {}, 230) + paramOrderResultInfo.toString() + StringDecoder.decode(new byte[] {}, 36) + paramString);
        String str;
        if (paramBoolean) {
            str = paramOrderResultInfo.getCpOrderNumber();
        } else {
            str = paramOrderResultInfo.getTransNo();
        }
        VivoPayCallback localVivoPayCallback = (VivoPayCallback)pendingPayCallbacks.get(str);
        if (localVivoPayCallback != null)
        {
            int i = -100;
            try
            {
                if (!TextUtils.isEmpty(paramString)) {
                    i = Integer.valueOf(paramString).intValue();
                }
            }
            catch (NumberFormatException localNumberFormatException)
            {
                LOG.i(EncryptedStrings.decryptString(new byte[]{}, 129), localNumberFormatException.toString());
            }
            notifyPayResult(i, paramOrderResultInfo, localVivoPayCallback);
        }
        removePendingPayCallback(str);
    }
    
    public void onPayCancelled(OrderResultInfo paramOrderResultInfo, boolean paramBoolean1, boolean paramBoolean2)
    {
        LOG.d(StringDecoder.decode(new byte[] {}, 204), StringDecoder.decode(new byte[] {}, 100) + paramOrderResultInfo.toString() + EncryptedStrings.decryptString(new byte[]{}, 165) + paramBoolean1);
        String str;
        if (paramBoolean2) {
            str = paramOrderResultInfo.getCpOrderNumber();
        } else {
            str = paramOrderResultInfo.getTransNo();
        }
        notifyPayResult(-1, paramOrderResultInfo, (VivoPayCallback)pendingPayCallbacks.get(str));
        removePendingPayCallback(str);
    }
    
    public void notifyPayResult(int paramInt, OrderResultInfo paramOrderResultInfo, VivoPayCallback paramVivoPayCallback)
    {
        if ((paramOrderResultInfo == null) || (paramVivoPayCallback == null)) {
            return;
        }
        paramVivoPayCallback.onVivoPayResult(paramInt, paramOrderResultInfo);
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[] {}, 180), new String[] { null, String.valueOf(paramInt), paramOrderResultInfo.getTransNo() });
    }
    
    private void removePendingPayCallback(String paramString)
    {
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 5), EncryptedStrings.decryptString(new byte[]{}, 233) + paramString);
        pendingPayCallbacks.remove(paramString);
    }
    
    public void onSignPayResult(String paramString1, String paramString2, String paramString3)
    {
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 122), EncryptedStrings.decryptString(new byte[]{}, 144) + paramString1 + EncryptedStrings.decryptString(new byte[]{}, 138) + paramString2 + EncryptedStrings.decryptString(new byte[]{}, 246) + paramString3);
        if (TextUtils.isEmpty(paramString3)) {
            return;
        }
        int i = -100;
        try
        {
            if (!TextUtils.isEmpty(paramString1)) {
                i = Integer.valueOf(paramString1).intValue();
            }
        }
        catch (NumberFormatException localNumberFormatException)
        {
            LOG.i(StringDecoder.decode(new byte[] {}, 138), localNumberFormatException.toString());
        }
        SignPayResultCallback localSignPayResultCallback = (SignPayResultCallback)pendingSignPayCallbacks.remove(paramString3);
        if (localSignPayResultCallback != null) {
            localSignPayResultCallback.onSignPayResult(i, paramString2);
        }
    }
    
    public void callVivoUnion(final Context paramContext, final String paramString1, final String paramString2, final VivoCallback paramVivoCallback)
    {
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 146), StringDecoder.decode(new byte[] {}, 217) + paramString1);
        if (paramContext == null) {
            return;
        }
        runOnHandler(new Runnable()
        {
            @Override
            public void run()
            {
                if (isReady())
                {
                    if (Helpers.getAppVersionCode(paramContext, StringDecoder.decode(new byte[] {}, 241)) <= 640)
                    {
                        paramVivoCallback.onCallbackResult(paramString1, EncryptedStrings.decryptString(new byte[]{}, 87), "");
                        return;
                    }
                    callbacks.put(paramString1, paramVivoCallback);
                    VivoUnionCommand localVivoUnionCommand = new VivoUnionCommand();
                    localVivoUnionCommand.setCommandParams(paramString1, paramString2);
                    CommandClient.getInstance().sendCommandToServer(paramContext.getPackageName(), localVivoUnionCommand);
                }
            }
        });
    }
    
    public void onCallbackResult(String paramString1, String paramString2, String paramString3)
    {
        VivoCallback localVivoCallback = (VivoCallback)callbacks.get(paramString1);
        if (localVivoCallback != null) {
            localVivoCallback.onCallbackResult(paramString1, paramString2, paramString3);
        }
        callbacks.remove(paramString1);
    }
    
    public void onRealNameVerified(String paramString1, String paramString2)
    {
        LOG.d(StringDecoder.decode(new byte[] {}, 82), EncryptedStrings.decryptString(new byte[]{}, 158) + paramString1 + StringDecoder.decode(new byte[] {}, 169) + paramString2);
        if (realNameCallback == null) {
            return;
        }
        if (paramString2 != null)
        {
            if (Boolean.parseBoolean(paramString2)) {
                notifyRealNameStatus(1);
            } else {
                notifyRealNameStatus(2);
            }
        }
        else {
            notifyRealNameStatus(2);
        }
    }
    
    private void notifyRealNameStatus(int paramInt)
    {
        PayReporter.reportEvent(context, EncryptedStrings.decryptString(new byte[]{}, 99), new String[] { String.valueOf(paramInt) });
        realNameCallback.onRealNameStatus(paramInt);
        realNameCallback = null;
    }
    
    public void getRealNameInfo(final Activity paramActivity, final VivoRealNameInfoCallback paramVivoRealNameInfoCallback)
    {
        if (paramActivity == null) {
            return;
        }
        runOnHandler(new Runnable()
        {
            @Override
            public void run()
            {
                if (isReady())
                {
                    realNameInfoCallback = paramVivoRealNameInfoCallback;
                    int i = Helpers.getAppVersionCode(paramActivity, StringDecoder.decode(new byte[] {}, 27));
                    if ((i > 0) && (i < 640))
                    {
                        if (realNameInfoCallback != null)
                        {
                            realNameInfoCallback.onGetRealNameInfoFailed();
                            realNameInfoCallback = null;
                        }
                    }
                    else
                    {
                        GetRealNameInfoCommand localGetRealNameInfoCommand = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(paramActivity.getPackageName(), localGetRealNameInfoCommand);
                    }
                }
            }
        });
    }
    
    public void onRealNameInfoResult(boolean paramBoolean, int paramInt)
    {
        if (realNameInfoCallback != null)
        {
            if (paramInt == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(paramBoolean, paramInt);
            }
            realNameInfoCallback = null;
        }
    }
    
    public void requestCommunity(VivoCommunityCallback paramVivoCommunityCallback)
    {
        if (context == null) {
            return;
        }
        final VivoCommunityCallback localVivoCommunityCallback = paramVivoCommunityCallback;
        runOnHandler(new Runnable()
        {
            @Override
            public void run()
            {
                if (isReady())
                {
                    communityCallback = localVivoCommunityCallback;
                    AuthChannel localAuthChannel = accountManager.getChannel();
                    if (((localAuthChannel instanceof PayActivityState)) && (((PayActivityState)localAuthChannel).isLocalMode()))
                    {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                        return;
                    }
                    RequestCommunityCommand localRequestCommunityCommand = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localRequestCommunityCommand);
                }
            }
        });
    }
    
    public void onCommunityResult(boolean paramBoolean, String paramString1, String paramString2)
    {
        VivoCommunityCallback localVivoCommunityCallback = communityCallback;
        if (localVivoCommunityCallback != null)
        {
            localVivoCommunityCallback.onCommunityResult(paramBoolean, paramString1, paramString2);
            communityCallback = null;
        }
    }
    
    public void handleExitCancel(String paramString)
    {
        LOG.d(StringDecoder.decode(new byte[] {}, 121), StringDecoder.decode(new byte[] {}, 59) + paramString);
        if (exitCallback != null)
        {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }
    
    public void onServerMessage(String paramString) {}
    
    private void onAccountLoginResult(int paramInt1, MessageInfo paramMessageInfo, int paramInt2)
    {
        if (context != null)
        {
            SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean bool = false;
            if ((paramInt1 == 0) && (paramMessageInfo != null)) {
                bool = true;
            }
            localSharedPreferences.edit().putBoolean(StringDecoder.decode(new byte[] {}, 131), bool).commit();
            if (paramMessageInfo != null) {
                PayRecordStore.getInstance(context).saveLastUid(paramMessageInfo.getMessageId());
            }
        }
        if (accountCallbacks != null)
        {
            Iterator localIterator = accountCallbacks.iterator();
            while (localIterator.hasNext())
            {
                VivoAccountCallback localVivoAccountCallback = (VivoAccountCallback)localIterator.next();
                if (localVivoAccountCallback != null)
                {
                    LOG.d(StringDecoder.decode(new byte[] {}, 248), EncryptedStrings.decryptString(new byte[]{}, 143) + localVivoAccountCallback.toString());
                    if (paramInt1 == 0)
                    {
                        String str = paramMessageInfo.getResolvedSummary();
                        if (TextUtils.isEmpty(str))
                        {
                            LOG.i(StringDecoder.decode(new byte[] {}, 100), EncryptedStrings.decryptString(new byte[]{}, 167));
                            str = paramMessageInfo.getExtraData();
                        }
                        localVivoAccountCallback.onVivoAccountLogin(DataMasker.maskValue(paramMessageInfo.getResolvedTicker()), paramMessageInfo.getMessageId(), str);
                        PayManager.getInstance().onLogin(paramMessageInfo);
                    }
                    else if (paramInt1 == 2)
                    {
                        localVivoAccountCallback.onVivoAccountLogout(paramInt2);
                    }
                    else
                    {
                        localVivoAccountCallback.onVivoAccountLoginCancel();
                    }
                }
            }
        }
    }
    
    public static int queryAppType(Context paramContext, String paramString)
    {
        if (isCurrentPackage(paramContext)) {
            return getInstance().getAppType();
        }
        CommandServer localCommandServer = CommandServer.getInstance(paramContext);
        return localCommandServer.getAppType(paramString);
    }
    
    private static boolean isCurrentPackage(Context paramContext)
    {
        String str = getInstance().getPackageNameValue();
        return (!TextUtils.isEmpty(str)) && (str.equals(paramContext.getPackageName()));
    }
    
    private String getPackageNameValue()
    {
        return packageName;
    }
    
    private void showAssistViewIfReady(String paramString)
    {
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 102), EncryptedStrings.decryptString(new byte[]{}, 198));
        boolean bool1;
        if (MessageCache.getInstance().lookupByPackage(context.getPackageName()) != null) {
            bool1 = true;
        } else {
            bool1 = false;
        }
        boolean bool2;
        if (Helpers.getAppVersionCode(context, EncryptedStrings.decryptString(new byte[]{}, 28)) < 1500) {
            bool2 = true;
        } else {
            bool2 = false;
        }
        if ((bool1) || ((!bool2) && (sdkReady)))
        {
            if (StateDispatcher.getInstance().getState() == 4)
            {
                if (assistViewSize == null) {
                    assistViewSize = PayRecordStore.getInstance(context).getAssistViewSize();
                }
                Activity localActivity = getCurrentActivity();
                boolean bool3;
                if (localActivity != null) {
                    bool3 = Helpers.isFullScreen(localActivity);
                } else {
                    bool3 = true;
                }
                sendShowAssistView(context.getPackageName(), assistViewSize[0], assistViewSize[1], bool3, paramString);
            }
        }
        else {
            LOG.i(StringDecoder.decode(new byte[] {}, 102), StringDecoder.decode(new byte[] {}, 3) + bool1 + StringDecoder.decode(new byte[] {}, 46) + bool2 + StringDecoder.decode(new byte[] {}, 43) + sdkReady);
        }
    }
    
    private void hideAssistViewIfReady(long paramLong, String paramString)
    {
        LOG.d(StringDecoder.decode(new byte[] {}, 104), StringDecoder.decode(new byte[] {}, 137) + paramString);
        if (StateDispatcher.getInstance().getState() != 4) {
            sendHideAssistView(context.getPackageName(), paramLong, paramString);
        }
    }
    
    private void sendShowAssistView(String paramString, int paramInt1, int paramInt2, boolean paramBoolean, String paramString2)
    {
        if (!checkReady(false)) {
            return;
        }
        ShowAssitViewCommand localShowAssitViewCommand = new ShowAssitViewCommand();
        localShowAssitViewCommand.setCommandParams(paramInt1, paramInt2, paramBoolean, paramString2);
        CommandClient.getInstance().sendCommandToServer(paramString, localShowAssitViewCommand);
    }
    
    private void sendHideAssistView(String paramString1, long paramLong, String paramString2)
    {
        if (!checkReady(false)) {
            return;
        }
        HideAssitViewCommand localHideAssitViewCommand = new HideAssitViewCommand();
        localHideAssitViewCommand.setCommandParams(paramLong, paramString2);
        CommandClient.getInstance().sendCommandToServer(paramString1, localHideAssitViewCommand);
    }
    
    public void sendCommandWithProxy(BaseCommand paramBaseCommand, PayInfoListener paramPayInfoListener, String paramString)
    {
        payCallbackProxy = paramPayInfoListener;
        PluginAuthManager.getInstance().sendCommand(paramString, paramBaseCommand);
    }
    
    public void sendCommandWithCallback(BaseCommand paramBaseCommand, VerifyCallback paramVerifyCallback, String paramString)
    {
        queryCallback = paramVerifyCallback;
        PluginAuthManager.getInstance().sendCommand(paramString, paramBaseCommand);
    }
    
    public void dispatchPayInfo(VivoPayInfo paramVivoPayInfo)
    {
        PayInfoListener localPayInfoListener = payCallbackProxy;
        if (localPayInfoListener != null) {
            localPayInfoListener.onPayInfo(paramVivoPayInfo);
        }
    }
    
    public void setAssistConfig(boolean paramBoolean1, boolean paramBoolean2, int paramInt)
    {
        assistHelper.updateConfig(paramBoolean1, paramBoolean2, paramInt);
    }
    
    public void registerSecretaryHandler(Context paramContext, SecretaryHandler paramSecretaryHandler)
    {
        if (paramSecretaryHandler == null) {
            throw new RuntimeException(EncryptedStrings.decryptString(new byte[]{}, 201));
        }
        secretaryHandler = paramSecretaryHandler;
        if (!checkReady(false))
        {
            secretaryHandler.onSecretaryEnable(false, 1);
            return;
        }
        if (assistHelper.isSecretarySupported()) {
            registerSecretary();
        } else {
            secretaryHandler.onSecretaryEnable(false, 2);
        }
    }
    
    public void onVibrateStatus(int paramInt)
    {
        if (vibrateStatusCallback != null)
        {
            vibrateStatusCallback.onReceivedVibrateStatus(paramInt);
            vibrateStatusCallback = null;
        }
    }
    
    public void queryVibrateStatus(final VibrateStatusCallback paramVibrateStatusCallback)
    {
        runOnHandler(new Runnable()
        {
            @Override
            public void run()
            {
                vibrateStatusCallback = paramVibrateStatusCallback;
                if (!isReady())
                {
                    onVibrateStatus(1);
                    return;
                }
                if (!assistHelper.isVibrateSupported())
                {
                    onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand localQueryVibrateEnableStatusCommand = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), localQueryVibrateEnableStatusCommand);
            }
        });
    }
    
    public void handleExitConfirm(String paramString)
    {
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 219), EncryptedStrings.decryptString(new byte[]{}, 151) + paramString);
        if (exitCallback != null)
        {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (assistHelper != null) {
            assistHelper.reset();
        }
    }
}
