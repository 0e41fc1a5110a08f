// Replacement for the host SDK's resource lookup: a resource id by type and name.
package com.eltator.gamesdk.utils;

import android.content.Context;

public class TwUtils {

    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
