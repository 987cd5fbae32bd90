/*
 * Tests the data source, the pooled connection and the XA data source, with a separately named
 * database in each test. The tests cover the login timeout and unsupported setters, logical
 * handles and close events of a pooled connection, and XA branches through prepare, commit,
 * one-phase commit, rollback, forget and recover. A second connection is used to count the rows
 * that other work can see. The last test checks connection option round trips and the date and
 * time output formats.
 */
package dbmaster.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.Test;

public class DataSourceTest {

    /** A branch of a global transaction. */
    private static Xid xid(final int branch) {
        // Every branch shares format 7 and the global id {1, 2, 3}, and differs only in the
        // one-byte branch qualifier.
        return new Xid() {
            public int getFormatId() {
                return 7;
            }

            public byte[] getGlobalTransactionId() {
                return new byte[] {1, 2, 3};
            }

            public byte[] getBranchQualifier() {
                return new byte[] {(byte) branch};
            }
        };
    }

    private static int count(Connection con, String table) throws SQLException {
        // The table name is joined straight into the SQL, so only fixed test names are passed.
        ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
        rs.next();
        int n = rs.getInt(1);
        rs.close();
        return n;
    }

    @Test
    public void dataSourceConnectsAndKeepsItsLoginTimeout() throws SQLException {
        JdbcOdbcDataSource ds = new JdbcOdbcDataSource();
        ds.setDatabaseName("dstest");
        ds.setUser("sa");
        ds.setPassword("pw");
        try {
            // The login timeout can only be read once a connection has been opened.
            ds.getLoginTimeout();
            fail("login timeout before a connection");
        } catch (SQLException e) {
            Errors.assertError("JERR_CONN_NOT_OPEN", e);
        }
        Connection con = ds.getConnection();
        con.createStatement().executeUpdate("CREATE TABLE d (id INT)");
        ds.setLoginTimeout(7);
        assertEquals(7, ds.getLoginTimeout());
        Connection other = ds.getConnection("sa", "pw");
        // The second connection sees table d with no rows, so both connections reach the same
        // database.
        assertEquals(0, count(other, "d"));
        other.close();
        con.close();
        try {
            // The password passed as an argument is checked, and a wrong one fails with
            // JERR_CONN_FAIL.
            ds.getConnection("sa", "wrong");
            fail("wrong password");
        } catch (SQLException e) {
            Errors.assertError("JERR_CONN_FAIL", e);
        }
        try {
            ds.setPortNumber(1);
            fail("setPortNumber");
        } catch (SQLException e) {
            Errors.assertError("JERR_UNSUPPORT_OPERATION", e);
        }
        try {
            ds.setServerName("host");
            fail("setServerName");
        } catch (SQLException e) {
            Errors.assertError("JERR_UNSUPPORT_OPERATION", e);
        }
    }

    @Test
    public void pooledConnectionHandsOutLogicalConnections() throws Exception {
        JdbcOdbcConnectionPoolDataSource ds = new JdbcOdbcConnectionPoolDataSource();
        ds.setDatabaseName("pooltest");
        PooledConnection pooled = ds.getPooledConnection("sa", "");
        assertTrue(pooled instanceof JdbcOdbcPooledConnection);
        final List<ConnectionEvent> closed = new ArrayList<>();
        // The listener records only close events, so closed shows how many logical closes were
        // reported.
        pooled.addConnectionEventListener(new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent event) {
                closed.add(event);
            }

            public void connectionErrorOccurred(ConnectionEvent event) {
            }
        });
        Connection con = pooled.getConnection();
        assertTrue(con instanceof JdbcOdbcConnection2);
        con.createStatement().executeUpdate("CREATE TABLE p (id INT)");
        con.close();
        assertTrue(con.isClosed());
        Errors.refuses("JERR_OBJECT_IS_CLOSED", con::createStatement);
        // A second close of the handle neither throws nor sends a second event, so closed holds
        // exactly one event.
        con.close();
        assertEquals(1, closed.size());
        assertEquals(pooled, closed.get(0).getSource());
        Connection again = pooled.getConnection();
        assertFalse(again.isClosed());
        // The table made through the first handle is still there, so the logical close left the
        // physical connection open.
        assertEquals(0, count(again, "p"));
        pooled.close();
        // Closing the pooled connection also shows a handle that is still out as closed.
        assertTrue(again.isClosed());
    }

    @Test
    public void xaBranchesCommitAndRollBack() throws Exception {
        JdbcOdbcXADataSource ds = new JdbcOdbcXADataSource();
        ds.setDatabaseName("xatest");
        ds.setUser("sa");
        ds.setPassword("");
        XAConnection xa = ds.getXAConnection();
        XAResource res = xa.getXAResource();
        assertTrue(res instanceof JdbcOdbcXAResource);
        Connection con = xa.getConnection();
        // Uses a plain connection from the same data source to count the rows that each branch
        // outcome leaves visible.
        Connection other = ds.getConnection();
        con.createStatement().executeUpdate("CREATE TABLE x (id INT)");

        res.start(xid(1), XAResource.TMNOFLAGS);
        con.createStatement().executeUpdate("INSERT INTO x VALUES (1)");
        res.end(xid(1), XAResource.TMSUCCESS);
        assertEquals(XAResource.XA_OK, res.prepare(xid(1)));
        // While branch 1 is prepared and not yet committed, recover must list it.
        assertTrue(Arrays.asList(res.recover(XAResource.TMSTARTRSCAN)).stream()
            .anyMatch(x -> Arrays.equals(x.getBranchQualifier(), new byte[] {1})));
        res.commit(xid(1), false);
        assertEquals(1, count(other, "x"));

        res.start(xid(2), XAResource.TMNOFLAGS);
        con.createStatement().executeUpdate("INSERT INTO x VALUES (2)");
        res.end(xid(2), XAResource.TMSUCCESS);
        res.rollback(xid(2));
        // The rolled-back insert of 2 is not seen, so the count stays at 1.
        assertEquals(1, count(other, "x"));

        res.start(xid(3), XAResource.TMNOFLAGS);
        con.createStatement().executeUpdate("INSERT INTO x VALUES (3)");
        res.end(xid(3), XAResource.TMSUCCESS);
        // A one-phase commit with no prepare makes the count 2.
        res.commit(xid(3), true);
        assertEquals(2, count(other, "x"));

        res.start(xid(4), XAResource.TMNOFLAGS);
        con.createStatement().executeUpdate("INSERT INTO x VALUES (4)");
        res.end(xid(4), XAResource.TMSUCCESS);
        res.prepare(xid(4));
        res.forget(xid(4));
        // After forget, recover lists nothing, and the prepared insert of 4 is never counted.
        assertEquals(0, res.recover(XAResource.TMSTARTRSCAN).length);
        assertEquals(2, count(other, "x"));

        try {
            res.commit(xid(9), false);
            fail("unknown branch");
        } catch (XAException e) {
            // Branch 9 was never started, so commit fails with XAER_NOTA.
            assertEquals(XAException.XAER_NOTA, e.errorCode);
        }
        assertTrue(res.setTransactionTimeout(30));
        assertEquals(30, res.getTransactionTimeout());
        XAConnection xa2 = ds.getXAConnection();
        // Two XA connections from the same data source count as the same resource manager.
        assertTrue(res.isSameRM(xa2.getXAResource()));
        xa2.close();

        xa.close();
        assertTrue(con.isClosed());
        // Unlike a logical handle, a second close of the XA connection is refused.
        Errors.refuses("JERR_OBJECT_IS_CLOSED", xa::close);
        try {
            res.start(xid(5), XAResource.TMNOFLAGS);
            fail("resource of a closed XA connection");
        } catch (XAException e) {
            // The resource of a closed XA connection fails with XAER_INVAL rather than reaching
            // the database.
            assertEquals(XAException.XAER_INVAL, e.errorCode);
        }
        other.close();
    }

    @Test
    public void optionsRoundTripAndSelectDateTimeFormats() throws SQLException {
        JdbcOdbcDataSource ds = new JdbcOdbcDataSource();
        ds.setDatabaseName("optiontest");
        JdbcOdbcConnection con = (JdbcOdbcConnection) ds.getConnection("sa", "");
        con.setOption(5000, "text");
        assertEquals("text", con.getOptionStr(5000));
        con.setOption(5001, new byte[] {4, 5});
        assertArrayEquals(new byte[] {4, 5}, con.getOptionBytes(5001));
        con.setOption(5002, 6, 7);
        int[] second = new int[1];
        assertEquals(6, con.getOptionInt(5002, second));
        // Option 5002 holds two integers, and the second comes back through the one-element array.
        assertEquals(7, second[0]);

        Statement stmt = con.createStatement();
        stmt.executeUpdate("CREATE TABLE o (d DATE, t TIME, ts TIMESTAMP)");
        con.setOption(1111, 2);
        con.setOption(1112, 3);
        // Option 1111 picks from ODBCDef.DATE_OUTPUT_FORMATS by index, and options 1112 and 1113
        // pick from ODBCDef.TIME_OUTPUT_FORMATS. The reads below check that the values survive the
        // chosen patterns.
        con.setOption(1113, 1);
        assertEquals(2, con.getOptionInt(1111));
        PreparedStatement ps = con.prepareStatement("INSERT INTO o VALUES (?, ?, ?)");
        ps.setDate(1, Date.valueOf("2022-11-30"));
        ps.setTime(2, Time.valueOf("13:14:15"));
        ps.setTimestamp(3, Timestamp.valueOf("2022-11-30 13:14:15.75"));
        ps.executeUpdate();
        ResultSet rs = stmt.executeQuery("SELECT d, t, ts FROM o");
        assertTrue(rs.next());
        assertEquals(Date.valueOf("2022-11-30"), rs.getDate(1));
        assertEquals(Time.valueOf("13:14:15"), rs.getTime(2));
        // Time format 1 has no fraction of a second.
        assertEquals(Timestamp.valueOf("2022-11-30 13:14:15"), rs.getTimestamp(3));
        rs.close();

        // Both wrappers share the open connection's handle, one made with the extra true flag.
        // Each one must read the same row, and closing a wrapper must leave con open.
        for (JdbcOdbcConnection wrapper : new JdbcOdbcConnection[] {new JdbcOdbcConnection(con.getHDBC()),
            new JdbcOdbcConnection(con.getHDBC(), true)}) {
            rs = wrapper.createStatement().executeQuery("SELECT COUNT(*) FROM o");
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            rs.close();
            wrapper.close();
            assertFalse(con.isClosed());
        }
        // con still runs a query after both wrappers have closed.
        assertNotNull(con.createStatement().executeQuery("SELECT 1"));
        con.close();
    }
}
