/*
 * Exercises the driver's ResultSet against the ODBC source rstest. open rebuilds table r before
 * each test with two rows: the first row fills every column and the second fills only the key. One
 * query therefore gives one row of values and one row of NULLs. The tests read values by index and
 * by name, convert between types and read column metadata. They also pass each expected failure to
 * Errors.assertError with a driver code, covering closed objects, bad columns and backward moves
 * on a forward-only cursor.
 */
package dbmaster.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ResultSetTest {

    private Connection con;
    private Statement stmt;

    @Before
    public void open() throws SQLException {
        con = DriverManager.getConnection("jdbc:odbc:rstest", "sa", "");
        stmt = con.createStatement();
        // Dropping r first lets each test rebuild it with the same two rows, whatever an earlier
        // test left in it.
        stmt.executeUpdate("DROP TABLE IF EXISTS r");
        stmt.executeUpdate("CREATE TABLE r (id INT NOT NULL PRIMARY KEY, name VARCHAR(30), amount DECIMAL(9,2),"
            + " dday DATE, atime TIME, stamp TIMESTAMP, big BIGINT)");
        stmt.executeUpdate("INSERT INTO r VALUES (1, 'first', 10.50, DATE '2020-12-31', TIME '08:30:00',"
            + " TIMESTAMP '2020-12-31 08:30:00.5', 12345678901)");
        // Row 2 gives only id, so every other column is NULL; the null and wasNull checks on the
        // second row depend on that.
        stmt.executeUpdate("INSERT INTO r (id) VALUES (2)");
    }

    @After
    public void close() throws SQLException {
        con.close();
    }

    @Test
    public void readsEachColumnByIndexAndByName() throws SQLException {
        ResultSet rs = stmt.executeQuery("SELECT * FROM r ORDER BY id");
        assertTrue(rs.next());
        // Names resolve without regard to case: "ID", "amount" and "ATIME" match the columns
        // created as id, amount and atime.
        assertEquals(1, rs.getInt("ID"));
        assertEquals(1, rs.getByte(1));
        assertEquals(1, rs.getShort("ID"));
        assertEquals("first", rs.getString(2));
        assertEquals(new BigDecimal("10.50"), rs.getBigDecimal("amount"));
        assertEquals(Date.valueOf("2020-12-31"), rs.getDate(4));
        assertEquals(Time.valueOf("08:30:00"), rs.getTime("ATIME"));
        assertEquals(Timestamp.valueOf("2020-12-31 08:30:00.5"), rs.getTimestamp(6));
        assertEquals(12345678901L, rs.getLong("BIG"));
        // getObject is expected to give an Integer for the INT column and a java.sql.Date for the
        // DATE column, since equals would fail on any other class.
        assertEquals(Integer.valueOf(1), rs.getObject(1));
        assertEquals(Date.valueOf("2020-12-31"), rs.getObject("DDAY"));
        // wasNull reports on the last getter only, here the non-null DDAY value.
        assertFalse(rs.wasNull());
        // findColumn takes a lower-case name and gives the 1-based position in the CREATE order:
        // stamp is the sixth column.
        assertEquals(6, rs.findColumn("stamp"));

        assertTrue(rs.next());
        assertNull(rs.getString("NAME"));
        assertTrue(rs.wasNull());
        // A NULL BIGINT read with getInt gives 0, so only wasNull tells it apart from a stored
        // zero.
        assertEquals(0, rs.getInt(7));
        assertTrue(rs.wasNull());
        assertNull(rs.getTimestamp(6));
        assertTrue(rs.wasNull());
        assertFalse(rs.next());

        rs.close();
        assertTrue(rs.isClosed());
        try {
            rs.next();
            fail("next on a closed result set");
        } catch (SQLException e) {
            Errors.assertError("JERR_OBJECT_IS_CLOSED", e);
        }
    }

    @Test
    public void readsValuesAcrossTypesAndNulls() throws Exception {
        ResultSet rs = stmt.executeQuery("SELECT * FROM r ORDER BY id");
        assertTrue(rs.next());
        // Reading the TIMESTAMP column as a Time keeps its clock part; Time.toString prints only
        // hours, minutes and seconds, so 08:30:00.5 shows as "08:30:00".
        assertEquals("08:30:00", rs.getTime(6).toString());
        // A DATE read as a Timestamp is midnight of that day.
        assertEquals(Timestamp.valueOf("2020-12-31 00:00:00"), rs.getTimestamp(4));
        // Time.valueOf puts the time on 1970-01-01, so the TIME column read as a Timestamp must
        // land on that same day to give equal milliseconds.
        assertEquals(Time.valueOf("08:30:00").getTime(), rs.getTimestamp(5).getTime());
        // Rescaling the stored 10.50 to one decimal gives 10.5 exactly.
        assertEquals(new BigDecimal("10.5"), rs.getBigDecimal(3, 1));
        // Rescaling to scale 0 gives 11, not 10, so the value must be rounded half up rather than
        // cut or rounded to even.
        assertEquals(new BigDecimal("11"), rs.getBigDecimal("amount", 0));
        assertEquals("first", new java.io.BufferedReader(rs.getCharacterStream(2)).readLine());
        assertTrue(rs.next());
        // On row 2 the NULL amount and name come back as null from getBigDecimal, from its scaled
        // form and from getCharacterStream alike.
        assertNull(rs.getBigDecimal(3));
        assertTrue(rs.wasNull());
        assertNull(rs.getBigDecimal(3, 1));
        assertNull(rs.getCharacterStream(2));
        rs.close();
        // A second close on a closed result set must not throw.
        rs.close();

        // with a column map, each getter maps the index once
        java.sql.PreparedStatement ps = con.prepareStatement("SELECT 0 AS a, 1 AS b");
        ((JdbcOdbcStatement) ps).setColumnMapping(new int[] {2, 1});
        // Mapping {2, 1} sends index 1 to column 2, b = 1; mapping it a second time would come
        // back to column 1, a = 0, and each getter below would see 0.
        rs = ps.executeQuery();
        assertTrue(rs.next());
        assertTrue(rs.getBoolean(1));
        assertEquals(1, rs.getShort(1));
        // assertEquals boxes the expected 1 to an Integer, so getObject must give an Integer here,
        // not a Long or BigDecimal.
        assertEquals(1, rs.getObject(1));
        ps.close();
    }

    @Test
    public void describesItsColumns() throws SQLException {
        ResultSet rs = stmt.executeQuery("SELECT id, name AS label, amount FROM r");
        ResultSetMetaData meta = rs.getMetaData();
        assertEquals(3, meta.getColumnCount());
        // Unquoted identifiers come back upper case: the column id as "ID" and the alias label as
        // "LABEL".
        assertEquals("ID", meta.getColumnName(1));
        assertEquals("LABEL", meta.getColumnLabel(2));
        assertEquals(Types.INTEGER, meta.getColumnType(1));
        assertEquals(Types.VARCHAR, meta.getColumnType(2));
        assertEquals(Types.DECIMAL, meta.getColumnType(3));
        // For VARCHAR(30) the precision is the declared length 30; for DECIMAL(9,2) the scale is
        // its 2 decimal places.
        assertEquals(30, meta.getPrecision(2));
        assertEquals(2, meta.getScale(3));
        // id, declared NOT NULL PRIMARY KEY, must report columnNoNulls; name, declared without a
        // constraint, reports columnNullable.
        assertEquals(ResultSetMetaData.columnNoNulls, meta.isNullable(1));
        assertEquals(ResultSetMetaData.columnNullable, meta.isNullable(2));
        rs.close();
    }

    @Test
    public void refusesBadColumns() throws SQLException {
        ResultSet rs = stmt.executeQuery("SELECT id FROM r");
        assertTrue(rs.next());
        // With one column, 0 lies below and 2 above the valid range 1..1; the text getter and the
        // numeric getter are both held to the check.
        for (int column : new int[] {0, 2}) {
            try {
                rs.getString(column);
                fail("column " + column);
            } catch (SQLException e) {
                Errors.assertError("JERR_INV_COLUMN_NUM", e);
            }
            try {
                rs.getLong(column);
                fail("long column " + column);
            } catch (SQLException e) {
                Errors.assertError("JERR_INV_COLUMN_NUM", e);
            }
        }
        // An unknown name gets the same driver code as a bad column number.
        try {
            rs.findColumn("nothing");
            fail("unknown column name");
        } catch (SQLException e) {
            Errors.assertError("JERR_INV_COLUMN_NUM", e);
        }
        try {
            // previous is refused because createStatement without arguments gives a forward-only
            // cursor.
            rs.previous();
            fail("forward only");
        } catch (SQLException e) {
            Errors.assertError("JERR_CURSOR_FORWARD_ONLY", e);
        }
        rs.close();
    }
}
