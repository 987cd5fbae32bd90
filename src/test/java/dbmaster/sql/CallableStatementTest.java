/*
 * Tests JdbcOdbcCallableStatement against the jdbc:odbc:calltest database. Before each test it
 * registers four static methods of this class as SQL functions with CREATE ALIAS, and the tests
 * then call them through the {call ...} and {? = call ...} escapes. The tests cover input
 * parameters with a result set, one out value read through every getter, null out values with
 * wasNull, timestamp and byte results, and the error codes for bad parameter numbers and
 * unsupported calls.
 */
package dbmaster.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CallableStatementTest {

    /** Function RANGE_OF(from, to): the numbers from..to, one row each. */
    public static ResultSet rangeOf(Connection con, int from, int to) {
        // A one-column result named N, the label the first test reads.
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("N", Types.INTEGER, 10, 0);
        // A negative from gives an empty result; with from greater than to the loop also adds
        // nothing.
        if (from >= 0) {
            for (int i = from; i <= to; i++) {
                rs.addRow(i);
            }
        }
        return rs;
    }

    /** Function HALF(x): x / 2. */
    public static BigDecimal half(BigDecimal x) {
        // A null argument gives a null result, which the null-out test relies on. 84 divided by 2
        // gives 42 with scale 0, which matches new BigDecimal("42").
        return x == null ? null : x.divide(BigDecimal.valueOf(2));
    }

    /** Function STAMP(text): the timestamp the text names. */
    public static Timestamp stamp(String text) {
        // Timestamp.valueOf throws IllegalArgumentException for text outside its yyyy-mm-dd
        // hh:mm:ss[.f] form.
        return Timestamp.valueOf(text);
    }

    /** Function UTF8(text): the text's bytes. */
    public static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private Connection con;

    @Before
    public void open() throws SQLException {
        con = DriverManager.getConnection("jdbc:odbc:calltest", "sa", "");
        Statement stmt = con.createStatement();
        for (String f : new String[] {"rangeOf", "half", "stamp", "utf8"}) {
            // This produces, for example, CREATE ALIAS IF NOT EXISTS half FOR
            // 'dbmaster.sql.CallableStatementTest.half'. IF NOT EXISTS lets every test register
            // the functions again on the same database.
            stmt.executeUpdate("CREATE ALIAS IF NOT EXISTS " + f + " FOR '" + getClass().getName() + "." + f + "'");
        }
        stmt.close();
    }

    @After
    public void close() throws SQLException {
        con.close();
    }

    @Test
    public void callsAProcedureWithInputParameters() throws SQLException {
        CallableStatement cs = con.prepareCall("{call rangeOf(?, ?)}");
        assertTrue(cs instanceof JdbcOdbcCallableStatement);
        cs.setInt(1, 2);
        cs.setInt(2, 4);
        ResultSet rs = cs.executeQuery();
        int sum = 0;
        while (rs.next()) {
            sum += rs.getInt("N");
        }
        // 2 + 3 + 4 = 9, so each number in the range must come back exactly once.
        assertEquals(9, sum);
        rs.close();
        cs.close();
    }

    @Test
    public void returnsTheFunctionValueThroughEveryGetter() throws SQLException {
        CallableStatement cs = con.prepareCall("{? = call half(?)}");
        cs.registerOutParameter(1, Types.DECIMAL, 0);
        cs.setBigDecimal(2, new BigDecimal("84"));
        cs.execute();
        assertEquals(new BigDecimal("42"), cs.getBigDecimal(1));
        assertEquals(42, cs.getInt(1));
        assertEquals(42L, cs.getLong(1));
        assertEquals(42.0, cs.getDouble(1), 0);
        assertEquals("42", cs.getString(1));
        // 42 is nonzero, so getBoolean is true.
        assertTrue(cs.getBoolean(1));
        assertEquals(new BigDecimal("42"), cs.getObject(1));
        assertFalse(cs.wasNull());

        cs.setNull(2, Types.DECIMAL);
        cs.execute();
        assertNull(cs.getBigDecimal(1));
        assertTrue(cs.wasNull());
        // A null read as an int gives 0, and wasNull stays true after that read.
        assertEquals(0, cs.getInt(1));
        assertTrue(cs.wasNull());
        cs.close();

        cs = con.prepareCall("{? = call stamp(?)}");
        cs.registerOutParameter(1, Types.TIMESTAMP);
        cs.setString(2, "2021-03-04 05:06:07.5");
        cs.execute();
        assertEquals(Timestamp.valueOf("2021-03-04 05:06:07.5"), cs.getTimestamp(1));
        assertEquals(Date.valueOf("2021-03-04"), cs.getDate(1));
        // getTime drops both the date and the .5 second fraction.
        assertEquals("05:06:07", cs.getTime(1).toString());
        cs.close();

        cs = con.prepareCall("{? = call utf8(?)}");
        // This form registers the out value with a type name as well as a type code.
        cs.registerOutParameter(1, Types.VARBINARY, "VARBINARY");
        cs.setString(2, "café ünïcode");
        cs.execute();
        assertArrayEquals("café ünïcode".getBytes(StandardCharsets.UTF_8), cs.getBytes(1));
        cs.close();
    }

    @Test
    public void refusesWhatItHasNoMeansFor() throws SQLException {
        CallableStatement cs = con.prepareCall("{? = call half(?)}");
        try {
            // The call has two placeholders, the result and the argument, so 3 is out of range.
            cs.registerOutParameter(3, Types.INTEGER);
            fail("parameter 3 of 2");
        } catch (SQLException e) {
            Errors.assertError("JERR_INV_PARAM_NUM", e);
        }
        try {
            // Parameters cannot be named, so the name form is refused as unsupported.
            cs.registerOutParameter("result", Types.INTEGER);
            fail("named parameter");
        } catch (SQLException e) {
            Errors.assertError("JERR_UNSUPPORT_OPERATION", e);
        }
        try {
            cs.getClob(1);
            fail("getClob");
        } catch (SQLException e) {
            Errors.assertError("JERR_UNSUPPORT_OPERATION", e);
        }
        cs.close();
    }
}
