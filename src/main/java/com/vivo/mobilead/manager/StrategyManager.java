package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.mobilead.model.StrategyModel;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/** Holds the latest ad strategy and keeps it in the SDK's preferences (name and key hidden). */
public class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    /** Stores the strategy object of a response; none when the response holds none. */
    public StrategyModel save(JSONObject strategy) {
        if (strategy == null) {
            return null;
        }
        Context context = VivoAdHelper.from().getContext();
        if (context != null) {
            context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 21), Context.MODE_PRIVATE).edit()
                    .putString(StringDecoder.decode(new byte[]{}, 22), strategy.toString()).apply();
        }
        return new StrategyModel(strategy);
    }
}
