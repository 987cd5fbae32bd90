/*
 * Checks commit and rollback with two connections to the ODBC source txtest, both reaching one
 * database. It also reads back isolation, read-only state, catalog and warnings on a connection to
 * txtest2. count gives the row count of tx through whichever connection's statement it is handed.
 */
package dbmaster.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

public class TransactionTest {

    private static int count(Statement stmt) throws SQLException {
        ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM tx");
        rs.next();
        int n = rs.getInt(1);
        rs.close();
        return n;
    }

    @Test
    public void commitKeepsAndRollbackDrops() throws SQLException {
        Connection con = DriverManager.getConnection("jdbc:odbc:txtest", "sa", "");
        Connection other = DriverManager.getConnection("jdbc:odbc:txtest", "sa", "");
        Statement stmt = con.createStatement();
        stmt.executeUpdate("CREATE TABLE tx (id INT)");
        assertTrue(con.getAutoCommit());

        con.setAutoCommit(false);
        assertFalse(con.getAutoCommit());
        stmt.executeUpdate("INSERT INTO tx VALUES (1)");
        // other does not see con's uncommitted row, 0, and sees it, 1, once con commits.
        assertEquals(0, count(other.createStatement()));
        con.commit();
        assertEquals(1, count(other.createStatement()));

        stmt.executeUpdate("INSERT INTO tx VALUES (2)");
        // con sees its own uncommitted row, 2 in all, and rollback takes the count back to the
        // committed 1.
        assertEquals(2, count(stmt));
        con.rollback();
        assertEquals(1, count(stmt));
        con.setAutoCommit(true);
        other.close();
        con.close();
    }

    @Test
    public void isolationCatalogAndWarnings() throws SQLException {
        Connection con = DriverManager.getConnection("jdbc:odbc:txtest2", "sa", "");
        con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
        assertEquals(Connection.TRANSACTION_SERIALIZABLE, con.getTransactionIsolation());
        con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        assertEquals(Connection.TRANSACTION_READ_COMMITTED, con.getTransactionIsolation());
        assertFalse(con.isReadOnly());
        // The catalog is the data source name in upper case: txtest2 reads as TXTEST2.
        assertEquals("TXTEST2", con.getCatalog());
        con.clearWarnings();
        assertNull(con.getWarnings());
        con.close();
    }
}
