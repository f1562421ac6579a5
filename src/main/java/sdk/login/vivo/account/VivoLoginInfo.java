/*
 * Holds the three strings from a vivo account login, filled in through setters. toString prints
 * them as labelled, quoted fields and ends with a brace.
 */
package sdk.login.vivo.account;

import app.display.cutout.util.EncryptedStrings;
import sdk.api.account.callback.listener.event.result.ResultMarker;

public class VivoLoginInfo implements ResultMarker {

    /**
     * Fields stay null until set, and toString then prints the text null.
     */
    public String userId, token, openId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return EncryptedStrings.decryptString(new byte[]{}, 91)
                + userId + '\''+EncryptedStrings.decryptString(new byte[]{}, 21)
                + openId + '\''+ EncryptedStrings.decryptString(new byte[]{}, 39)
                + token + '\'' + '}';
    }
}
