// Stand-in for the vendor SDK's request signing (the SDK and its keys can't be had here): the
// request goes out with the path and parameters as given, unsigned.
package com.torvovik.network;

import java.util.Map;

public class TorvovikHttp {
    public static TorvovikRequest getSignedTorvovikRequest(String url, Map<String, String> params) {
        return new TorvovikRequest(url, params);
    }
}
