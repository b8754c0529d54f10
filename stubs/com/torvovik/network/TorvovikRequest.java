// Stand-in for the vendor SDK's signed request (the SDK can't be had here): a path and its
// parameters.
package com.torvovik.network;

import java.util.Map;

public class TorvovikRequest {
    private final String url;
    private final Map<String, String> params;

    public TorvovikRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return this.url;
    }

    public Map<String, String> getParams() {
        return this.params;
    }
}
