package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.model.VivoAdConfig;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/** Holds the latest ad strategy and keeps it in the SDK's preferences (name and key hidden). */
public class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();
    /** The strategy's settings; its keys are hidden, so none is read from a strategy. */
    private final VivoAdConfig vivoAdConfig = new VivoAdConfig();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public VivoAdConfig getVivoAdConfig() {
        return vivoAdConfig;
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
