/*
 * Hashes strings with MessageDigest and turns the digest bytes into text. digestWithTable maps
 * each byte's two four-bit halves through the sixteen-entry digitStrings table, which the static
 * initializer builds once; hexDigest formats bytes with Integer.toHexString. Both look up their
 * algorithm name through EncryptedStrings on each call.
 */
package app.config.asset;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

import java.security.MessageDigest;

public final class HashHelper {
	/**
	 * Shifts negative bytes into 0 to 255, then splits them into high and low halves; for example,
	 * byte -56 becomes 200, giving indexes 12 and 8.
	 */
	public static String byteToDigits(final byte b) {
		int n = b;
		if (n < 0) {
			n += 256;
		}
		final int d1 = n / 16;
		final int d2 = n % 16;
		return digitStrings[d1] + digitStrings[d2];
	}

	public static String bytesToDigits(final byte[] b) {
		final StringBuffer buf = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {
			buf.append(byteToDigits(b[i]));
		}
		return buf.toString();
	}

	public static final String[] digitStrings;

	public static String digestWithTable(final String message) {
		String digest = null;
		try {
			// if hashing fails, the copy of the input is returned
			digest = new String(message);
			// If the lookup or the hashing throws, digest still holds the input copy; a null
			// message fails before that and yields null.
			final MessageDigest md = MessageDigest.getInstance(EncryptedStrings.decryptString(new byte[]{}, 38));
			final byte[] hash = md.digest(digest.getBytes());
			digest = bytesToDigits(hash);
		} catch (Exception ignored) {

		}
		return digest;
	}

	public static String hexDigest(final String content) {
		try {
			byte[] encoded = new byte[]{110, 57, 118, 117, 10};
			final MessageDigest md = MessageDigest.getInstance(EncryptedStrings.decryptString(encoded, 210));
			final byte[] digest = md.digest(content.getBytes());
			StringBuilder hexString = new StringBuilder();

			for (byte aByte : digest) {
				// two hex digits per byte, zero-padded
				hexString.append(Integer.toHexString(0xFF & aByte | 0xFFFFFF00).substring(6));
			}

			return hexString.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure prints the stack trace and returns an empty string instead of throwing.
			return "";
		}
	}

	static {
		digitStrings = new String[]{StringDecoder.decode(new byte[]{-24}, 216), StringDecoder.decode(new byte[]{-10}, 199),
				StringDecoder.decode(new byte[]{120}, 74), EncryptedStrings.decryptString(new byte[]{}, 186),
				EncryptedStrings.decryptString(new byte[]{}, 246), StringDecoder.decode(new byte[]{26}, 47),
				EncryptedStrings.decryptString(new byte[]{}, 234), StringDecoder.decode(new byte[]{-21}, 220),
				StringDecoder.decode(new byte[]{-52}, 244), EncryptedStrings.decryptString(new byte[]{}, 89),
				EncryptedStrings.decryptString(new byte[]{}, 254), StringDecoder.decode(new byte[]{-80}, 210),
				StringDecoder.decode(new byte[]{-96}, 195), StringDecoder.decode(new byte[]{58}, 94),
				StringDecoder.decode(new byte[]{-95}, 196), StringDecoder.decode(new byte[]{-37}, 189)};
	}
}
