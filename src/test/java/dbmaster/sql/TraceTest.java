/*
 * Checks that the driver traces to DriverManager's log writer only while one is set. A connect, a
 * query and a close must each leave their line in a StringWriter, and the same steps after the
 * writer is reset to null must add nothing to it.
 */
package dbmaster.sql;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Test;

public class TraceTest {

    @Test
    public void tracesToTheLogWriterWhileOneIsSet() throws SQLException {
        StringWriter log = new StringWriter();
        DriverManager.setLogWriter(new PrintWriter(log));
        try {
            Connection con = DriverManager.getConnection("jdbc:odbc:tracetest", "sa", "");
            con.createStatement().executeQuery("SELECT 1").close();
            con.close();
        } finally {
            // The reset sits in finally so a failure above cannot leave tracing on for later code
            // in the JVM.
            DriverManager.setLogWriter(null);
        }
        String text = log.toString();
        assertTrue(text, text.contains("new a Connection object"));
        assertTrue(text, text.contains("Statement.executeQuery (SELECT 1)"));
        assertTrue(text, text.contains("Connection.close"));

        int before = log.toString().length();
        Connection con = DriverManager.getConnection("jdbc:odbc:tracetest", "sa", "");
        con.createStatement().executeQuery("SELECT 1").close();
        con.close();
        assertFalse(log.toString().length() > before);
    }
}
