package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * Part of the stand-in for the vivounion channel-reader library (not served). The id under which the
 * library stores a channel in the APK signing block is not known here, so no channel is found there.
 */
public class V2ChannelReader {
    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo(null, null);
    }
}
