package com.vivo.ad.secureappstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HideSecureValueTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = context.getSharedPreferences("secure", Context.MODE_PRIVATE);

    @Test
    public void preferencesStartAtTheDefaultsAndKeepOnlyPositiveTimes() {
        HideSpUtilFunction util = HideSpUtilFunction.newInstance(context, sp);
        assertEquals(8 * 3600, util.getConfigReuseTime());
        assertEquals(4 * 3600, util.getConfigUpdateLastUseTimestampLimit());
        assertNull(util.getLastSecureValue());
        assertEquals(0, util.getLastUseTimestamp());

        util.setReuseTimeSecond(0, -1);
        assertTrue(sp.getAll().isEmpty());
        // The keys are hidden, so every value lands on the same key "": the limit reads the reuse time.
        util.setReuseTimeSecond(60, 0);
        assertEquals(60, util.getConfigReuseTime());
        assertEquals(60, util.getConfigUpdateLastUseTimestampLimit());
        assertEquals(60, util.getLastUseTimestamp());
    }

    @Test
    public void aNewValueIsGeneratedThenTheSecondCallStopsOnTheHiddenKey() {
        String value = HideSecureValueManager.generate(context, sp);
        assertTrue(value.matches("\\d+"));
        // The value and its time were both put under "", and the time won.
        assertTrue(sp.getAll().get("") instanceof Long);
        try {
            HideSecureValueManager.generate(context, sp);
            fail();
        } catch (ClassCastException expected) {
            // the stored time is read back as the secure value
        }
    }
}
