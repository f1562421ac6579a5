package com.qq.e.ads.nativ;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): an express ad's size (-1 full width, -2 automatic height). */
public class ADSize {
    public ADSize(int width, int height) {
    }
}
