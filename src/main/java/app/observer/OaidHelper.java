/*
 * Static shortcuts that forward support checks and OAID lookups to the DeviceIdClient instance for
 * the given context.
 */
package app.observer;

import android.content.Context;

public class OaidHelper {

	public static boolean isSupported(Context context) {
		return DeviceIdClient.getInstance(context).checkSupport();
	}

	public static String getOaid(Context context) {
		return DeviceIdClient.getInstance(context)
				.fetchOaid();
	}
}
