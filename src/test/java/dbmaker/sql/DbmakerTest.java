/*
 * Tests the dbmaker.sql classes end to end against a data source, with a separately named database
 * in each test. The tests insert through prepared statements, read the rows back, and update rows
 * through scrollable updatable result sets, including the row that follows a deleted one. They
 * also check the error codes for bad parameter and column numbers, null handling, closing twice,
 * column mapping, and streams and clobs passed without a length. dbmaster.sql.Errors supplies the
 * error-code checks.
 */
package dbmaker.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.Test;

import dbmaster.sql.Errors;

public class DbmakerTest {

    @Test
    public void insertsQueriesAndUpdatesThroughItsOwnClasses() throws SQLException {
        JdbcOdbcDataSource ds = new JdbcOdbcDataSource();
        ds.setDatabaseName("dbmakertest");
        Connection con = ds.getConnection("sa", "");
        // The data source must hand out this package's own connection class, not one from
        // dbmaster.sql.
        assertTrue(con instanceof dbmaker.sql.JdbcOdbcConnection);
        con.createStatement().executeUpdate("CREATE TABLE m (id INT PRIMARY KEY, name VARCHAR(30), price DECIMAL(8,2), dday DATE)");

        PreparedStatement ps = con.prepareStatement("INSERT INTO m VALUES (?, ?, ?, ?)");
        assertTrue(ps instanceof dbmaker.sql.JdbcOdbcPreparedStatement);
        // The first name holds non-ASCII letters, so the read-back below checks that such text
        // makes the round trip intact.
        String[] names = {"café ünïcode", "plain"};
        for (int i = 0; i < names.length; i++) {
            ps.setInt(1, i + 1);
            ps.setString(2, names[i]);
            // Prices come out as 2.50 and 3.50, both with scale 2.
            ps.setBigDecimal(3, new BigDecimal("2.50").add(BigDecimal.valueOf(i)));
            // For i = 0 the string is "2023-01-15" and for i = 1 it is "2023-02-15"; the "0"
            // prefix only works for at most nine rows.
            ps.setDate(4, Date.valueOf("2023-0" + (i + 1) + "-15"));
            assertEquals(1, ps.executeUpdate());
        }
        ps.close();

        ResultSet rs = con.createStatement().executeQuery("SELECT * FROM m ORDER BY id");
        assertTrue(rs instanceof dbmaker.sql.JdbcOdbcResultSet);
        assertTrue(rs.next());
        // The column is looked up by the label "NAME" although the table declares it as name.
        assertEquals("café ünïcode", rs.getString("NAME"));
        // BigDecimal.equals compares scale, so the value must come back as 2.50, not 2.5.
        assertEquals(new BigDecimal("2.50"), rs.getBigDecimal(3));
        assertEquals(Date.valueOf("2023-01-15"), rs.getDate(4));
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
        assertEquals(Date.valueOf("2023-02-15"), rs.getDate("DDAY"));
        assertFalse(rs.next());
        rs.close();

        // An insensitive scrollable, updatable result set is needed for last(), updateRow() and
        // first() below.
        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        rs = stmt.executeQuery("SELECT id, name FROM m ORDER BY id");
        // last() lands on id 2, so the update must reach that row, which the fresh query at the
        // end confirms.
        assertTrue(rs.last());
        rs.updateString(2, "changed");
        rs.updateRow();
        assertTrue(rs.first());
        assertEquals(1, rs.getInt(1));
        rs.close();
        rs = con.createStatement().executeQuery("SELECT name FROM m WHERE id = 2");
        assertTrue(rs.next());
        assertEquals("changed", rs.getString(1));
        rs.close();
        con.close();
    }

    @Test
    public void refusesBadIndexesAndUpdatesTheRowAfterADeletedOne() throws Exception {
        JdbcOdbcDataSource ds = new JdbcOdbcDataSource();
        ds.setDatabaseName("dbmakerslips");
        Connection con = ds.getConnection("sa", "");
        con.createStatement().executeUpdate("CREATE TABLE s (id INT PRIMARY KEY, name VARCHAR(10))");
        PreparedStatement ps = con.prepareStatement("INSERT INTO s VALUES (?, ?)");
        // The insert has two placeholders, so parameter 3 must be refused before any row is
        // written.
        Errors.refuses("JERR_INV_PARAM_NUM", () -> ps.setString(3, "x"));
        String[] names = {"a", "b", "c"};
        for (int i = 0; i < names.length; i++) {
            ps.setInt(1, i + 1);
            ps.setString(2, names[i]);
            ps.executeUpdate();
        }
        ResultSet one = con.createStatement().executeQuery("SELECT id FROM s");
        // The result has one column, so column 2 is refused.
        Errors.refuses("JERR_INV_COLUMN_NUM", () -> one.getLong(2));
        one.close();

        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ResultSet rs = stmt.executeQuery("SELECT id, name FROM s ORDER BY id");
        assertTrue(rs.next());
        // Deleting id 1 and then calling next() must put the cursor on id 2, and the update must
        // land there rather than on the deleted row.
        rs.deleteRow();
        assertTrue(rs.next());
        rs.updateString(2, "bb");
        rs.updateRow();
        rs.close();
        rs = con.createStatement().executeQuery("SELECT name FROM s WHERE id = 2");
        assertTrue(rs.next());
        assertEquals("bb", rs.getString(1));
        con.close();
    }

    private static Connection connect(String name) throws SQLException {
        JdbcOdbcDataSource ds = new JdbcOdbcDataSource();
        ds.setDatabaseName(name);
        return ds.getConnection("sa", "");
    }

    /** Split gives a stream whose available() counts only its first half. */
    private static SequenceInputStream split(byte[] b) {
        // SequenceInputStream.available() reports only the stream it is currently reading, so a
        // reader that trusts available() gets 2500 of 5000 bytes, or 8 of the 16 bytes of "plain
        // ascii text".
        return new SequenceInputStream(new ByteArrayInputStream(b, 0, b.length / 2),
                new ByteArrayInputStream(b, b.length / 2, b.length - b.length / 2));
    }

    @Test
    public void rowStatusGettersAndClosingTwice() throws Exception {
        Connection con = connect("dbmakerrows");
        con.createStatement().executeUpdate("CREATE TABLE r (id INT PRIMARY KEY, name VARCHAR(10), "
                + "price DECIMAL(8,2), ts TIMESTAMP, dd DATE)");
        // Row 1 has a NULL price and row 2 has NULL time values, so both null reads and non-null
        // reads are exercised.
        con.createStatement().executeUpdate("INSERT INTO r VALUES (1, 'a', NULL, "
                + "TIMESTAMP '2023-01-15 10:20:30', DATE '2023-01-15'), (2, 'b', 1.25, NULL, NULL)");
        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ResultSet rs = stmt.executeQuery("SELECT id, name, price, ts, dd FROM r ORDER BY id");
        assertTrue(rs.first());
        assertNull(rs.getBigDecimal(3));
        assertTrue(rs.wasNull());
        // Reading the time of a TIMESTAMP column keeps only its time part.
        assertEquals("10:20:30", rs.getTime(4).toString());
        // Reading a DATE column as a timestamp gives midnight of that day.
        assertEquals(Timestamp.valueOf("2023-01-15 00:00:00"), rs.getTimestamp(5));
        Reader r = rs.getCharacterStream(2);
        assertEquals('a', r.read());
        // The row is deleted after its character stream has been opened. last() then moves to id
        // 2, which must not report itself as deleted.
        rs.deleteRow();
        assertTrue(rs.last());
        assertFalse(rs.rowDeleted());
        rs.updateString(2, "bb");
        rs.updateRow();
        rs.close();
        // A second close must not throw.
        rs.close();
        rs = con.createStatement().executeQuery("SELECT name FROM r WHERE id = 2");
        assertTrue(rs.next());
        assertEquals("bb", rs.getString(1));

        PreparedStatement ps = con.prepareStatement("SELECT 0 AS a, 1 AS b");
        ((JdbcOdbcStatement) ps).setColumnMapping(new int[] {2, 1});
        rs = ps.executeQuery();
        assertTrue(rs.next());
        assertTrue(rs.getBoolean(1));
        assertEquals(1, rs.getShort(1));
        assertEquals(1, rs.getObject(1));
        ps.close();
        // Closing a prepared statement twice must not throw either.
        ps.close();
        con.close();
    }

    @Test
    public void streamsWithoutLengthAndClobsArriveWhole() throws Exception {
        Connection con = connect("dbmakerstreams");
        con.createStatement().executeUpdate("CREATE TABLE t (id INT PRIMARY KEY, c CLOB, b BLOB)");
        byte[] bytes = new byte[5000];
        // The cast wraps the values every 256 bytes, so the array is not one repeated value.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        String text = "caf\u00e9 \u00fcn\u00efcode";
        PreparedStatement ps = con.prepareStatement("INSERT INTO t VALUES (?, ?, ?)");
        ps.setInt(1, 1);
        // Neither stream is given a length, and each one reports only half its size through
        // available().
        ps.setAsciiStream(2, split("plain ascii text".getBytes(StandardCharsets.US_ASCII)));
        ps.setBinaryStream(3, split(bytes));
        ps.executeUpdate();
        ps.setInt(1, 2);
        ps.setString(2, text);
        // An empty stream must be stored as an empty value without failing.
        ps.setBinaryStream(3, new ByteArrayInputStream(new byte[0]));
        ps.executeUpdate();

        // The clob comes from an H2 in-memory connection, so the driver has to read a Clob that is
        // not its own. It does so during executeUpdate, before that connection is closed.
        Connection other = DriverManager.getConnection("jdbc:h2:mem:");
        Clob clob = other.createClob();
        clob.setString(1, text);
        ps.setInt(1, 3);
        ps.setClob(2, clob);
        ps.setBytes(3, new byte[0]);
        ps.executeUpdate();
        other.close();

        ResultSet rs = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)
                .executeQuery("SELECT id, b FROM t WHERE id = 2");
        assertTrue(rs.next());
        // Row 2's empty blob is replaced through the updatable result set, with the same split
        // stream, and the read-back at row 2 checks all 5000 bytes.
        rs.updateBinaryStream(2, split(bytes));
        rs.updateRow();
        rs.close();

        rs = con.createStatement().executeQuery("SELECT c, b FROM t ORDER BY id");
        assertTrue(rs.next());
        assertEquals("plain ascii text", rs.getString(1));
        assertArrayEquals(bytes, rs.getBytes(2));
        assertTrue(rs.next());
        assertArrayEquals(bytes, rs.getBytes(2));
        assertTrue(rs.next());
        assertEquals(text, rs.getString(1));
        con.close();
    }
}
