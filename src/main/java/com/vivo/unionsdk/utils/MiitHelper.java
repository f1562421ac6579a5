package com.vivo.unionsdk.utils;

/** Whether the host app brings the MIIT device-id (MSA) SDK, whose asset config the self-check then reads. */
public class MiitHelper {
    public static boolean isOutward() {
        try {
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
