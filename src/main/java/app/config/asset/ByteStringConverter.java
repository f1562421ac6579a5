/*
 * Converts strings to and from HexCodec text using the platform default charset, and a failed
 * decode gives an empty string.
 */
package app.config.asset;

public final class ByteStringConverter {
	public static String toHex(String arg) {
		return HexCodec.encode(arg.getBytes());
	}

	public static String fromHex(String arg) {
		byte[] bytes = HexCodec.decode(arg);
		if (bytes != null) return new String(bytes);
		return "";
	}
}
