package app.observer;

import android.content.Context;

/**
 * Reads the device's OAID from the system's identity provider (ProviderIdReader: type 0 the OAID, type 4 its
 * status) and keeps it until the provider tells of a change.
 */
public class DeviceIdClient implements ContentListener {

    private static DeviceIdClient instance;

    private final ProviderIdReader reader;
    public String oaid;

    private DeviceIdClient(Context context) {
        reader = new ProviderIdReader(context);
    }

    public static synchronized DeviceIdClient getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdClient(context.getApplicationContext());
        }
        return instance;
    }

    /** Supported when the provider answers for the OAID's status. */
    public boolean checkSupport() {
        return reader.queryValue(4, null) != null;
    }

    public String fetchOaid() {
        if (oaid == null) {
            oaid = reader.queryValue(0, null);
        }
        return oaid;
    }

    @Override
    public void notifyChanged(int type, String key) {
        if (type == 0) {
            oaid = null;
        }
    }
}
