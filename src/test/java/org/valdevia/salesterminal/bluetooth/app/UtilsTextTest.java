/*
 * Runs the app's utils helpers through page._util against fixed inputs and compares their text
 * forms with expected strings, so one assertion often covers several inputs at once. Lists and
 * maps are built with Common's ArrayToList and createMap and are compared through the toString of
 * their wrapped objects. The date test changes the JVM default time zone and puts the old one back
 * in a finally block, so later code sees the zone it started with.
 */
package org.valdevia.salesterminal.bluetooth.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** utils' text, number, JSON, date, CSV, encryption and sorting rules, on the main page's utils. */
public class UtilsTextTest extends AppTestBase {
    /**
     * Wraps the arguments in an initialized runtime List; with no arguments it gives the empty
     * list that the byte and sort cases start from.
     */
    private List list(Object... items) {
        return Common.ArrayToList(items);
    }

    @Test
    public void textAndNumbers() throws Exception {
        utils u = page._util;
        // Parsing truncates toward zero, so 3.9 gives 3 and -3.9 gives -3 rather than -4.
        assertEquals("3 -3 5", u._parseintvalue("3.9") + " " + u._parseintvalue("-3.9") + " " + u._inttostring(5));
        // 1234.5 is padded to two decimals with no thousands separator, and 1.23456 rounds to
        // 1.235 at the third decimal.
        assertEquals("1234.50 1.235", u._formattwodecimals("1234.5") + " " + u._formatthreedecimals("1.23456"));
        // Short text is padded with spaces to the width: on the right when the flag is false and
        // on the left when it is true. Longer text is cut to its first four characters.
        assertEquals("[ab  ][  ab][abcd]", "[" + u._fixedlength("ab", 4, false) + "][" + u._fixedlength("ab", 4, true) + "][" + u._fixedlength("abcdef", 4, true) + "]");
        List bytes = list();
        // Each byte is appended as its signed value, so 0xFF shows as -1 in the list.
        u._addbytes(bytes, new byte[]{1, -1});
        // The hex form has no leading zero per byte: 0x0A gives A and 0xFF gives FF, which joined
        // read AFF.
        assertEquals("[1, -1] AFF", bytes.getObject() + " " + u._bytestohex(new byte[]{0x0A, (byte) 0xFF}));
        // The dot survives only in the first helper; the second also drops the -, _ and !
        // characters.
        assertEquals("1.2 abc1", u._keepdigitsanddot("a1.2b") + " " + u._keepalphanumeric("a-b_c!1"));
        // Each line is trimmed at both ends, but the newline between the lines is kept.
        assertEquals("a\nb", u._trimwhitespace("  a \n  b "));
        // Only the trailing CR LF is stripped, and a trailing backslash is left as it is.
        assertEquals("[abc][abc\\]", "[" + u._trimtrailingnewlines("abc\r\n") + "][" + u._trimtrailingnewlines("abc\\") + "]");
        // Accented letters lose their marks, the euro sign is dropped, and the angle quotes become
        // < and >.
        assertEquals("Cao AEIOU n <>", u._removeaccents("\u00c7\u00e3o \u00c1\u00c9\u00cd\u00d3\u00da\u20ac \u00f1 \u00ab\u00bb"));
        // A separator follows every item, including the last one.
        assertEquals("a,b,", u._joinlist(list("a", "b"), ","));
        assertTrue(u._email_validate("ana.s@example.com"));
        // An address with nothing after the @ is rejected.
        assertFalse(u._email_validate("ana@"));
        String id = u._generaterandomid();
        // The id must use upper-case hex in the 8-4-4-4-12 grouping of a UUID, and a second call
        // must give a different id.
        assertTrue(id, id.matches("[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));
        assertNotEquals(id, u._generaterandomid());
        // The text before ? is stored under the key url, followed by each name=value pair in query
        // order. Text with no ? gives an empty map rather than one holding only url.
        assertEquals("{url=pay, amount=5, x=1}", u._parseurl("app://pay?amount=5&x=1").getObject().toString());
        assertEquals("{}", u._parseurl("no-query").getObject().toString());
    }

    @Test
    public void json() throws Exception {
        utils u = page._util;
        // The keys go in as b and then a, so the expected JSON also checks that insertion order is
        // kept rather than sorted.
        Map m = Common.createMap(new Object[]{"b", 1, "a", list("x", 2).getObject()});
        String json = u._maptojson(m);
        assertEquals("{\"b\":1,\"a\":[\"x\",2]}", json);
        assertEquals("{b=1, a=[x, 2]}", u._jsontomap(json).getObject().toString());
        assertEquals("[{\"k\":\"v\"}]", u._listtojson(list(Common.createMap(new Object[]{"k", "v"}).getObject())));
        assertEquals("[1, {k=v}]", u._jsontolist("[1,{\"k\":\"v\"}]").getObject().toString());
        // Text of the wrong shape gives an empty collection instead of an exception: an array read
        // as a map, or plain words read as a list.
        assertEquals("{} []", u._jsontomap("[1]").getObject() + " " + u._jsontolist("not json").getObject());
    }

    @Test
    public void dates() throws Exception {
        utils u = page._util;
        // With the flag true, both end days count, so dates two days apart give 3, and -3 when
        // reversed. With the flag false, the span across the 2024 leap day gives 2. Text that is
        // not a date gives -1.
        assertEquals("3 -3 2 -1", u._daysbetween("2024-01-01", "2024-01-03", true) + " " + u._daysbetween("2024-01-03", "2024-01-01", true)
                + " " + u._daysbetween("2024-02-28", "2024-03-01", false) + " " + u._daysbetween("x", "2024-01-01", true));
        // Formatted in the default time zone, with the same pattern the date helpers are expected
        // to return.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today + " " + today + " 0", u._getcurrentdate() + " " + u._getisodate() + " " + u._date_calc_days_since(today));
        // 86400000 ms is one day, so this is the date ten days before now.
        assertEquals(10, u._date_calc_days_since(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 10 * 86400000L))));
        assertTrue(u._getcurrentdatetime().matches(today + " \\d\\d:\\d\\d:\\d\\d") && u._now().matches(today + " \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(u._getcurrenttime().matches("\\d\\d:\\d\\d:\\d\\d") && u._gettimeofdayhhmmss().matches("\\d\\d:\\d\\d:\\d\\d"));
        // The seconds must run from 00 to 59. The compact stamp is the date without dashes
        // followed by six time digits.
        assertTrue(u._getcurrentseconds().matches("[0-5]\\d") && u._getcompacttimestamp().matches(today.replace("-", "") + "\\d{6}"));
        TimeZone zone = TimeZone.getDefault();
        // An offset of +05:30 differs from UTC by a non-whole hour, so local time wrongly labelled
        // as UTC cannot pass the check below.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            String utc = u._getisoutctimestamp();
            // Besides having the +00:00 suffix, the parsed instant must lie within 5 seconds of
            // now. A local time would miss that by five and a half hours.
            assertTrue(utc, utc.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\+00:00") && Math.abs(OffsetDateTime.parse(utc).toInstant().toEpochMilli() - System.currentTimeMillis()) < 5000);
        } finally {
            TimeZone.setDefault(zone);
        }
        // Runs after the zone is restored: the date part must be today, and the offset is whatever
        // that zone gives.
        assertTrue(u._getisotimestampwithoffset(), u._getisotimestampwithoffset().matches(today + "T\\d\\d:\\d\\d:\\d\\d[+-]\\d\\d:\\d\\d"));
    }

    @Test
    public void csvLineKeepsQuotedDelimiters() throws Exception {
        // A quoted field keeps the delimiter inside it, and the surrounding quotes are dropped.
        assertEquals("[a, b,c, d]", page._util._parsecsvline("a,\"b,c\",d", ",").getObject().toString());
        // Doubled quotes inside a quoted field become a single quote, and a trailing delimiter
        // yields a final empty field.
        assertEquals("[x, say \"hi\", ]", page._util._parsecsvline("x;\"say \"\"hi\"\"\";", ";").getObject().toString());
    }

    @Test
    public void encryptionRoundTripsWithRandomSaltAndRejectsDamage() throws Exception {
        utils u = page._util;
        String a = u._text_encrypt("secret \u00e7"), b = u._text_encrypt("secret \u00e7");
        // Encrypting the same text twice must give different output.
        assertNotEquals(a, b);
        // The ç checks that non-ASCII text survives the round trip.
        assertEquals("secret \u00e7", u._text_decrypt(a));
        // The last byte of the IV (after an 8-byte salt) turns the padding of the one block into 0xF8.
        byte[] damaged = java.util.Base64.getDecoder().decode(a);
        // The text is 9 UTF-8 bytes, since ç takes two, so its one block ends in seven padding
        // bytes of 0x07. XOR with 0xFF makes them 0xF8, which is not valid PKCS5 padding, so
        // decryption throws.
        damaged[23] ^= (byte) 0xFF;
        try {
            u._text_decrypt(java.util.Base64.getEncoder().encodeToString(damaged));
            // Reached only if the damaged bytes decrypt. AssertionError is an Error, so the catch
            // of Exception below does not swallow it.
            throw new AssertionError("damaged text decrypted");
        } catch (Exception expected) {
        }
    }

    @Test
    public void sortListByKeyOrdersMapsByTheKeysText() throws Exception {
        List maps = list(Common.createMap(new Object[]{"k", "b"}).getObject(), Common.createMap(new Object[]{"k", 10}).getObject(),
                Common.createMap(new Object[]{"k", 9}).getObject());
        // Values are compared as text, so 10 sorts before 9 because 1 comes before 9, and both
        // sort before b because digits come before letters.
        assertEquals("[{k=10}, {k=9}, {k=b}]", page._util._sortlistbykey(maps, "k").getObject().toString());
        // An empty list sorts to an empty list without error.
        assertEquals("[]", page._util._sortlistbykey(list(), "k").getObject().toString());
    }
}
