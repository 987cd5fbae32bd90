package dbmaker.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

import dbmaster.sql.Errors;

public class DbmakerTest {

    @Test
    public void insertsQueriesAndUpdatesThroughItsOwnClasses() throws SQLException {
        JdbcOdbcDataSource ds = new JdbcOdbcDataSource();
        ds.setDatabaseName("dbmakertest");
        Connection con = ds.getConnection("sa", "");
        assertTrue(con instanceof dbmaker.sql.JdbcOdbcConnection);
        con.createStatement().executeUpdate("CREATE TABLE m (id INT PRIMARY KEY, name VARCHAR(30), price DECIMAL(8,2), dday DATE)");

        PreparedStatement ps = con.prepareStatement("INSERT INTO m VALUES (?, ?, ?, ?)");
        assertTrue(ps instanceof dbmaker.sql.JdbcOdbcPreparedStatement);
        String[] names = {"café ünïcode", "plain"};
        for (int i = 0; i < names.length; i++) {
            ps.setInt(1, i + 1);
            ps.setString(2, names[i]);
            ps.setBigDecimal(3, new BigDecimal("2.50").add(BigDecimal.valueOf(i)));
            ps.setDate(4, Date.valueOf("2023-0" + (i + 1) + "-15"));
            assertEquals(1, ps.executeUpdate());
        }
        ps.close();

        ResultSet rs = con.createStatement().executeQuery("SELECT * FROM m ORDER BY id");
        assertTrue(rs instanceof dbmaker.sql.JdbcOdbcResultSet);
        assertTrue(rs.next());
        assertEquals("café ünïcode", rs.getString("NAME"));
        assertEquals(new BigDecimal("2.50"), rs.getBigDecimal(3));
        assertEquals(Date.valueOf("2023-01-15"), rs.getDate(4));
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
        assertEquals(Date.valueOf("2023-02-15"), rs.getDate("DDAY"));
        assertFalse(rs.next());
        rs.close();

        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        rs = stmt.executeQuery("SELECT id, name FROM m ORDER BY id");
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
        Errors.refuses("JERR_INV_PARAM_NUM", () -> ps.setString(3, "x"));
        String[] names = {"a", "b", "c"};
        for (int i = 0; i < names.length; i++) {
            ps.setInt(1, i + 1);
            ps.setString(2, names[i]);
            ps.executeUpdate();
        }
        ResultSet one = con.createStatement().executeQuery("SELECT id FROM s");
        Errors.refuses("JERR_INV_COLUMN_NUM", () -> one.getLong(2));
        one.close();

        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ResultSet rs = stmt.executeQuery("SELECT id, name FROM s ORDER BY id");
        assertTrue(rs.next());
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
}
