package app.deviceid.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.adtracking.helper.DeviceInfo2;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.config.asset.Prefs;
import app.ipc.service.InitState;
import app.observer.OaidHelper;
import oaid.facade.OuidFacade;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    private static String uuidOf(String id) {
        return UUID.nameUUIDFromBytes(id.getBytes()).toString();
    }

    @Test
    public void deviceIdFallsBackAlongTheChain() {
        StringDecoder2.instance = null;
        StringDecoder2 ids = StringDecoder2.getInstance();
        ShadowBuild.setSerial("SER-1");
        assertEquals("", DeviceInfo2.getDeviceIdWithFallback()); // the first ask only starts the wait
        ids.lastTime -= 2000;
        // then: no OAID from the system's provider, so the full chain; on API 35 the serial comes first
        assertEquals(uuidOf("SER-1"), DeviceInfo2.getDeviceIdWithFallback());

        Prefs.remove(""); // the stored id's key is hidden ("")
        ShadowBuild.setSerial("");
        ids.refreshDeviceId(null, true);
        assertEquals(uuidOf(DeviceInfo2.getOrCreateDeviceId2()), ids.deviceId); // no serial: the id made and kept

        Prefs.remove("");
        ids.refresh("oaid-1"); // a valid backup id is taken as it is
        assertEquals(uuidOf("oaid-1"), ids.deviceId);
    }

    @Test
    public void ouidIsUnsupportedWithoutTheIdService() {
        Application app = RuntimeEnvironment.getApplication();
        InitState.initialized = false;
        assertThrows(RuntimeException.class, OuidFacade::isSupported);
        OuidFacade.init(app); // as the App does at start: the service's package name is hidden, so none is found
        assertFalse(OuidFacade.isSupported());
        assertThrows(IllegalStateException.class, () -> OuidFacade.getOuid(app)); // not on the main thread
        assertFalse(OaidHelper.isSupported(app));
        assertNull(OaidHelper.getOaid(app));
    }
}
