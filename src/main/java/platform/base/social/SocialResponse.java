package platform.base.social;

import java.util.HashMap;

/**
 * A social agent's answer to a request: whether it failed, and the values it hands back.
 */
public class SocialResponse {
    private final boolean failed;
    private final HashMap<String, String> values;

    public SocialResponse(boolean failed, HashMap<String, String> values) {
        this.failed = failed;
        this.values = values;
    }

    /**
     * Puts the answer's values into the given map and returns it.
     */
    public HashMap<String, String> fillMap(HashMap<String, String> map) {
        map.putAll(this.values);
        return map;
    }

    public boolean fail() {
        return this.failed;
    }
}
