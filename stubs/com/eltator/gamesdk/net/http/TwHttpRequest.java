// Replacement for the host SDK's HTTP request: a form POST over HttpURLConnection on a worker thread,
// onSucceed on a 2xx answer, else onFailure.
package com.eltator.gamesdk.net.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class TwHttpRequest {

    private final String url;
    private final Map<String, String> params;

    TwHttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(final CommomCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(callBack);
            }
        }).start();
    }

    private void post(CommomCallBack callBack) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                callBack.onFailure(code, conn.getResponseMessage());
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                result.write(buffer, 0, n);
            }
            in.close();
            callBack.onSucceed(result.toString("UTF-8"), url, this);
        } catch (Exception e) {
            callBack.onFailure(-1, e.toString());
        }
    }
}
