/*
 * Base64-decodes the source bytes with flag 0 and passes the raw bytes and key to
 * StringDecoder.decrypt. The five other functions delegate to decryptString with the same
 * arguments, and @JvmStatic lets Java call each one as a static method.
 */
package app.display.cutout.util

import app.display.cutout.util.codec.Base64Decoder

object EncryptedStrings {
    @JvmStatic
    fun decryptString(src: ByteArray, key: Int): String {
        return StringDecoder.decrypt(Base64Decoder.decode(src, 0), key)
    }

    @JvmStatic
    fun decode(src: ByteArray, key: Int): String = decryptString(src, key)

    @JvmStatic
    fun decrypt(src: ByteArray, key: Int): String = decryptString(src, key)

    @JvmStatic
    fun getDecryptedString(src: ByteArray, key: Int): String = decryptString(src, key)

    @JvmStatic
    fun init(src: ByteArray, key: Int): String = decryptString(src, key)

    @JvmStatic
    fun pageUrl(src: ByteArray, key: Int): String = decryptString(src, key)
}
