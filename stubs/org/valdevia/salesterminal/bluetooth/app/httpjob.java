// Replaces the outside HttpJob module: a form post sent off the main thread with HttpURLConnection,
// then JobDone(job) raised on the target.
package org.valdevia.salesterminal.bluetooth.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class httpjob {
    public boolean _success;
    private Object target;
    private String response = "";
    private final request req = new request();

    public static class request {
        int timeout = 30000;

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }
    }

    /**
     * The name argument is ignored here, while the real HttpJob keeps it as its JobName.
     */
    public String _initialize(BA ba, String name, Object target) {
        this.target = target;
        return "";
    }

    public request _getrequest() {
        return req;
    }

    /** Posts params as name/value pairs in an application/x-www-form-urlencoded body. */
    public String _postform(final String url, final String[] params) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i + 1 < params.length; i += 2)
                        body.append(i > 0 ? "&" : "").append(URLEncoder.encode(params[i], "UTF-8"))
                                .append("=").append(URLEncoder.encode(params[i + 1], "UTF-8"));
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(req.timeout);
                    c.setReadTimeout(req.timeout);
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    _success = c.getResponseCode() / 100 == 2;
                    try (InputStream in = _success ? c.getInputStream() : c.getErrorStream()) {
                        response = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } catch (Exception e) {
                    _success = false;
                    // Failure text goes where _getstring returns it, as this stub has no
                    // ErrorMessage field, unlike the real HttpJob.
                    response = String.valueOf(e.getMessage());
                }
                ((B4AClass) target).getBA().postEvent(httpjob.this, "JobDone", httpjob.this);
            }
        }).start();
        return "";
    }

    public String _getstring() {
        return response;
    }

    /**
     * Does nothing here, while the real HttpJob's Release deletes the temporary response file.
     */
    public String _release() {
        return "";
    }
}
