package com.OOO.Oo.adapter;

/**
 * The vivo ad adapter; here only the two rates that the remote switch reporter sends (the ad core adds the rest).
 */
public class VivoAdapter {

    public static int x5_rate;
    public static int x6_rate;
}
