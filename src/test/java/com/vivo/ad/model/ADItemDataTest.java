/*
 * Builds ADItemData, ADFeedback, ActiveButton and ShakeData from small JSON texts and checks what
 * each getter returns. The models read every field under the key "". As a result, one value under
 * that key feeds every field whose JSON type matches it: a number fills the scalars, an object
 * fills the nested parts, and an array fills the lists. The first test pins the defaults left when
 * only named keys are given. The later tests check derived flags, a serialization round trip, and
 * the shake thresholds taken from a button's trigger threshold.
 */
package com.vivo.ad.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.model.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The JSON keys are hidden (every key reads as ""), so the models read whatever the server puts under "". */
@RunWith(RobolectricTestRunner.class)
public class ADItemDataTest {

    @Test
    public void namedKeysAreNotReadAndLeaveDefaults() throws Exception {
        // None of adId, adStyle or video is under "", so nothing is parsed and every getter below
        // must show its empty default.
        ADItemData ad = new ADItemData(new JSONObject("{\"adId\":\"a1\",\"adStyle\":2,\"video\":{\"videoUrl\":\"v\"}}"));
        assertEquals("", ad.getAdId());
        assertEquals(0, ad.getAdStyle());
        assertNull(ad.getVideo());
        assertNull(ad.getShowPriority());
        assertTrue(ad.getFeedbacks().isEmpty());
        // No image data was read, so the ad counts as having no image, and all five kind flags
        // stay false because no type value was read.
        assertTrue(ad.isNoImage());
        assertFalse(ad.isAppAd() || ad.isWebAd() || ad.isRpkAd() || ad.isDeeplink() || ad.isWeChatProgram());
        // Mark info is still a non-null object for an ad parsed from nothing, with render type 0.
        assertEquals(0, ad.getADMarkInfo().getRenderType());
    }

    @Test
    public void aScalarUnderTheHiddenKeyFillsEveryScalar() throws Exception {
        // The number 8 under "" is read by every scalar field: the token as the string "8", and
        // the ad and material types as the int 8.
        ADItemData ad = new ADItemData(new JSONObject("{\"\":8}"));
        assertEquals("8", ad.getToken());
        assertEquals(8, ad.getAdType());
        assertEquals(8, ad.getMaterialType());
        // Ad type 8 is expected to mark an RPK ad rather than an app ad. App info and config stay
        // null because 8 is not a JSON object.
        assertTrue(ad.isRpkAd());
        assertFalse(ad.isAppAd());
        assertNull(ad.getNormalAppInfo());
        assertNull(ad.getAdConfig());

        // The request ID is kept in the mark info, so setting it there is what getRequestID on the
        // ad then returns.
        ad.getADMarkInfo().setRequestID("req-1");
        assertEquals("req-1", ad.getRequestID());
    }

    @Test
    public void anObjectUnderTheHiddenKeyBuildsEveryPart() throws Exception {
        // The object {"":1} under "" is parsed into each nested part, and inside each part every
        // field reads that 1.
        ADItemData ad = new ADItemData(new JSONObject("{\"\":{\"\":1}}"));
        // adStyle stays 0 because the top-level value under "" is an object here, not a number.
        assertEquals(0, ad.getAdStyle());
        assertTrue(ad.isDeeplink());
        assertEquals(1, ad.getRpkDeeplink().getStatus());
        assertTrue(ad.isWeChatProgram());
        assertEquals(1L, ad.getNormalAppInfo().getSize());
        // The same 1 gives size 1L and encrypt param "1", while the permission list stays empty
        // because 1 is not an array.
        assertEquals("1", ad.getNormalAppInfo().getEncryptParam());
        assertTrue(ad.getNormalAppInfo().getPermissionList().isEmpty());
        assertTrue(ad.getAdConfig().isTransDld());
        assertEquals(1, ad.getAdConfig().getClickableCtl());
        assertTrue(ad.getAdConfig().getTrigActionMap().isEmpty());
        assertEquals(1, ad.getIntegrationBiddingInfo().getSourceType());
        assertEquals(1, ad.getVideo().getVideoAttribution());

        // The button's type reads 1 from the nested object. The test expects type 1 to count as
        // slide only and the button to be unusable.
        ActiveButton button = ad.getActiveButton();
        assertTrue(button.isSlideType());
        assertFalse(button.isShakeType() || button.allowClick() || button.isWipeType());
        assertFalse(button.isUsable());

        // Java serialization round trip: the copy must keep nested parts such as the bidding info
        // and style data, so writeObject needs every one of them to be Serializable.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(ad);
        ADItemData copy = (ADItemData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(1, copy.getIntegrationBiddingInfo().getSourceType());
        assertEquals(1, copy.getStyleData().getShowStyleType());
    }

    @Test
    public void arraysUnderTheHiddenKeyGiveListsAndPriorities() throws Exception {
        // The array [3,1] under "" becomes the show priority in the same order. The test expects
        // feedbacks to stay empty for an array of numbers.
        ADItemData ad = new ADItemData(new JSONObject("{\"\":[3,1]}"));
        assertArrayEquals(new int[]{3, 1}, ad.getShowPriority());
        assertTrue(ad.getFeedbacks().isEmpty());

        // A feedback's children come from an array of objects under "", and each child's name
        // reads that object's own "" value, here "x".
        ADFeedback feedback = new ADFeedback(new JSONObject("{\"\":[{\"\":\"x\"}]}"));
        assertEquals(1, feedback.getChildren().size());
        assertEquals("x", feedback.getChildren().get(0).getName());
    }

    @Test
    public void activeButtonTypesAndShakeThresholds() throws Exception {
        // The inner 5 sets both the button type and the trigger angle. Type 5 allows a click and
        // makes the button usable, while a button built without JSON is not usable.
        ActiveButton button = new ActiveButton(new JSONObject("{\"\":{\"\":5}}"));
        assertTrue(button.allowClick());
        assertTrue(button.isUsable());
        assertEquals(5f, button.getTriggerThreshold().getAngle(), 0);
        assertFalse(new ActiveButton().isUsable());
        // Type 7 is a shake type that disallows clicks. The static checks show type 3 both
        // clickable and shake, type 8 not shake, and type 3 not slide.
        button.setType(7);
        assertTrue(button.isShakeType());
        assertFalse(button.allowClick());
        assertTrue(ActiveButton.allowClick(3) && ActiveButton.isShakeType(3));
        assertFalse(ActiveButton.isShakeType(8) || ActiveButton.isSlideType(3));

        TriggerThreshold threshold = button.getTriggerThreshold();
        threshold.setSpeed(20);
        threshold.setModulus(0.5f);
        button.setTriggerThreshold(threshold);
        // ShakeData scales the configured speed by the modulus, 20 × 0.5 = 10, while the angle
        // stays at the parsed 5. A null button gives data that is not a shake type.
        ShakeData shake = new ShakeData(button);
        assertEquals(10, shake.getCfgSpeed(), 1e-6);
        assertEquals(5, shake.getCfgAngle(), 1e-6);
        assertTrue(shake.isShakeType());
        assertFalse(new ShakeData(null).isShakeType());
        // Pins the numeric type code of WIPE at 4.
        assertEquals(4, Constants.TriggerAction.WIPE.getType());
    }
}
