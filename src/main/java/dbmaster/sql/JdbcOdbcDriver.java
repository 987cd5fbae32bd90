/*
 * Registers one instance of this driver with DriverManager when the class loads, then answers URLs
 * that begin with jdbc:odbc: by building a JdbcOdbcConnection from the rest of the URL, the
 * properties, the API object, the environment handle and this driver. connect calls initialize
 * first, so the API object and environment handle are created on the first connection and reused
 * after that. allocConn, freeConn and disConn pass handles straight to ODBCOBJ, so it must already
 * be set by initialize or getResourceBundle.
 */
package dbmaster.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * JdbcOdbcDriver is the JDBC driver of the bridge. It accepts URLs of the form jdbc:odbc:NAME,
 * where NAME is an ODBC data source name, and opens a JdbcOdbcConnection to that data source.
 */
public class JdbcOdbcDriver extends JdbcOdbc implements Driver {

    /**
     * connect cuts off these 10 characters, so "jdbc:odbc:Sales" opens the data source "Sales".
     */
    private static final String URL_PREFIX = "jdbc:odbc:";

    /** ODBCOBJ calls the ODBC driver library. */
    protected JdbcOdbcAPI ODBCOBJ;
    /** hENV is the ODBC environment handle of the driver. */
    protected long hENV;

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            // A failed registration stops the class from loading at all.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * initialize makes the API object and allocates the environment, once.
     */
    public synchronized void initialize() throws SQLException {
        // The synchronized null and zero checks make repeat calls do nothing; an hENV of 0 means
        // no environment has been allocated yet.
        if (ODBCOBJ == null) {
            ODBCOBJ = new JdbcOdbcAPI();
        }
        if (hENV == 0) {
            hENV = ODBCOBJ.jdbcAllocEnv();
        }
    }

    public long getENV() {
        return hENV;
    }

    public JdbcOdbcAPI getApiObj() {
        return ODBCOBJ;
    }

    public long allocConn(long hENV) throws SQLException {
        if (needTrace) {
            trace("Driver.allocConn(" + hENV + ")");
        }
        return ODBCOBJ.jdbcAllocConnect(hENV);
    }

    public void freeConn(long hDBC) throws SQLException {
        if (needTrace) {
            trace("Driver.freeConn(" + hDBC + ")");
        }
        ODBCOBJ.jdbcFreeConnect(hDBC);
    }

    public void disConn(long hDBC) throws SQLException {
        if (needTrace) {
            trace("Driver.disConn(" + hDBC + ")");
        }
        ODBCOBJ.jdbcDisconnect(hDBC);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            // Under the Driver contract, null rather than an exception lets DriverManager try its
            // other drivers.
            return null;
        }
        if (needTrace) {
            trace("Driver.connect(" + url + ")");
        }
        initialize();
        // Passing a null info gives the connection an empty Properties instead.
        JdbcOdbcConnection con = new JdbcOdbcConnection(url.substring(URL_PREFIX.length()),
            info == null ? new Properties() : info, ODBCOBJ, hENV, this);
        con.setURL(url);
        return con;
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        // The user value is taken from info, but the password value is always left null.
        DriverPropertyInfo user = new DriverPropertyInfo("user", info == null ? null : info.getProperty("user"));
        DriverPropertyInfo password = new DriverPropertyInfo("password", null);
        return new DriverPropertyInfo[] {user, password};
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("Driver.getParentLogger()");
    }

    protected ResourceBundle getResourceBundle() {
        // This creates the API object without allocating an environment.
        if (ODBCOBJ == null) {
            ODBCOBJ = new JdbcOdbcAPI();
        }
        return ODBCOBJ.getResourceBundle();
    }
}
