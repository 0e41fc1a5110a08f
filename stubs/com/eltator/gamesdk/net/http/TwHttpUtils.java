// Replacement for the host SDK's HTTP helper: builds a form POST request.
package com.eltator.gamesdk.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class TwHttpUtils {

    private static final TwHttpUtils instance = new TwHttpUtils();

    public static TwHttpUtils getInstance() {
        return instance;
    }

    public PostFormBuilder postV2() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public TwHttpRequest build() {
            return new TwHttpRequest(url, params);
        }
    }
}
