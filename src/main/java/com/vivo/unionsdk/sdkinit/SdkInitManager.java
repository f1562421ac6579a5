/*
 * Holds the process-wide SDK state and coordinates start-up: init records the config and app type,
 * starts activity tracking, may install a default HTTPS hostname verifier, then asks
 * SdkClientLoader for the real client. Until then, callers can use a dynamic ISdkClient proxy that
 * turns calls into MethodInvokeTask objects on the shared SdkInitQueue. When ClientConnectCallback
 * gets the loaded client, it stores it on the manager and, through ThreadUtils.runOnUiThread,
 * initialises the queue with that client, the shared configMap and a callback that forwards to the
 * registered SdkInitCallback.
 */
package com.vivo.unionsdk.sdkinit;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.LaunchTracker;
import com.vivo.unionsdk.activity.lifecycle.ActivityTracker;
import com.vivo.unionsdk.init.MethodInvokeTask;
import com.vivo.unionsdk.init.SdkInitQueue;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.manifest.PluginBootstrap;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.hostverify.HostnameVerifierImpl;
import com.vivo.unionsdk.sync.DataSyncManager;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.display.cutout.util.text.AuxStringDecoder;
import app.display.cutout.util.text.StringDecoder;

public class SdkInitManager {
   /**
    * Method names whose proxied calls are first checked by DoubleCallInterceptor; filled in the
    * static block.
    */
   private static final Set<String> interceptedMethods = new HashSet<>();
   /**
    * Holds the intercepted names plus further ones; a proxied call to any of them first calls
    * MiitIds.getDeviceAvalidIds with the application context.
    */
   private static final Set<String> deviceIdMethods = new HashSet<>();
   /**
    * Client delivered to onClientLoaded; getClientClassLoader reports its loader, and while it is
    * null the proxy logs a warning on each call.
    */
   private ISdkClient sdkClient;
   /**
    * Set from clientLoader.getClient() when the load finishes and passed by loadClient to the
    * queue; it is a separate reference from sdkClient.
    */
   private ISdkClient boundClient;
   private SdkInitCallback initCallback;
   private Context appContext;
   /**
    * Defaults to 1 until init copies it from VivoConfigInfo; the proxy reads it when it
    * re-configures LaunchTracker.
    */
   private int appType;
   /**
    * Filled by VivoConfigInfo.appendToMap and putConfig, and passed as is to the init queue.
    */
   private final Map<String, String> configMap;
   private final SdkInitQueue statsHelper;
   /**
    * Created in the constructor so that init can register lifecycle tracking; collectActivityInfo
    * sets it to null, after which init no longer registers it.
    */
   private ActivityTracker activityCollector;
   /**
    * Used by the custom default verifier for any host not in the block list.
    */
   private final HostnameVerifier sslVerifier;
   private ISdkClient proxyClient;

   public static class SingletonHolder {
      private static final SdkInitManager instance = new SdkInitManager();

      public static SdkInitManager get() {
         return SdkInitManager.SingletonHolder.instance;
      }
   }

   private SdkInitManager() {
    this.appType = 1;
    this.sslVerifier = new HostnameVerifierImpl(false);
    this.configMap = new HashMap<>();
    this.statsHelper = new SdkInitQueue();
    this.activityCollector = new ActivityTracker();
   }

   public static SdkInitManager getInstance() {
      return SdkInitManager.SingletonHolder.get();
   }

   /**
    * Returns the loader of the loaded client's class, or this class's own loader before
    * onClientLoaded has run.
    */
   public ClassLoader getClientClassLoader() {
      return this.sdkClient == null ? SdkInitManager.class.getClassLoader() : this.sdkClient.getClass().getClassLoader();
   }

   /**
    * Sets the default verifier for HttpsURLConnection, so it applies to every later connection in
    * the app that uses the default, not only SDK traffic. Two config checks gate it: it returns
    * when one value equals a fixed constant, and when the package name is not contained in another
    * value.
    */
   private void installHostnameVerifier(final Context context) {
      try {
         if (TextUtils.equals(DataSyncManager.getInstance().getConfig(StringDecoder.decryptString(new byte[]{}, 127), AuxStringDecoder.decryptString(new byte[]{}, 199)), AuxStringDecoder.decryptString(new byte[]{}, 88))) {
            return;
         }

         if (!DataSyncManager.getInstance().getConfig(AuxStringDecoder.decryptString(new byte[]{}, 132), "").contains(context.getPackageName())) {
            return;
         }

         // Read once here; later config changes do not reach the verifier that is installed.
         final String networkConfig = DataSyncManager.getInstance().getConfig(StringDecoder.decryptString(new byte[]{}, 231), "");
         // Hosts listed in the config are rejected; all others go through the default verifier.
         HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
               // Matching uses String.contains, so any hostname that occurs inside the config
               // string is rejected; for example, with "a.com,b.com" both "a.com" and "b.co" fail.
               if (!TextUtils.isEmpty(networkConfig) && networkConfig.contains(hostname)) {
                  LOG.e(AuxStringDecoder.decryptString(new byte[]{}, 9), AuxStringDecoder.decryptString(new byte[]{}, 57));
                  return false;
               } else {
                  try {
                     return SdkInitManager.this.sslVerifier.verify(hostname, session);
                  } catch (Exception verifyError) {
                     return !TextUtils.isEmpty(hostname) && session != null ? hostname.equals(session.getPeerHost()) : false;
                  }
               }
            }
         });
      } catch (Exception installError) {
         LOG.e(StringDecoder.decryptString(new byte[]{}, 58), StringDecoder.decryptString(new byte[]{}, 12), installError);
      }

   }

   /**
    * DataSyncManager is initialised before installHostnameVerifier reads its config, and configMap
    * and appType are set before the load callback uses them. The proxy is created here if it is
    * not yet present.
    */
   public void init(Context context, String clientVer, VivoConfigInfo configInfo) {
      PluginBootstrap.verifyClientInterfaces();
      DataSyncManager.getInstance().init(context);
      StabilityReporter.InitStat initStat = new StabilityReporter.InitStat();
      long startTime = System.currentTimeMillis();
      this.appContext = context.getApplicationContext();
      StabilityMonitor.getInstance().init(context);
      if (this.activityCollector != null) {
         this.activityCollector.registerLifecycle(context);
      }

      configInfo.appendToMap(this.configMap);
      this.appType = configInfo.getAppType();
      LaunchTracker.getInstance().configure(configInfo.isPassPrivacy(), configInfo.getAppType());
      this.getProxyClient();
      this.installHostnameVerifier(context);
      SdkClientLoader clientLoader = new SdkClientLoader();
      // The callback captures startTime and initStat, so its durations count from the start of
      // init.
      clientLoader.loadClient(context, new ClientConnectCallback(this, clientLoader, initStat, startTime, context, clientVer, configInfo), configInfo.getAppType());
      // Measured when loadClient returns, independently of when onClientLoaded runs.
      initStat.totalMillis = System.currentTimeMillis() - startTime;
   }

   public void setInitCallback(SdkInitCallback initCallback) {
      this.initCallback = initCallback;
   }

   /**
    * Created on the first call and reused after that.
    */
   public ISdkClient getProxyClient() {
      if (this.proxyClient == null) {
         this.proxyClient = this.createProxyClient();
      }

      return this.proxyClient;
   }

   public void putConfig(String key, String value) {
      this.configMap.put(key, value);
   }

   /**
    * Initialises the queue with boundClient, which stays null until onClientLoaded has run. The
    * callback passed here only logs, and configInfo's own init callback is forwarded too.
    */
   public void loadClient(Context context, String clientVer, VivoConfigInfo configInfo) {
      configInfo.appendToMap(this.configMap);
      this.statsHelper.init(this.boundClient, context, clientVer, this.configMap, new SdkInitCallback() {
         @Override
         public void onInitFinished() {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 53), AuxStringDecoder.decryptString(new byte[]{}, 166));
         }
      }, configInfo.getInitCallback());
   }

   /**
    * Builds a four-entry parameter map. The last value is one of two constants, chosen by whether
    * reportData equals a fixed constant.
    */
   public void sendReport(Context context, String reportData, String extraData) {
      Map<String, String> params = new HashMap<>();
      params.put(AuxStringDecoder.decryptString(new byte[]{}, 230), AuxStringDecoder.decryptString(new byte[]{}, 64));
      params.put(StringDecoder.decryptString(new byte[]{}, 184), reportData);
      params.put(AuxStringDecoder.decryptString(new byte[]{}, 117), extraData);
      params.put(AuxStringDecoder.decryptString(new byte[]{}, 62), TextUtils.equals(AuxStringDecoder.decryptString(new byte[]{}, 86), reportData) ? StringDecoder.decryptString(new byte[]{}, 224) : StringDecoder.decryptString(new byte[]{}, 132));
      PayReporter.reportWithDeviceInfo(params, context);
   }

   /**
    * Works once: the first call unregisters lifecycle tracking, returns the collected activities
    * and drops the tracker; later calls return an empty SparseArray.
    */
   public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
      if (this.activityCollector == null) {
         return new SparseArray<>();
      } else {
         this.activityCollector.unregisterLifecycle(context);
         SparseArray<ActivityInfo> infos = this.activityCollector.getActivities();
         this.activityCollector = null;
         return infos;
      }
   }

    // Every call on the returned client is queued as a task for the init queue.
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // For intercepted names, DoubleCallInterceptor decides from the full generic
                // signature whether the call is dropped; a dropped call returns null without being
                // queued.
                if (interceptedMethods.contains(method.getName())) {
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        LOG.e(StringDecoder.decryptString(new byte[]{}, 143),
                                StringDecoder.decryptString(new byte[]{}, 210) + method.toGenericString());
                        return null;
                    }
                }

                LOG.d(StringDecoder.decryptString(new byte[]{}, 247),
                        StringDecoder.decryptString(new byte[]{}, 66) + method.toGenericString() + AuxStringDecoder.decryptString(new byte[]{}, 187) + Helpers.isDynamicEnv());

                // One specific method name re-configures LaunchTracker with the privacy flag set
                // to true and the current appType.
                if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 247), method.getName())) {
                    LaunchTracker.getInstance().configure(true, appType);
                }

                if (deviceIdMethods.contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(appContext);
                }

                // Every call that is not dropped is queued with its Method and arguments, whether
                // or not the real client has loaded.
                MethodInvokeTask task = new MethodInvokeTask(method, args);
                statsHelper.enqueue(task);

                if (sdkClient == null) {
                    LOG.w(StringDecoder.decryptString(new byte[]{}, 177),
                            StringDecoder.decryptString(new byte[]{}, 205) + method.toGenericString());
                }

                // Returns null on every path, so callers of the proxy never receive a result.
                return null;
            }
        };
        // Defined in this class's loader and implements only ISdkClient.
        ISdkClient client = (ISdkClient) Proxy.newProxyInstance(SdkInitManager.class.getClassLoader(), new Class[]{ISdkClient.class}, handler);
        return client;
    }

   // Receives the loaded client, records timings and finishes initialisation on the UI thread.
   static class ClientConnectCallback implements SdkClientLoader.ClientLoadCallback {
      private final SdkInitManager owner;
      private final SdkClientLoader clientLoader;
      /**
       * Shared with init, which writes totalMillis; this callback fills loadMillis and
       * callbackMillis.
       */
      private final StabilityReporter.InitStat initStat;
      private final long startTime;
      private final Context context;
      private final String clientVer;
      private final VivoConfigInfo configInfo;

      ClientConnectCallback(SdkInitManager owner, SdkClientLoader clientLoader, StabilityReporter.InitStat initStat,
            long startTime, Context context, String clientVer, VivoConfigInfo configInfo) {
         this.owner = owner;
         this.clientLoader = clientLoader;
         this.initStat = initStat;
         this.startTime = startTime;
         this.context = context;
         this.clientVer = clientVer;
         this.configInfo = configInfo;
      }

      @Override
      public void onClientLoaded(ISdkClient client, int loadCode) {
         LOG.d(StringDecoder.decryptString(new byte[]{}, 174),
               StringDecoder.decryptString(new byte[]{}, 34) + client.getClass().getClassLoader());
         // Both client references are stored before anything else, so getClientClassLoader and
         // loadClient see the loaded client from here on.
         owner.sdkClient = client;
         owner.boundClient = clientLoader.getClient();
         // Counts from the start of init to this point; for example, a start at 1000 and arrival
         // at 1350 give 350.
         initStat.loadMillis = System.currentTimeMillis() - startTime;
         final long callbackStart = System.currentTimeMillis();
         // Reported here, before onInitFinished sets callbackMillis.
         StabilityReporter.report(context, loadCode, initStat);
         final SdkInitCallback initFinished = new SdkInitCallback() {
            @Override
            public void onInitFinished() {
               // initCallback is read only when init finishes, so a callback set any time before
               // then is still notified.
               if (owner.initCallback != null) {
                  owner.initCallback.onInitFinished();
               }
               initStat.callbackMillis = System.currentTimeMillis() - callbackStart;
               LOG.d(StringDecoder.decryptString(new byte[]{}, 207),
                     AuxStringDecoder.decryptString(new byte[]{}, 253) + String.valueOf(initStat));
            }
         };
         ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Passes the client handed to this callback, not boundClient, along with the shared
               // configMap.
               owner.statsHelper.init(client, context, clientVer, owner.configMap,
                     initFinished, configInfo.getInitCallback());
            }
         });
      }
   }

    static {
        // Fills both sets when the class loads. deviceIdMethods copies the three intercepted names
        // and adds three more, so it holds at most six entries.
        interceptedMethods.add(StringDecoder.decryptString(new byte[]{}, 95));
        interceptedMethods.add(StringDecoder.decryptString(new byte[]{}, 224));
        interceptedMethods.add(StringDecoder.decryptString(new byte[]{}, 164));
        deviceIdMethods.addAll(interceptedMethods);
        deviceIdMethods.add(AuxStringDecoder.decryptString(new byte[]{}, 222));
        deviceIdMethods.add(StringDecoder.decryptString(new byte[]{}, 170));
        deviceIdMethods.add(StringDecoder.decryptString(new byte[]{}, 115));
    }
}
