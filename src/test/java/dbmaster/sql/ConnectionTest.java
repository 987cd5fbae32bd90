/*
 * Tests connections made through DriverManager with jdbc:odbc URLs. The tests check the URL in the
 * metadata, what happens on a second close and after closing, the error code and SQLState for a
 * wrong password on a database that already exists, and that the driver declines URLs of other
 * kinds.
 */
package dbmaster.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;

import org.junit.Test;

public class ConnectionTest {

    @Test
    public void connectsThroughDriverManagerAndClosesOnce() throws SQLException {
        Connection con = DriverManager.getConnection("jdbc:odbc:conntest", "sa", "pw");
        assertTrue(con instanceof JdbcOdbcConnection);
        assertFalse(con.isClosed());
        // The metadata reports the URL exactly as it was given.
        assertEquals("jdbc:odbc:conntest", con.getMetaData().getURL());
        con.close();
        assertTrue(con.isClosed());
        try {
            // On a physical connection a second close is reported as an SQLWarning, which is a
            // kind of SQLException.
            con.close();
            fail("second close");
        } catch (SQLWarning expected) {
        }
        try {
            con.createStatement();
            fail("statement on a closed connection");
        } catch (SQLException e) {
            Errors.assertError("JERR_OBJECT_IS_CLOSED", e);
        }
    }

    @Test
    public void wrongPasswordOnAnExistingDatabaseFails() throws SQLException {
        // owner stays open while the wrong password is tried, and closes only after the check.
        Connection owner = DriverManager.getConnection("jdbc:odbc:conntest_pw", "sa", "right");
        try {
            DriverManager.getConnection("jdbc:odbc:conntest_pw", "sa", "wrong");
            fail("wrong password accepted");
        } catch (SQLException e) {
            Errors.assertError("JERR_CONN_FAIL", e);
            // 28000 is the SQLState of an authorization failure.
            assertEquals("28000", e.getSQLState());
        }
        owner.close();
    }

    @Test
    public void otherUrlsAreNotTaken() throws SQLException {
        // Following the java.sql.Driver contract, a URL the driver does not handle gives null
        // rather than an exception.
        assertEquals(null, new JdbcOdbcDriver().connect("jdbc:other:x", new java.util.Properties()));
    }
}
