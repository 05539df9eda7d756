/*
 * Sends one form-encoded POST and returns the whole response body as a string. Parameters are
 * URL-encoded with the given charset into a name=value&name=value body and written to the
 * connection. The response stream is then read to its end into memory and decoded with the same
 * charset. Timeouts are in milliseconds, as HttpURLConnection takes them, and disconnect runs in
 * finally whether the exchange succeeds or throws.
 */
package org.hcg.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequester {

    /**
     * 以表单方式 POST 参数, 返回应答内容
     */
    public static String post(String url, Map<String, String> params, int connectTimeout, int readTimeout,
                              String charset) throws IOException {
        // With any parameters, an unsupported charset name fails in URLEncoder.encode with
        // UnsupportedEncodingException, before a connection is opened.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Key and value are encoded separately, so only the separators added here remain as &
            // and =; e.g. the value "a b&c=d" becomes a+b%26c%3Dd.
            form.append(URLEncoder.encode(param.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(param.getValue(), charset));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            // getOutputStream throws ProtocolException unless doOutput is set first.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes(charset));
            out.close();
            // For a status of 400 or more getInputStream throws an IOException, so error answers
            // reach the caller as exceptions rather than as a body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 only at end of stream; each pass copies just the n bytes actually
            // read.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString(charset);
        } finally {
            conn.disconnect();
        }
    }
}
