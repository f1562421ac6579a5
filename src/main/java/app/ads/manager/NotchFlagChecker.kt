/*
 * Asks a class, found by reflection under a decrypted name, whether a display cutout is present by
 * calling its static int-to-boolean method with two different flag values. It reports true if
 * either call answers true.
 */
package app.ads.manager

import android.annotation.SuppressLint
import android.content.Context
import app.display.cutout.util.EncryptedStrings
import java.lang.reflect.InvocationTargetException

class NotchFlagChecker : NotchProviderBase() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isSupported(context: Context): Boolean {
        // Kotlin's or does not short-circuit, so both flag checks always run even when the first
        // returns true.
        return checkFlag(32) or checkFlag(8)
    }

    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkFlag(i: Int): Boolean {
        val loadClass: Class<*>
        try {
            loadClass = Class.forName(EncryptedStrings.decryptString(byteArrayOf(), 46))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
        try {
            // A missing class or method yields false, while IllegalAccessException and
            // InvocationTargetException propagate to the caller.
            return loadClass.getMethod(EncryptedStrings.decryptString(byteArrayOf(), 218), *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)).invoke(loadClass, i) as Boolean
        } catch (e2: ClassNotFoundException) {
            e2.printStackTrace()
        } catch (e2: NoSuchMethodException) {
            e2.printStackTrace()
        }
        return false
    }
}
