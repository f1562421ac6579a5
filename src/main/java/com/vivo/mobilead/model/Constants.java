package com.vivo.mobilead.model;

public class Constants {

    /** The ad events that are reported. */
    public enum AdEventType {
        SHOW, CLICK, LOADED, STARTPLAY, PLAYEND
    }

    /** What the user did to trigger a click; its type is the key of the ad's trigger-action map. */
    public enum TriggerAction {
        CLICK(1), SHAKE(2), SLIDE(3), WIPE(4);

        private final int type;

        TriggerAction(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
