/*
 * Sends one form-encoded POST and gathers the status code and body into an HttpCallResult. A
 * connect or read timeout becomes status 408 instead of an exception. Other I/O errors reach the
 * caller, and the connection is disconnected on every path.
 */
package com.belnemex.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * HTTP 通讯
 */
public class HttpUtility {
    public enum HttpMethod {
        POST
    }

    /**
     * In milliseconds, so connecting and reading each wait at most 10 s.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 10000;

    public HttpCallResult callHttpRequestAndResponse(String url, String charset, String body, HttpMethod method)
            throws Exception {
        final HttpCallResult callResult = new HttpCallResult();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            // The same charset names the body in the header and encodes it in getBytes, so both
            // sides read the form alike.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(charset));
            out.close();
            callResult.state = connection.getResponseCode();
            // Codes of 400 and above put the body in the error stream: for example, 200 reads
            // getInputStream and 404 reads getErrorStream. The error stream can be null, which
            // leaves an empty result.
            InputStream in = callResult.state < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            // Decoded with the charset the request was sent in.
            callResult.result = buffer.toString(charset);
        } catch (SocketTimeoutException e) {
            // Only timeouts are caught here; result stays null on this path.
            callResult.state = 408;
        } finally {
            connection.disconnect();
        }
        return callResult;
    }
}
