// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent) under the renamed name
// com.analytics.agent.StatsAgent. Nothing is sent anywhere: it only keeps the scenario type it was given.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class StatsAgent {
    private static final String TAG = "StatsAgent";

    public enum ScenarioType {
        E_UM_NORMAL, E_UM_GAME, E_UM_ANALYTICS_OEM, E_UM_GAME_OEM
    }

    private static volatile ScenarioType sScenarioType = ScenarioType.E_UM_NORMAL;

    public static void setScenarioType(Context context, ScenarioType type) {
        sScenarioType = type == null ? ScenarioType.E_UM_NORMAL : type;
        Log.d(TAG, "scenario type " + sScenarioType);
    }

    public static ScenarioType getScenarioType() {
        return sScenarioType;
    }
}
