/*
 * Reports cutout support only when the package manager lists a system feature whose name is
 * decrypted at runtime.
 */
package app.ads.manager

import android.content.Context
import app.display.cutout.util.EncryptedStrings

class HttpResponse : NotchProviderBase() {

    override fun isSupported(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(
            EncryptedStrings.decryptString(byteArrayOf(), 120)
        )
    }
}
