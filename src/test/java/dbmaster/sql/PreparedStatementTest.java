/*
 * Checks the driver's PreparedStatement against a table v that holds one column of each common SQL
 * type; each test gets a fresh connection and a recreated table. One test binds every typed
 * setter, then nulls and setObject, and reads each value back through a parameterized query. The
 * other covers result metadata, parameter index checks, batching and closing.
 */
package dbmaster.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PreparedStatementTest {

    private Connection con;

    @Before
    public void open() throws SQLException {
        con = DriverManager.getConnection("jdbc:odbc:pstmttest", "sa", "");
        con.createStatement().executeUpdate("DROP TABLE IF EXISTS v");
        // The columns follow the setter order in everySetterStoresItsValue, positions 1 to 12.
        con.createStatement().executeUpdate("CREATE TABLE v (s SMALLINT, i INT, l BIGINT, r REAL, d DOUBLE,"
            + " n DECIMAL(12,3), c VARCHAR(40), b VARBINARY(8), f BOOLEAN, dt DATE, tm TIME, ts TIMESTAMP)");
    }

    @After
    public void close() throws SQLException {
        con.close();
    }

    @Test
    public void everySetterStoresItsValue() throws SQLException {
        PreparedStatement ps = con.prepareStatement("INSERT INTO v VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        ps.setShort(1, (short) 7);
        ps.setInt(2, 70000);
        ps.setLong(3, 9000000000L);
        ps.setFloat(4, 1.5f);
        ps.setDouble(5, 2.25);
        // DECIMAL(12,3) holds -123.456 exactly, so the BigDecimal read back equals the original,
        // scale 3 included.
        ps.setBigDecimal(6, new BigDecimal("-123.456"));
        ps.setString(7, "café ünïcode");
        ps.setBytes(8, new byte[] {1, 2, 3});
        ps.setBoolean(9, true);
        // A leap day and a timestamp with milliseconds check that the date parts and fractions
        // survive the round trip.
        ps.setDate(10, Date.valueOf("2024-02-29"));
        ps.setTime(11, Time.valueOf("23:59:58"));
        ps.setTimestamp(12, Timestamp.valueOf("2024-02-29 23:59:58.125"));
        assertEquals(1, ps.executeUpdate());

        // After clearParameters, all 12 parameters are bound NULL, typed VARCHAR even for numeric
        // and date columns; setObject on 2 and 7 then replaces two of those nulls.
        ps.clearParameters();
        for (int i = 1; i <= 12; i++) {
            ps.setNull(i, Types.VARCHAR);
        }
        ps.setObject(2, Integer.valueOf(5));
        ps.setObject(7, "object");
        assertEquals(1, ps.executeUpdate());

        // The first row has i = 70000 and the second i = 5, so each query selects one row.
        PreparedStatement query = con.prepareStatement("SELECT * FROM v WHERE i = ?");
        query.setInt(1, 70000);
        ResultSet rs = query.executeQuery();
        assertTrue(rs.next());
        assertEquals(7, rs.getShort(1));
        assertEquals(9000000000L, rs.getLong(3));
        // A delta of 0 works because 1.5 and 2.25 are exact binary fractions and must come back
        // unchanged.
        assertEquals(1.5f, rs.getFloat(4), 0);
        assertEquals(2.25, rs.getDouble(5), 0);
        assertEquals(new BigDecimal("-123.456"), rs.getBigDecimal(6));
        assertEquals("café ünïcode", rs.getString(7));
        assertArrayEquals(new byte[] {1, 2, 3}, rs.getBytes(8));
        assertTrue(rs.getBoolean(9));
        assertEquals(Date.valueOf("2024-02-29"), rs.getDate(10));
        assertEquals(Time.valueOf("23:59:58"), rs.getTime(11));
        assertEquals(Timestamp.valueOf("2024-02-29 23:59:58.125"), rs.getTimestamp(12));
        assertFalse(rs.next());
        rs.close();

        query.setInt(1, 5);
        rs = query.executeQuery();
        assertTrue(rs.next());
        assertEquals("object", rs.getString(7));
        // The date column was bound NULL, so getDate returns null and wasNull confirms it.
        assertNull(rs.getDate(10));
        assertTrue(rs.wasNull());
    }

    @Test
    public void metaDataBatchAndParameterChecks() throws Exception {
        PreparedStatement ps = con.prepareStatement("SELECT c, i FROM v WHERE i = ?");
        // Metadata is available before execution; H2 upper-cases unquoted names, hence C.
        ResultSetMetaData meta = ps.getMetaData();
        assertEquals(2, meta.getColumnCount());
        assertEquals("C", meta.getColumnName(1));
        assertEquals(Types.INTEGER, meta.getColumnType(2));
        try {
            // The query has one placeholder, so indexes 2 and 0 are both out of range.
            ps.setInt(2, 1);
            fail("parameter 2 of 1");
        } catch (SQLException e) {
            Errors.assertError("JERR_INV_PARAM_NUM", e);
        }
        try {
            ps.setString(0, "x");
            fail("parameter 0");
        } catch (SQLException e) {
            Errors.assertError("JERR_INV_PARAM_NUM", e);
        }

        PreparedStatement insert = con.prepareStatement("INSERT INTO v (i) VALUES (?)");
        // An INSERT produces no result set, so getMetaData returns null.
        assertNull(insert.getMetaData());
        try {
            // addBatch is refused, so the batch stays empty and executeBatch returns no counts.
            insert.addBatch();
            fail("addBatch");
        } catch (SQLException e) {
            Errors.assertError("JERR_UNSUPPORT_OPERATION", e);
        }
        assertEquals(0, insert.executeBatch().length);
        // The parameter was never set; any SQLException is accepted here.
        try {
            insert.executeUpdate();
            fail("parameter not set");
        } catch (SQLException expected) {
        }
        // closing a closed statement does nothing
        insert.close();
        insert.close();
        Errors.refuses("JERR_OBJECT_IS_CLOSED", insert::executeUpdate);
    }
}
