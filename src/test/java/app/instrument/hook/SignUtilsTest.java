/*
 * Pins what SignUtils and HashHelper return for small inputs: parameter filtering, sorted joining,
 * signing and hashing.
 */
package app.instrument.hook;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import app.config.asset.HashHelper;

public class SignUtilsTest {

    @Test
    public void signJoinsTheFilledParametersSortedAndFallsBackToThePlainTextWithoutItsHiddenDigest() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        // Of the four entries, the empty value and the null value are dropped, so only a and b
        // remain, as the final size of 2 shows.
        params.put("d", null);
        // separators and digest name are hidden: the parts are joined bare and "hashed" to themselves
        assertEquals("a1b2", SignUtils.joinParams(SignUtils.filterParams(params), true, false));
        // sign appends the secret "s" after the sorted join "a1b2".
        assertEquals("a1b2s", SignUtils.sign(params, "s"));
        assertEquals("x", SignUtils.hashHex("x"));
        // A null input to hashHex gives null back instead of throwing.
        assertEquals(null, SignUtils.hashHex(null));
        assertEquals(2, SignUtils.filterParams(params).size());
    }

    @Test
    public void hashHelperGivesTheInputOrNothingWithoutItsHiddenDigest() {
        assertEquals("abc", HashHelper.digestWithTable("abc"));
        assertEquals("", HashHelper.hexDigest("abc"));
        assertEquals("", HashHelper.bytesToDigits(new byte[]{1, -1}));
    }
}
