package crash;

import com.uc.crashsdk.export.ICrashClient;

/**
 * The app's client of the crash SDK (registered by AnalyticsReporter); it takes none of the SDK's callbacks.
 */
public class CrashClientImpl implements ICrashClient {
}
