/*
 * Checks sd_resultset, which wraps a JDBC ResultSet handed in as a JavaObject, against a three-row
 * H2 in-memory table. Each test opens a forward-only or scrollable result set over the rows
 * ordered by qty. It then reads values by column name or by zero-based index, moves the cursor,
 * and in one case closes the set.
 */
package org.valdevia.salesterminal.bluetooth.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4j.object.JavaObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ResultSetTest extends AppTestBase {
    private Connection db;

    @Before
    public void fillTable() throws Exception {
        // A nameless in-memory database lasts only as long as this connection.
        db = DriverManager.getConnection("jdbc:h2:mem:");
        db.createStatement().execute("CREATE TABLE t (name VARCHAR(20), qty INT, big BIGINT, price DOUBLE, data VARBINARY(4))");
        PreparedStatement insert = db.prepareStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?)");
        for (int i = 1; i <= 3; i++) {
            insert.setString(1, "row" + i);
            insert.setInt(2, i);
            // Rows 2 and 3 hold 2^53 and 2^53+1, and the second of these cannot be held exactly by
            // a double.
            insert.setLong(3, 9007199254740990L + i);
            insert.setDouble(4, i + 0.5);
            insert.setBytes(5, new byte[]{(byte) i});
            insert.executeUpdate();
        }
    }

    @After
    public void closeDb() throws Exception {
        db.close();
    }

    private sd_resultset query(int type) throws Exception {
        // Ordering by qty makes row i the i-th row read.
        ResultSet rs = db.createStatement(type, ResultSet.CONCUR_READ_ONLY).executeQuery("SELECT * FROM t ORDER BY qty");
        sd_resultset r = new sd_resultset();
        r._initialize(page.getBA(), (JavaObject) JavaObject.ConvertToWrapper(new JavaObject(), rs));
        return r;
    }

    @Test
    public void readsEveryTypeByNameAndLabelsAndCloses() throws Exception {
        sd_resultset r = query(ResultSet.TYPE_FORWARD_ONLY);
        assertTrue(r._movenext());
        // Unquoted names are stored in upper case, so columns are looked up as NAME, QTY and
        // PRICE.
        assertEquals("row1 1 1 1.5 1.5", r._getstringbyname("NAME") + " " + r._getintbyname("QTY") + " " + r._getshortbyname("QTY")
                + " " + r._getdoublebyname("PRICE") + " " + r._getfloatbyname("PRICE"));
        assertArrayEquals(new byte[]{1}, r._getbytes("DATA"));
        assertEquals(5, r._getcolumncount());
        // Labels are indexed from zero: 0 is NAME and 3 is PRICE.
        assertEquals("NAME PRICE", r._getcolumnlabel(0) + " " + r._getcolumnlabel(3));
        // Row numbers stay one-based, as in JDBC.
        assertEquals(1, r._getrow());
        r._close();
        assertTrue(r._isclosed());
    }

    @Test
    public void movesOnScrollableResultSetsAndFirstFailsForwardOnly() throws Exception {
        sd_resultset r = query(ResultSet.TYPE_SCROLL_INSENSITIVE);
        // On a scrollable set, last goes to row 3, previous to row 2, first to row 1, and
        // relative(2) to row 3.
        assertTrue(r._last());
        assertEquals(3, r._getrow());
        assertTrue(r._previous());
        assertTrue(r._first());
        assertTrue(r._relative(2));
        assertEquals("row3", r._getstringbyindex(0));
        // No row follows the last one, so movenext returns false.
        assertFalse(r._movenext());
        sd_resultset forward = query(ResultSet.TYPE_FORWARD_ONLY);
        forward._movenext();
        try {
            // The driver's SQLException reaches the caller unwrapped.
            forward._first();
            throw new AssertionError("first on a forward-only result set");
        } catch (java.sql.SQLException expected) {
        }
    }

    @Test
    public void longsStayExactAndIndexesStartAtZero() throws Exception {
        sd_resultset r = query(ResultSet.TYPE_FORWARD_ONLY);
        r._movenext();
        r._movenext();
        // Exactly 2^53, so the value is not passed through a double.
        assertEquals(9007199254740992L, r._getlongbyname("BIG"));
        r._movenext();
        // 2^53+1 comes back exact; index 2 is the BIG column.
        assertEquals(9007199254740993L, r._getlongbyindex(2));
        assertEquals("row3 3 3 3.5 3.5", r._getstringbyindex(0) + " " + r._getintbyindex(1) + " " + r._getshortbyindex(1)
                + " " + r._getdoublebyindex(3) + " " + r._getfloatbyindex(3));
        // Index 4 is the DATA column.
        assertArrayEquals(new byte[]{3}, r._getbytesbyindex(4));
    }
}
