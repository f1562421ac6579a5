package sdk.api.account.callback.listener.auth;

/**
 * The SDK feature service (SdkFeatureImpl), registered in com.welnofen.ProviderRegistry.
 */
public interface StateToggle {
    void initSdk();

    void finishSdk();

    void setDebugMode(boolean enabled);
}
