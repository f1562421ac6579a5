/*
 * Default cutout provider for older devices that vendor-specific subclasses extend. Here
 * isSupported is always false. getCutoutRect looks up a dimension resource by decoded name and
 * passes its pixel size to getRotatedRect, which places it on one edge of a Rect according to the
 * display rotation. Callers check isSupported before asking for the rect.
 */
package app.ads.manager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.WindowManager
import app.display.cutout.util.EncryptedStrings
import app.display.cutout.util.StringDecoder.decodeString
import java.lang.reflect.InvocationTargetException

open class NotchProviderBase {

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getCutoutRect(context: Context): Rect {
        val resourceId = context.resources.getIdentifier(
            decodeString(byteArrayOf(), 174),
            EncryptedStrings.decryptString(byteArrayOf(), 33),
            decodeString(byteArrayOf(), 206)
        )
        var offset = 0
        // getIdentifier returns 0 when no such resource exists, so the offset stays 0 and the
        // result is an all-zero rect.
        if (resourceId > 0.toByte()) {
            offset = context.resources.getDimensionPixelOffset(resourceId)
        }
        return getRotatedRect(context, offset)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun isSupported(context: Context): Boolean {
        return false
    }

    // Places the cutout size on the edge it occupies for the current display rotation.
    fun getRotatedRect(context: Context, offset: Int): Rect {
        // Without a window manager service, this throws NullPointerException instead of returning
        // a rect.
        val windowManager = context.getSystemService(
            EncryptedStrings.decryptString(byteArrayOf(), 249)
        ) as WindowManager?
            ?: throw NullPointerException(decodeString(byteArrayOf(), 42))
        // Rotation 0 puts the offset in top, 1 in left and 3 in right. Rotation 2 gives all zeros.
        // For example, offset 80 at rotation 1 yields Rect(80, 0, 0, 0).
        return when (windowManager.defaultDisplay.rotation) {
            0 -> Rect(0, offset, 0, 0)
            1 -> Rect(offset, 0, 0, 0)
            3 -> Rect(0, 0, offset, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }
}
