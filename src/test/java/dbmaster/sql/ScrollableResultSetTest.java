/*
 * Exercises scrolling, positioned updates, deletes and inserts, and stream updates of long columns
 * on result sets of the ODBC source scrolltest. open recreates table s with ids 1 to 4, names a to
 * d and n from 10 to 40, leaving txt and bin NULL. rows reads the table back through its own plain
 * query, so each test can compare the whole table with one expected string after its changes are
 * made. Most failures are checked by driver code through Errors.assertError; one check accepts any
 * SQLException.
 */
package dbmaster.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScrollableResultSetTest {

    private Connection con;

    @Before
    public void open() throws SQLException {
        con = DriverManager.getConnection("jdbc:odbc:scrolltest", "sa", "");
        Statement stmt = con.createStatement();
        stmt.executeUpdate("DROP TABLE IF EXISTS s");
        stmt.executeUpdate("CREATE TABLE s (id INT PRIMARY KEY, name VARCHAR(20), n INT, txt CLOB, bin BLOB)");
        stmt.executeUpdate("INSERT INTO s (id, name, n) VALUES (1, 'a', 10), (2, 'b', 20), (3, 'c', 30), (4, 'd', 40)");
        stmt.close();
    }

    @After
    public void close() throws SQLException {
        con.close();
    }

    /**
     * Joins each row's id, name and n with no separator and splits rows by one space, so the
     * opening data reads "1a10 2b20 3c30 4d40".
     */
    private String rows() throws SQLException {
        StringBuilder sb = new StringBuilder();
        ResultSet rs = con.createStatement().executeQuery("SELECT id, name, n FROM s ORDER BY id");
        while (rs.next()) {
            // A NULL name is appended as "null", because StringBuilder writes a null String that
            // way.
            sb.append(rs.getInt(1)).append(rs.getString(2)).append(rs.getInt(3)).append(' ');
        }
        rs.close();
        return sb.toString().trim();
    }

    @Test
    public void scrollsBothWays() throws SQLException {
        // Both scroll-capable types run the same steps, so insensitive and sensitive cursors must
        // answer alike.
        for (int type : new int[] {ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.TYPE_SCROLL_SENSITIVE}) {
            Statement stmt = con.createStatement(type, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = stmt.executeQuery("SELECT id FROM s ORDER BY id");
            assertEquals(type, rs.getType());
            assertEquals(ResultSet.CONCUR_READ_ONLY, rs.getConcurrency());
            assertTrue(rs.isBeforeFirst());
            assertFalse(rs.isAfterLast());
            // last on four rows must set the row number to 4.
            assertTrue(rs.last());
            assertEquals(4, rs.getRow());
            assertTrue(rs.first());
            assertTrue(rs.isFirst());
            assertTrue(rs.absolute(3));
            assertEquals(3, rs.getInt(1));
            // absolute(-1) counts from the end and lands on id 4; relative(-2) then moves back two
            // rows to id 2.
            assertTrue(rs.absolute(-1));
            assertEquals(4, rs.getInt(1));
            assertTrue(rs.relative(-2));
            assertEquals(2, rs.getInt(1));
            // From id 2, previous reaches id 1 and answers true; the next previous leaves the rows
            // and answers false, and the cursor must then not count as after the last row.
            assertTrue(rs.previous());
            assertFalse(rs.previous());
            assertFalse(rs.isAfterLast());
            rs.afterLast();
            assertTrue(rs.isAfterLast());
            // From after the last row, previous comes back to the last row, id 4.
            assertTrue(rs.previous());
            assertEquals(4, rs.getInt(1));
            rs.beforeFirst();
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            // Position 9 lies past the four rows: absolute answers false and leaves the cursor
            // after the last row.
            assertFalse(rs.absolute(9));
            assertTrue(rs.isAfterLast());
            rs.setFetchSize(5);
            assertEquals(5, rs.getFetchSize());
            // FETCH_UNKNOWN is accepted but reads back as FETCH_FORWARD, while FETCH_REVERSE is
            // refused outright.
            rs.setFetchDirection(ResultSet.FETCH_UNKNOWN);
            assertEquals(ResultSet.FETCH_FORWARD, rs.getFetchDirection());
            try {
                rs.setFetchDirection(ResultSet.FETCH_REVERSE);
                fail("FETCH_REVERSE");
            } catch (SQLException e) {
                Errors.assertError("JERR_UNSUPPORT_FETCH_DIRECTION_VAL", e);
            }
            try {
                // isLast is refused even on a scrollable cursor, while isFirst, isBeforeFirst and
                // isAfterLast above all answer.
                rs.isLast();
                fail("isLast");
            } catch (SQLException e) {
                Errors.assertError("JERR_UNSUPPORT_OPERATION", e);
            }
            rs.close();
        }
    }

    @Test
    public void forwardOnlyRefusesToScroll() throws SQLException {
        ResultSet rs = con.createStatement().executeQuery("SELECT id FROM s");
        // createStatement without arguments gives a forward-only result set.
        assertEquals(ResultSet.TYPE_FORWARD_ONLY, rs.getType());
        try {
            rs.absolute(2);
            fail("absolute on a forward-only cursor");
        } catch (SQLException e) {
            Errors.assertError("JERR_CURSOR_FORWARD_ONLY", e);
        }
        try {
            // Here any SQLException passes; no driver code is checked.
            rs.isAfterLast();
            fail("isAfterLast on a forward-only cursor");
        } catch (SQLException expected) {
        }
        rs.close();
    }

    @Test
    public void updatesDeletesAndInsertsRows() throws SQLException {
        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ResultSet rs = stmt.executeQuery("SELECT id, name, n FROM s ORDER BY id");
        assertEquals(ResultSet.CONCUR_UPDATABLE, rs.getConcurrency());
        // An updatable result set must carry a nonempty cursor name.
        assertTrue(rs.getCursorName().length() > 0);

        assertTrue(rs.next());
        // Row 1 is changed by column name and by index, then written with one updateRow: name A, n
        // 11.
        rs.updateString("NAME", "A");
        rs.updateInt(3, 11);
        rs.updateRow();
        assertTrue(rs.rowUpdated());

        assertTrue(rs.next());
        // Row 2 is deleted; rowDeleted holds for it right away, and a second delete on the same
        // row is refused.
        rs.deleteRow();
        assertTrue(rs.rowDeleted());
        try {
            rs.deleteRow();
            fail("deleted twice");
        } catch (SQLException e) {
            Errors.assertError("JERR_ROW_HAS_DELETED", e);
        }

        assertTrue(rs.next());
        rs.updateString(2, "never");
        // cancelRowUpdates drops the pending "never", so the updateRow below writes only the NULL
        // name of row 3, and n keeps 30.
        rs.cancelRowUpdates();
        rs.updateNull(2);
        rs.updateRow();

        // The insert row is filled column by column: id 9, name new, and n 90 passed through the
        // long setter into an INT column.
        rs.moveToInsertRow();
        rs.updateInt(1, 9);
        rs.updateString(2, "new");
        rs.updateLong(3, 90L);
        rs.insertRow();
        // The test expects rowInserted to hold on the insert row and to turn false once
        // moveToCurrentRow returns to the ordinary rows.
        assertTrue(rs.rowInserted());
        rs.moveToCurrentRow();
        assertFalse(rs.rowInserted());
        rs.close();

        // Row 2 is gone, row 3 shows its NULL name as "null" and row 9 has been added.
        assertEquals("1A11 3null30 4d40 9new90", rows());

        try {
            // rs is reassigned before insertRow throws, so the close below ends this second result
            // set.
            rs = stmt.executeQuery("SELECT id FROM s");
            rs.insertRow();
            fail("insert while not on the insert row");
        } catch (SQLException e) {
            Errors.assertError("JERR_INV_INSERT_POS", e);
        }
        rs.close();
    }

    @Test
    public void lastLeavesTheDeletedRowAndRowVersionsUpdate() throws SQLException {
        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ResultSet rs = stmt.executeQuery("SELECT id, name, n FROM s ORDER BY id");
        assertTrue(rs.next());
        // After row 1 is deleted, last moves to id 4; rowDeleted now reports on id 4, so it is
        // false.
        rs.deleteRow();
        assertTrue(rs.last());
        assertFalse(rs.rowDeleted());
        rs.updateInt(3, 44);
        rs.updateRow();
        rs.close();
        assertEquals("2b20 3c30 4d44", rows());
        // row-version concurrency (3) is updatable too
        ((JdbcOdbcStatement) stmt).setOption(ODBCAPI.SQL_ATTR_CONCURRENCY, ODBCAPI.SQL_CONCUR_ROWVER);
        // Under row-version concurrency the result set still reports CONCUR_UPDATABLE. Its first
        // row is now id 2, since row 1 was deleted, and that row takes n 22.
        rs = stmt.executeQuery("SELECT id, n FROM s ORDER BY id");
        assertEquals(ResultSet.CONCUR_UPDATABLE, rs.getConcurrency());
        assertTrue(rs.next());
        rs.updateInt(2, 22);
        rs.updateRow();
        rs.close();
        assertEquals("2b22 3c30 4d44", rows());
    }

    @Test
    public void updatesLongColumnsFromStreams() throws SQLException {
        StringBuilder big = new StringBuilder();
        // Each piece has 13 characters, so 384 pieces give 4992 and the loop stops at 385 pieces,
        // 5005 characters. In UTF-8, é, ü and ï take two bytes each, 16 bytes a piece and 6160 in
        // all, so character count and byte count differ.
        while (big.length() < 5000) {
            big.append("café ünïcode ");
        }
        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ResultSet rs = stmt.executeQuery("SELECT id, txt, bin FROM s WHERE id = 1");
        assertTrue(rs.next());
        // The length passed is the character count, 5005, not the byte count.
        rs.updateCharacterStream(2, new StringReader(big.toString()), big.length());
        // The 3000 bytes are all zero except the last, 7, so losing the tail or trimming trailing
        // bytes would change the array read back.
        byte[] bytes = new byte[3000];
        bytes[2999] = 7;
        rs.updateBinaryStream(3, new ByteArrayInputStream(bytes), bytes.length);
        rs.updateRow();
        rs.close();

        // Row 2 gets only txt, from ASCII bytes; its bin is never set and must read back as null.
        rs = stmt.executeQuery("SELECT id, txt, bin FROM s WHERE id = 2");
        assertTrue(rs.next());
        byte[] ascii = "plain ascii".getBytes(StandardCharsets.US_ASCII);
        rs.updateAsciiStream(2, new ByteArrayInputStream(ascii), ascii.length);
        rs.updateRow();
        rs.close();

        // One prepared query reads both rows, switched by its parameter.
        PreparedStatement ps = con.prepareStatement("SELECT txt, bin FROM s WHERE id = ?");
        ps.setInt(1, 1);
        rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals(big.toString(), rs.getString(1));
        assertArrayEquals(bytes, rs.getBytes(2));
        rs.close();
        ps.setInt(1, 2);
        rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("plain ascii", rs.getString(1));
        assertNull(rs.getBytes(2));
        rs.close();
    }

    @Test
    public void preparedResultsScrollAndUpdate() throws SQLException {
        PreparedStatement ps = con.prepareStatement("SELECT id, n FROM s WHERE id > ? ORDER BY id",
            ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        // With id > 2 only ids 3 and 4 qualify, so last is id 4; its n becomes 44 and rows 1 to 3
        // keep their values.
        ps.setInt(1, 2);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.last());
        assertEquals(4, rs.getInt(1));
        rs.updateInt(2, 44);
        rs.updateRow();
        rs.close();
        assertEquals("1a10 2b20 3c30 4d44", rows());
        try {
            // The unknown concurrency 99 is refused when the statement is created, before any
            // query runs.
            con.createStatement(ResultSet.TYPE_FORWARD_ONLY, 99);
            fail("unknown concurrency");
        } catch (SQLException e) {
            Errors.assertError("JERR_INV_RS_CONCUR", e);
        }
    }

    @Test
    public void readOnlyRefusesUpdates() throws SQLException {
        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ResultSet rs = stmt.executeQuery("SELECT id, n FROM s");
        assertTrue(rs.next());
        // updateInt is accepted on a read-only result set; only updateRow refuses.
        rs.updateInt(2, 1);
        try {
            rs.updateRow();
            fail("update on a read-only result set");
        } catch (SQLException e) {
            Errors.assertError("JERR_CONCUR_READ_ONLY", e);
        }
        // refreshRow drops the pending 1, so n reads its stored 10 again.
        rs.refreshRow();
        assertEquals(10, rs.getInt(2));
        rs.close();
    }
}
