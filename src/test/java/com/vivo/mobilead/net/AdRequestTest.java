/*
 * Tests the ad request and the parsers and error-code converters behind it. ADRequest.call runs on
 * the test thread and reports to its listener before returning. parseError feeds JSON to a parser
 * and returns the code of the DataLoadError it throws. Several checks rely on every JSON key being
 * the empty string, so a single value is read as both the code and the payload.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.AdItemDataParser;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.parser.StrategyParser;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    @Before
    public void init() {
        // The request and the exit-float manager read SDK state that init sets up.
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app");
    }

    @Test
    public void adRequestEndsInNetErrorWithTheHiddenAddress() throws Exception {
        final List<Object> calls = new ArrayList<>();
        // Because call runs synchronously, the listener has already been called when it returns,
        // so no waiting is needed.
        List<ADItemData> result = new RequestTaskUtil.ADRequest("pos", "", 3, 1, 1, 1, 2, null, null,
                new RequestTaskUtil.ADRequestListener() {
                    @Override
                    public void onGet(List<ADItemData> list) {
                        calls.add(list);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        calls.add(errorCode);
                    }
                }, -1, -1, null, null, 0, 0).call();
        // the address is hidden and the cipher refuses the request, so the executor answers its network error
        assertNull(result);
        assertEquals(1, calls.size());
        assertEquals(Error.ClientAdErrorCode.NET_ERROR, calls.get(0));
    }

    /**
     * A null json passes a null object to doParseData. If nothing is thrown the test fails, and
     * the trailing return only satisfies the compiler.
     */
    private static int parseError(BaseParser parser, String json) throws Exception {
        try {
            parser.doParseData(json == null ? null : new JSONObject(json));
        } catch (DataLoadError e) {
            return e.getErrorCode();
        }
        fail("no error");
        return 0;
    }

    @Test
    public void adListParsingRejectsWhatTheHiddenKeysRead() throws Exception {
        // every key is hidden (""): the code and the ad list are read from the same value
        assertEquals(402121, parseError(new AdItemDataParser(3, 1), "{\"\":1}"));
        assertEquals(20003, parseError(new AdItemDataParser(3, 1), "{\"\":20003}"));
        assertEquals(402123, parseError(new AdItemDataParser(), null));
        // the exit-float ad learns that the server has no ad for it
        assertEquals(20240401, parseError(new AdItemDataParser(5, 43), "{\"\":20240401}"));
        assertFalse(UnifiedVivoExitFloadAdManager.from().hasAd());
        // The manager is a singleton, so its flag is set back for the tests that run later.
        UnifiedVivoExitFloadAdManager.from().setHasAd(true);
    }

    @Test
    public void strategyParsingSavesNoStrategyUnderTheHiddenKey() throws Exception {
        // With the value 1 the strategy parser returns null; with 20002 it throws that code.
        assertNull(new StrategyParser().doParseData(new JSONObject("{\"\":1}")));
        assertEquals(20002, parseError(new StrategyParser(), "{\"\":20002}"));
    }

    @Test
    public void errorCodesKeepTheirNumbersWithHiddenPrefixes() {
        // For these inputs each converter returns its argument unchanged.
        assertEquals(20001, Error.vivoServerCodeConvert(20001));
        assertEquals(7, Error.ttCodeConvert(7));
        assertEquals(8, Error.gdtCodeConvert(8));
        assertEquals(9, Error.kwaiCodeConvert(9));
        assertEquals(10, Error.vivoVideoCodeConvert(10));
        // the server's messages are hidden, so the server's own message stays
        assertEquals("busy", Error.vivoServerMsgConvert(Error.ServerErrorCode.CODE_2, "busy"));
        // With no server message passed, the converted message is the empty string.
        assertEquals("", Error.vivoServerMsgConvert(Error.ServerErrorCode.CODE_2));
    }
}
