package org.valdevia.salesterminal.bluetooth.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;

public class PrintApiTest extends AppTestBase {
    @Test
    public void printsLinesWithQrCodeAtItsTag() throws Exception {
        assertArrayEquals(new String[]{"200", "text/json", "*", "{\"success\":\"1\"}"}, get("/api/print?txt=Line%201%0ALine%202"));
        assertEquals("Line 1\nLine 2\n", received());
        String a129 = "A".repeat(129);
        get("/api/print?txt=A%0A@QR@%0A%C3%A9&qrcodeTag=@QR@&qrcodeContent=%C3%A7" + a129 + "&deviceModel=x");
        assertEquals("A\n\u001d(k\u0004\u00001A2\u0000\u001d(k\u0003\u00001C\u0006\u001d(k\u0086\u00001P0\u00c3\u00a7" + a129
                + "\u001d(k\u0003\u00001Q0\n\u00c3\u00a9\n", received());
        assertArrayEquals(new String[]{"200", "text/html", "*", ""}, get("/other"));
    }

    @Test
    public void handlerErrorAnswers500WithItsMessage() throws Exception {
        page._printer._disconnectprinter();
        assertArrayEquals(new String[]{"500", "text/json", "*", "Error serving request: No peripheral is connected."}, get("/api/print?txt=x"));
    }

    @Test
    public void replaceTagsReplacesKnownTagsAndRemovesUnknownOnes() throws Exception {
        Map tags = new Map();
        tags.Initialize();
        tags.Put("@name@", "Ana");
        assertEquals("Hi Ana, !", page._mhttp._replacetags("Hi @name@, @other@!", tags));
    }
}
