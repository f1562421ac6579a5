/*
 * Decides whether this device has a cutout by calling a static method reflectively and comparing
 * its answer with an expected string. It then sizes the cutout from a dimension resource, and
 * falls back to the base provider's rectangle when that resource is missing or zero.
 */
package app.ads.manager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.display.cutout.util.EncryptedStrings
import app.display.cutout.util.StringDecoder

class ContextResolver : NotchProviderBase() {

    /**
     * Fully qualified class name that reflectLookup loads; it is decoded once, when each instance
     * is constructed.
     */
    val className: String = EncryptedStrings.decryptString(
        byteArrayOf(), 0x79
    )


    override fun isSupported(context: Context): Boolean {
        // True only when the looked-up value equals the expected string; a failed lookup returns
        // the decoded default, which then takes part in the same comparison.
        return reflectLookup(
            EncryptedStrings.decryptString(
                byteArrayOf(), 0xC6
            ), StringDecoder.decrypt(
                byteArrayOf(), 0xA8
            )
        ) == EncryptedStrings.decryptString(
            byteArrayOf(), 0x48
        )
    }

    override fun getCutoutRect(context: Context): Rect {
        val leftResId = context.resources.getIdentifier(
            StringDecoder.decrypt(
                byteArrayOf(), 0xBC
            ), StringDecoder.decrypt(
                byteArrayOf(), 0xBA
            ), EncryptedStrings.decryptString(
                byteArrayOf(), 0xE9
            )
        )
        // getIdentifier returns 0 when no such resource exists, so leftSize is 0 both for a
        // missing resource and for one defined as zero.
        val leftSize = if (leftResId > 0) context.resources.getDimensionPixelSize(leftResId) else 0

        if (leftSize == 0) {
            return super.getCutoutRect(context)
        }
        return getRotatedRect(context, leftSize)
    }


    /**
     * Calls a static (String, String) -> String method of [className] by reflection.
     *
     * @param _defaultValue the value returned when the lookup fails
     * @return the looked-up value, or the default value
     */
    @SuppressLint("PrivateApi")
    fun reflectLookup(name: String, _defaultValue: String): String {
        var defaultValue: String = _defaultValue
        try {
            val cls = Class.forName(className)
            val getMethod = cls.getMethod(
                EncryptedStrings.decryptString(
                    byteArrayOf(), 0xDF
                ), String::class.java, String::class.java
            )
            // The receiver is ignored for a static method; a null result fails the String cast and
            // is caught below, so the default is kept.
            defaultValue = getMethod.invoke(
                cls, name, defaultValue
            ) as String
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (ignore: Throwable) {
        }
        return defaultValue
    }
}
