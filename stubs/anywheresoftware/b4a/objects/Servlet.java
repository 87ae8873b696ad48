// Replaces the runtime library's servlet request and response wrappers, over a NanoHTTPD session.
package anywheresoftware.b4a.objects;

import fi.iki.elonen.NanoHTTPD;

import java.util.LinkedHashMap;

public class Servlet {
    public static class ServletRequestWrapper {
        private final NanoHTTPD.IHTTPSession session;

        ServletRequestWrapper(NanoHTTPD.IHTTPSession session) {
            this.session = session;
        }

        public String getRequestURI() {
            return session.getUri();
        }

        /** The parameter from the query string or the form body, "" when absent. */
        public String GetParameter(String name) {
            java.util.List<String> values = session.getParameters().get(name);
            return values == null || values.isEmpty() ? "" : values.get(0);
        }
    }

    public static class ServletResponseWrapper {
        int status = 200;
        String contentType = "text/html";
        final java.util.Map<String, String> headers = new LinkedHashMap<String, String>();
        final StringBuilder body = new StringBuilder();

        public void SetContentType(String contentType) {
            this.contentType = contentType;
        }

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Text is held until the handler returns and is then sent in one reply, rather than
         * written to the connection as each call is made.
         */
        public void SendString(String text) {
            body.append(text);
        }
    }
}
