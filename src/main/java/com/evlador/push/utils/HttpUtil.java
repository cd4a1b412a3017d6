/*
 * Blocking HTTP helper over HttpURLConnection, so calls belong off the main thread. Every public
 * overload funnels into request. It appends params to the query string and form-encodes postParams
 * into the body. It returns the UTF-8 body of a 200 answer, or null for any other status or I/O
 * failure.
 */
package com.evlador.push.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    /**
     * Used for both connecting and reading, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    public static String get(String url, Map<String, Object> params) {
        return request("GET", url, params, null, null);
    }

    public static String post(String url, Map<String, Object> postParams) {
        return request("POST", url, null, postParams, null);
    }

    /**
     * @param params     放在 URL 的查询串里
     * @param postParams 表单编码后放在请求体里
     * @param headers    额外的请求头，可为 null
     */
    public static String post(String url, Map<String, Object> params, Map<String, Object> postParams, Map<String, String> headers) {
        return request("POST", url, params, postParams, headers);
    }

    private static String request(String method, String url, Map<String, Object> params, Map<String, Object> postParams, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            // A null or empty map adds no '?'; {page=2} turns "/list" into "/list?page=2".
            if (params != null && !params.isEmpty()) {
                url += "?" + encode(params);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (postParams != null) {
                conn.setDoOutput(true);
                // Set after the caller's headers, so it replaces any Content-Type given there.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(encode(postParams).getBytes("UTF-8"));
                out.close();
            }
            // Any status but 200, other 2xx codes included, is reported as null, the same as a
            // network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return Utils.readStream(conn.getInputStream());
        } catch (IOException e) {
            return null;
        } finally {
            // Finally also runs after the early returns, so the connection is released on every
            // path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are each UTF-8 URL-encoded, and values go through String.valueOf, so
            // {name="a b", page=2} gives "name=a+b&page=2" in the map's iteration order, and a
            // null value becomes "null".
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return sb.toString();
    }
}
