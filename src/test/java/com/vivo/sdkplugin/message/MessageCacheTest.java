/*
 * Exercises the message cache and the value masker. The cache keeps accounts only for the running
 * app's package, and a sub-account takes its name, token and id from its parent. Accounts are
 * built as MessageInfo objects holding an id, a parent id, a ticker and a summary.
 */
package com.vivo.sdkplugin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.vivo.sdkplugin.validation.ValidationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageCacheTest {

    private static MessageInfo account(String id, String parent, String name, String token) {
        MessageInfo info = new MessageInfo();
        info.setMessageId(id);
        info.setParentId(parent);
        info.setTicker(name);
        info.setSummary(token);
        return info;
    }

    @Test
    public void accountsOfThisAppAreCachedAndSubAccountsResolveThroughTheirParent() {
        Context context = RuntimeEnvironment.getApplication();
        MessageCache cache = MessageCache.getInstance();
        cache.init(context);
        MessageInfo child = account("c1", "p1", "child", null);
        MessageInfo parent = account("p1", null, "parent", "tok");

        cache.register("other.app", child, parent);
        // Registering under a package other than the context's own leaves nothing to look up.
        assertNull(cache.lookupByPackage("other.app"));

        cache.register(context.getPackageName(), child, parent);
        assertSame(child, cache.lookupByPackage(context.getPackageName()));
        // The child has no token of its own, so its resolved ticker, its summary and its effective
        // id all come from p1.
        assertEquals("parent", child.getResolvedTicker());
        assertEquals("tok", child.getResolvedSummary());
        assertEquals("p1", child.getEffectiveId());

        cache.unregister(context.getPackageName(), 0);
        assertNull(cache.lookupByPackage(context.getPackageName()));
    }

    @Test
    public void maskingKeepsTheEndsOfAValue() {
        // the "****" fillers and the patterns are hidden: fillers come out empty, no pattern matches
        assertFalse(ValidationUtils.isValidInput("a@b.com"));
        assertFalse(ValidationUtils.isValidFormat("13800000000"));
        assertEquals("", DataMasker.maskValue(null));
        // From the cases below: lengths 7 and 11 keep the first four characters and the last one,
        // length 6 keeps three and the last, length 3 keeps the first and the last, and lengths 2
        // and 1 keep only the first.
        assertEquals("abcdg", DataMasker.maskValue("abcdefg"));
        assertEquals("abcf", DataMasker.maskValue("abcdef"));
        assertEquals("abcdz", DataMasker.maskValue("abcdefghijz"));
        assertEquals("ac", DataMasker.maskValue("abc"));
        assertEquals("a", DataMasker.maskValue("ab"));
        assertEquals("a", DataMasker.maskValue("a"));
    }
}
