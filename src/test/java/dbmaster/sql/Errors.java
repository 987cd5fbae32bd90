package dbmaster.sql;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.ResourceBundle;

/** Errors checks that an SQLException is the driver's own error of a JERR_ key. */
public final class Errors {

    private Errors() {
    }

    static void assertError(String key, SQLException e) {
        // The message must begin with the bundle text for the key; startsWith lets the driver
        // append detail. An unknown key makes getString throw MissingResourceException.
        String text = ResourceBundle.getBundle("dbmaster.sql.JdbcOdbcResource").getString(key);
        assertTrue(key + " expected, got: " + e.getMessage(), e.getMessage().startsWith(text));
    }

    /** Call is a call that must fail with the driver's own error. */
    public interface Call {
        void run() throws Exception;
    }

    public static void refuses(String key, Call call) throws Exception {
        try {
            call.run();
            // fail throws AssertionError, not SQLException, so it escapes the catch. Other
            // exceptions from the call propagate too.
            fail(key + " expected");
        } catch (SQLException e) {
            assertError(key, e);
        }
    }
}
