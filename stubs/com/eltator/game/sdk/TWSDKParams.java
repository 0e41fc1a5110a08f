// Stand-in for the host SDK's channel config: values from the host's config map.
package com.eltator.game.sdk;

import java.util.Map;

public class TWSDKParams {

    private final Map<String, String> configs;

    public TWSDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        String value = configs.get(key);
        return value == null ? 0 : Integer.parseInt(value);
    }
}
