// Replaces the runtime library's HttpServer: a small HTTP server handed on to NanoHTTPD.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;

public class HttpServer {
    private BA ba;
    private String eventName;
    private NanoHTTPD server;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
    }

    /** Listens on port; each request raises (EventName)_HandleRequest on the server's worker thread. */
    public void Start(int port) throws Exception {
        server = new NanoHTTPD(port) {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT)
                        session.parseBody(new HashMap<String, String>());
                } catch (Exception e) {
                    return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.getMessage());
                }
                Servlet.ServletRequestWrapper req = new Servlet.ServletRequestWrapper(session);
                Servlet.ServletResponseWrapper resp = new Servlet.ServletResponseWrapper();
                ba.raiseEvent(HttpServer.this, eventName + "_HandleRequest", req, resp);
                Response r = newFixedLengthResponse(Response.Status.lookup(resp.status), resp.contentType, resp.body.toString());
                for (java.util.Map.Entry<String, String> h : resp.headers.entrySet()) r.addHeader(h.getKey(), h.getValue());
                return r;
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public void Stop() {
        if (server != null) server.stop();
    }
}
