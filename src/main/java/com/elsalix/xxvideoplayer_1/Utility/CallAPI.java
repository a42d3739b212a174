package com.elsalix.xxvideoplayer_1.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Blocking HTTP calls to the catalog server; callers run them off the UI thread.
 */
public class CallAPI {

    public interface ResultCallBack {
        void onSuccess(int code, String responce);

        void onFailure(int code, String responce);

        void onCancelled();
    }

    /**
     * GETs Glob.baseUrl + path and reports a 2xx answer to onSuccess, anything else, an unreachable
     * server included (code -1), to onFailure. The first String and the boolean carry nothing.
     */
    public static void callGet(String unused, String path, boolean unusedFlag, ResultCallBack callBack) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Glob.baseUrl + path).openConnection();
            // Both waits are capped at 10 s, so a silent server cannot block the calling thread
            // without end.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // This sends the request; a failure to connect throws IOException and reports code -1.
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            // Non-2xx bodies come from the error stream, which may be null; read then gives "".
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            if (ok) {
                callBack.onSuccess(code, body);
            } else {
                callBack.onFailure(code, body);
            }
        } catch (IOException e) {
            callBack.onFailure(-1, e.toString());
        } finally {
            if (connection != null) {
                // Disconnects on success and on failure alike.
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) {
        if (in == null) {
            return "";
        }
        // "\\A" matches only at the start of input, so the whole stream is one token; an empty
        // stream gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return body;
    }
}
