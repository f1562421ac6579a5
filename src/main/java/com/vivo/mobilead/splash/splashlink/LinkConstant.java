/*
 * Holds string names for stages. Four top-level names are decoded once, when the class
 * initializes. Nested interfaces group stage keys for the init, load, SDK load, data load and show
 * steps.
 */
package com.vivo.mobilead.splash.splashlink;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.SecondaryStringDecoder;

public class LinkConstant {
    /**
     * These top-level fields are public static but not final, so any code can reassign them at
     * runtime.
     */
    public static String START = StringDecoder.decode(new byte[]{}, 219);
    public static String INIT = SecondaryStringDecoder.decode(new byte[]{}, 52);
    public static String LOAD = StringDecoder.decode(new byte[]{}, 154);
    public static String SHOW = SecondaryStringDecoder.decode(new byte[]{}, 138);

    /**
     * Fields declared in an interface are implicitly public static final, so these null values
     * cannot be reassigned.
     */
    public static interface Init {
        public static String INIT = null;
        public static String STAGE1 = null;
        public static String STAGE2 = null;
    }

    public static interface Load {
        public static String LOAD = null;
        public static String SDKLOAD = null;
        public static String DATALOAD = null;
        public static String STAGE1 = null;
        public static String STAGE2 = null;
        public static String STAGE3 = null;
    }

    public static interface SdkLoad {
        public static String STAGE1 = null;
        public static String STAGE2 = null;
    }

    public static interface DataLoad {
        public static String STAGE1 = null;
        public static String STAGE2 = null;
        public static String STAGE3 = null;
        public static String STAGE4 = null;
        public static String STAGE5 = null;
        public static String STAGE6 = null;
        public static String STAGE7 = null;
    }

    public static interface Show {
        public static String SHOW = null;
        public static String STAGE1 = null;
        public static String STAGE2 = null;
        public static String STAGE3 = null;

        /**
         * Like every field in these nested interfaces, these hold null, so comparing against them
         * needs a null-safe check such as Objects.equals.
         */
        public static String STAGE3_1 = null;
        public static String STAGE3_2 = null;
        public static String STAGE4 = null;
        public static String RESULT = null;
    }
}
