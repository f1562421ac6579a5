package com.vivo.mobilead.model;

import com.vivo.ad.model.SplashBtnConfig;

import java.util.HashMap;

/** The SDK's settings from the ad strategy: the splash buttons' texts and styles, by ad type and button kind. */
public class VivoAdConfig {
    public HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap;
}
