package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for Umeng's game analytics agent (not served; its servers are not rebuilt): the called members,
 * which take the game's economy and level events and send them nowhere.
 */
public class UMGameAgent {

    public static void init(Context context) {
    }

    public static void pay(double money, double coin, int source) {
    }

    public static void pay(double money, String item, int number, double price, int source) {
    }

    public static void bonus(double coin, int trigger) {
    }

    public static void bonus(String item, int number, double price, int trigger) {
    }

    public static void buy(String item, int number, double price) {
    }

    public static void use(String item, int number, double price) {
    }

    public static void startLevel(String level) {
    }

    public static void finishLevel(String level) {
    }

    public static void failLevel(String level) {
    }

    public static void setPlayerLevel(int level) {
    }
}
