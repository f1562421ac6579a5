package app.display.cutout.util

import app.display.cutout.util.codec.Base64Decoder

object EncryptedStrings {
    @JvmStatic
    fun decryptString(src: ByteArray, key: Int): String {
        return StringDecoder.decrypt(Base64Decoder.decode(src, 0), key)
    }
}
