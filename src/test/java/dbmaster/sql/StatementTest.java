/*
 * Exercises Statement on the ODBC source stmttest. The tests cover update counts, switching
 * between query and update results with execute and getMoreResults, batches and the max-rows
 * limit. They also cover the refusal of empty or null SQL and of a second open result set. open
 * recreates an empty table item before each test and expects the CREATE to report an update count
 * of 0.
 */
package dbmaster.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StatementTest {

    private Connection con;
    private Statement stmt;

    @Before
    public void open() throws SQLException {
        con = DriverManager.getConnection("jdbc:odbc:stmttest", "sa", "");
        stmt = con.createStatement();
        stmt.executeUpdate("DROP TABLE IF EXISTS item");
        assertEquals(0, stmt.executeUpdate("CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(20))"));
    }

    @After
    public void close() throws SQLException {
        con.close();
    }

    @Test
    public void updatesQueriesAndResults() throws SQLException {
        assertEquals(1, stmt.executeUpdate("INSERT INTO item VALUES (1, 'one')"));
        // One INSERT with two row values counts 2, and the UPDATE touches ids 2 and 3, so it also
        // counts 2.
        assertEquals(2, stmt.executeUpdate("INSERT INTO item VALUES (2, 'two'), (3, 'three')"));
        assertEquals(2, stmt.executeUpdate("UPDATE item SET name = 'x' WHERE id > 1"));

        ResultSet rs = stmt.executeQuery("SELECT name FROM item ORDER BY id");
        assertTrue(rs.next());
        assertEquals("one", rs.getString(1));
        rs.close();

        // execute answers true for a query, and while a result set is current the update count is
        // -1.
        assertTrue(stmt.execute("SELECT COUNT(*) FROM item"));
        assertEquals(-1, stmt.getUpdateCount());
        rs = stmt.getResultSet();
        assertTrue(rs.next());
        assertEquals(3, rs.getInt(1));
        // No result follows the query, so getMoreResults answers false and the count stays -1.
        assertFalse(stmt.getMoreResults());
        assertEquals(-1, stmt.getUpdateCount());

        // For the DELETE, execute answers false, no result set exists and the count is the one
        // deleted row.
        assertFalse(stmt.execute("DELETE FROM item WHERE id = 3"));
        assertNull(stmt.getResultSet());
        assertEquals(1, stmt.getUpdateCount());
        // Past the last result, and after a cancel, there is no update count.
        assertFalse(stmt.getMoreResults());
        assertEquals(-1, stmt.getUpdateCount());
        assertEquals(1, stmt.executeUpdate("DELETE FROM item WHERE id = 2"));
        stmt.cancel();
        assertEquals(-1, stmt.getUpdateCount());
        // closing a closed statement does nothing
        stmt.close();
        stmt.close();
    }

    @Test
    public void batchesRunInOrderAndStopAtAQuery() throws SQLException {
        stmt.addBatch("INSERT INTO item VALUES (1, 'a')");
        stmt.addBatch("INSERT INTO item VALUES (2, 'b')");
        // While a batch is pending, executeQuery is refused; the batch still runs afterwards.
        try {
            stmt.executeQuery("SELECT * FROM item");
            fail("execute with a pending batch");
        } catch (SQLException e) {
            Errors.assertError("JERR_EXECUTE_AFTER_ADDBATCH", e);
        }
        stmt.addBatch("UPDATE item SET name = 'c'");
        // Counts come in batch order: two single-row inserts, then the UPDATE without WHERE over
        // both rows, 2.
        assertArrayEquals(new int[] {1, 1, 2}, stmt.executeBatch());

        stmt.addBatch("INSERT INTO item VALUES (3, 'd')");
        stmt.addBatch("SELECT * FROM item");
        stmt.addBatch("INSERT INTO item VALUES (4, 'e')");
        try {
            // The query in the batch ends it with a BatchUpdateException that reports only the
            // count before it, the 1 of the INSERT of row 3.
            stmt.executeBatch();
            fail("query in a batch");
        } catch (BatchUpdateException e) {
            assertArrayEquals(new int[] {1}, e.getUpdateCounts());
        }
        // The failed batch is also emptied, so executeBatch has nothing left to run and gives an
        // empty array.
        assertEquals(0, stmt.executeBatch().length);
    }

    @Test
    public void maxRowsLimitsTheResult() throws SQLException {
        stmt.executeUpdate("INSERT INTO item VALUES (1, 'a'), (2, 'b'), (3, 'c')");
        // With three rows stored, a limit of 2 cuts the SELECT's result to two rows.
        stmt.setMaxRows(2);
        assertEquals(2, stmt.getMaxRows());
        ResultSet rs = stmt.executeQuery("SELECT * FROM item");
        int rows = 0;
        while (rs.next()) {
            rows++;
        }
        assertEquals(2, rows);
    }

    @Test
    public void refusesEmptySqlAndASecondOpenResult() throws SQLException {
        // Empty SQL and null SQL are told apart by two different driver codes.
        try {
            stmt.executeQuery("");
            fail("empty SQL");
        } catch (SQLException e) {
            Errors.assertError("JERR_CANNOT_EMPTY_STRING", e);
        }
        try {
            stmt.executeUpdate(null);
            fail("null SQL");
        } catch (SQLException e) {
            Errors.assertError("JERR_CANNOT_NULL_STRING", e);
        }
        // While this statement's result set stays open, a second executeQuery on it is refused
        // rather than closing the first one; after close, the same query runs.
        ResultSet rs = stmt.executeQuery("SELECT * FROM item");
        try {
            stmt.executeQuery("SELECT * FROM item");
            fail("previous result set open");
        } catch (SQLException e) {
            Errors.assertError("JERR_PREV_RS_NOT_CLOSED", e);
        }
        rs.close();
        stmt.executeQuery("SELECT * FROM item").close();
        try {
            stmt.executeUpdate("INSERT INTO nowhere VALUES (1)");
            fail("bad SQL");
        } catch (SQLException e) {
            // A missing table is reported by SQLState 42S02 rather than by a driver code.
            assertEquals("42S02", e.getSQLState());
        }
    }
}
