/*
 * Works out whether an activity's display has a cutout and what content area remains after
 * insetting around it. On API 28 and above it reads the platform DisplayCutout from the decor
 * view's root window insets. On API 26–27 it falls back to a NotchProviderBase chosen by device
 * brand, and below that no cutout is reported. getDisplayCutout throws NullPointerException while
 * the decor view has no root window insets, so calls need an attached window.
 */
package app.ads.manager

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.display.cutout.util.EncryptedStrings
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object StringDecoder {

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasNotch(activity: Activity): Boolean {
        // Above O_MR1 means API 28 or later, where a null cutout means there is no notch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return getDisplayCutout(activity) != null
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getProvider().isSupported(activity)
        }
        return false
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getContentRect(activity: Activity): Rect {
        val windowVisibleFrame = getWindowVisibleFrame(activity)
        val safeRect = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            getSafeInsetRect(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getCutoutRectCompat(activity)
        } else {
            Rect(0, 0, 0, 0)
        }

        // Each edge moves inward by its inset. For example, frame (0, 0, 1080, 2280) with top
        // inset 80 becomes (0, 80, 1080, 2280).
        windowVisibleFrame.left += safeRect.left
        windowVisibleFrame.top += safeRect.top
        windowVisibleFrame.right -= safeRect.right
        windowVisibleFrame.bottom -= safeRect.bottom
        return windowVisibleFrame
    }

    fun getWindowVisibleFrame(activity: Activity): Rect {
        val visibleRect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleRect)
        return visibleRect
    }

    // Picks a vendor-specific provider by the device brand.
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun getProvider(): NotchProviderBase {
        // Locale.ROOT keeps the upper-casing independent of the device language. Unmatched brands
        // get the base provider, which never reports support.
        when (getBrand().uppercase(Locale.ROOT)) {
            app.display.cutout.util.StringDecoder.decodeString(byteArrayOf(), 51) -> return HttpResponse()
            app.display.cutout.util.StringDecoder.decodeString(byteArrayOf(), 129) -> return ContextResolver()
            EncryptedStrings.decryptString(byteArrayOf(), 81) -> return NotchFlagChecker()
            app.display.cutout.util.StringDecoder.decodeString(byteArrayOf(), 154) -> return NotchRectProvider()
        }
        return NotchProviderBase()
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getCutoutRectCompat(activity: Activity): Rect {
        val provider: NotchProviderBase = getProvider()
        // Unsupported providers return an empty rect, so getContentRect leaves the frame
        // unchanged.
        return if (provider.isSupported(activity)) {
            provider.getCutoutRect(activity)
        } else Rect()
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    fun getSafeInsetRect(activity: Activity): Rect {
        val displayCutout: DisplayCutout? = getDisplayCutout(activity)
        // With no cutout, all insets are zero.
        return if (displayCutout == null) {
            Rect()
        } else Rect(
            displayCutout.safeInsetLeft,
            displayCutout.safeInsetTop,
            displayCutout.safeInsetRight,
            displayCutout.safeInsetBottom
        )
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val rootWindowInsets = activity.window.decorView.rootWindowInsets
            ?: throw NullPointerException(app.display.cutout.util.StringDecoder.decodeString(byteArrayOf(), 235))
        return rootWindowInsets.displayCutout
    }
}
