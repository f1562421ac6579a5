/*
 * Detects a display cutout through a class loaded by name with the context's class loader, calling
 * its no-argument methods by reflection with the class itself as receiver. isSupported returns one
 * boolean method's answer. getCutoutRect reads a notch flag and an int array, takes element 1 as
 * the top inset and passes it to getRotatedRect.
 */
package app.ads.manager

import android.content.Context
import android.graphics.Rect
import app.display.cutout.util.EncryptedStrings
import app.display.cutout.util.StringDecoder
import java.lang.reflect.InvocationTargetException

class NotchRectProvider : NotchProviderBase() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isSupported(context: Context): Boolean {
        return hasFeature(context)
    }

    override fun getCutoutRect(context: Context): Rect {
        // Stays 0 when no notch is reported or when any reflection step throws.
        var top = 0

        // The broad catch also absorbs a failed cast or an array shorter than two elements,
        // logging it and keeping top at 0.
        try {
            val loadClass = context.classLoader.loadClass(EncryptedStrings.decryptString(byteArrayOf(), 54))
            val hasNotch = loadClass.getMethod(StringDecoder.decrypt(byteArrayOf(), 109)).invoke(loadClass) as Boolean

            val rect = loadClass.getMethod(StringDecoder.decrypt(byteArrayOf(), 147)).invoke(loadClass) as IntArray

            // Element 1 of the returned array is taken as the top offset when a notch is reported
            if (hasNotch) {
                // For example, an array whose element 1 is 80 gives top 80.
                top = rect[1].toString().toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return getRotatedRect(context, top)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasFeature(context: Context): Boolean {
        val loadClass: Class<*>
        try {
            loadClass = context.classLoader.loadClass(StringDecoder.decrypt(byteArrayOf(), 233))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
        try {
            // A missing method returns false, while access and invocation errors propagate to the
            // caller.
            return loadClass.getMethod(StringDecoder.decrypt(byteArrayOf(), 59)).invoke(loadClass) as Boolean
        } catch (e2: ClassNotFoundException) {
            e2.printStackTrace()
        } catch (e2: NoSuchMethodException) {
            e2.printStackTrace()
        }
        return false
    }
}
