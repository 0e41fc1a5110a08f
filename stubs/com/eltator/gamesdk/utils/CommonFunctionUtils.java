// Replacement for the host SDK's channel ids: agent_id and site_id from the manifest's meta-data.
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonFunctionUtils {

    public static String getAgentId(Context context) {
        return getMetaData(context, "agent_id");
    }

    public static String getSiteId(Context context) {
        return getMetaData(context, "site_id");
    }

    private static String getMetaData(Context context, String key) {
        try {
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
