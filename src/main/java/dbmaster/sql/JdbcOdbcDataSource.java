/*
 * Implements a JDBC DataSource over ODBC: setters record the database name, user and password, and
 * getConnection builds a JdbcOdbcConnection from them using a driver shared by all instances. Each
 * getConnection call initializes the driver environment, opens a new connection and keeps its
 * handle in hDBC. The login timeout methods then read and write that handle's attribute. Port,
 * server name and network protocol are not supported and throw.
 */
package dbmaster.sql;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ResourceBundle;

import javax.sql.DataSource;

public class JdbcOdbcDataSource extends JdbcOdbc implements DataSource
{
    /** reference to ODBC class object */
    protected JdbcOdbcAPI ODBCOBJ;
    /**
     * Static, so every data source shares one driver, created by the first constructor that finds
     * it null.
     */
    protected static JdbcOdbcDriver myDriver;
    protected JdbcOdbcConnection conn;
    protected long hENV;
    /**
     * Handle of the most recent connection; meaningful only once hasHDBC is true.
     */
    protected long hDBC;

    protected boolean 	isClose;
    /**
     * Holds the last SQLWarning from a login timeout call instead of throwing it.
     */
    protected SQLWarning	lastWarning;

    protected String dbName = null;
    protected String dsName = new String("dbmaster.sql.JdbcOdbcDataSource");
    protected String descp;
    protected String uid = null;
    protected String passwd = null;

    /**
     * False until getConnection succeeds; while it is false the login timeout methods throw
     * JERR_CONN_NOT_OPEN.
     */
    protected boolean hasHDBC = false;

    public JdbcOdbcDataSource()
    {
	if (myDriver == null)
	    myDriver = new JdbcOdbcDriver();
	isClose = false;
    }

    public void setDatabaseName(String dbName) throws SQLException
    {
	if (needTrace)
	    trace( "setDatabaseName (" + dbName + ")" );
	checkClosed(isClose);
	this.dbName = dbName; 
    }

    public String getDatabaseName() throws SQLException
    {
	if (needTrace)
	    trace( "getDatabaseName ()" );
	checkClosed(isClose);
	return dbName; 
    }

    public void setDataSourceName(String dsName) throws SQLException
    {
	if (needTrace)
	    trace( "setDataSourceName ("+ dsName +")" );
	checkClosed(isClose);
	this.dsName = dsName; 
    }

    public String getDataSourceName() throws SQLException
    {
	if (needTrace)
	    trace( "getDataSourceName ()" );
	checkClosed(isClose);
	return dsName; 
    }

    public void setDescription(String descp) throws SQLException
    {
	if (needTrace)
	    trace( "setDescription ("+descp+")" );
	checkClosed(isClose);
	this.descp = descp; 
    }

    public String getDescription() throws SQLException
    {
	if (needTrace)
	    trace( "getDescription ()" );
	checkClosed(isClose);
	return descp; 
    }

    public void setUser(String uid) throws SQLException
    {
	if (needTrace)
	    trace( "setUser ("+uid+")" );
	checkClosed(isClose);
	this.uid = uid; 
    }

    public String getUser() throws SQLException
    {
	if (needTrace)
	    trace( "getUser ()" );
	checkClosed(isClose);
	return uid; 
    }

    public void setPassword(String passwd) throws SQLException
    {
	if (needTrace)
	    trace( "setPassword (****)" );
	checkClosed(isClose);
	this.passwd = passwd; 
    }

    public void setPortNumber(int port) throws SQLException
    {
	throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.setPortNumber(int pn)", null);
    }

    public int getPortNumber() throws SQLException
    {
	throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.getPortNumber()", null);
    }

    public void setServerName(String sname) throws SQLException
    {
	throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.setServerNumber(String sn)", null);
    }

    public String getServerName() throws SQLException
    {
	throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.getServerNumber()", null);
    }

    public void setNetworkProtocol(String nprot) throws SQLException
    {
	throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.setNetworkProtocol(String np)", null);
    }

    public String getNetworkProtocol() throws SQLException
    {
	throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.getNetworkProtocol()", null);
    }

    public void initEnv() throws SQLException
    {
	// Runs on every getConnection call and refreshes hENV and ODBCOBJ from the shared driver
	// before a connection is built.
	myDriver.initialize();
	hENV = myDriver.getENV();
	ODBCOBJ = myDriver.getApiObj();
    }

    public Connection getConnection() throws SQLException
    {

	if (needTrace)
	    trace("getConnection()" );

	initEnv();
	checkClosed(isClose);

	// Each call opens a new connection and replaces conn and hDBC, so later login timeout calls
	// act on this newest connection only.
	conn = new JdbcOdbcConnection(dbName, uid, passwd, ODBCOBJ, hENV, myDriver);
	hDBC = conn.getHDBC();
	hasHDBC = true;
	return conn;
    }

    public Connection getConnection(String username, String password) throws SQLException
    {
	if (needTrace)
	    trace( "setConnection(String username, String password)" );

	initEnv();
	checkClosed(isClose);

	// Uses the arguments instead of the stored uid and passwd, but still the stored dbName.
	conn = new JdbcOdbcConnection(dbName, username, password, ODBCOBJ, hENV, myDriver);
	hDBC = conn.getHDBC();
	hasHDBC = true;
	return conn;
    }

    public PrintWriter getLogWriter() throws SQLException
    {
	return null;
    }

    public void setLogWriter(PrintWriter out) throws SQLException
    {
	throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.setLogWriter(PrintWriter out)", null);
    }

    public void setLoginTimeout(int seconds) throws SQLException
    {
	if (needTrace)
	    trace( "setLoginTimeout ("+seconds+")" );
	checkClosed(isClose);

	// A warning from the native call is kept in lastWarning and the method returns normally; other
	// SQLExceptions propagate to the caller.
	try
	{
	    if(hasHDBC==false)
		throw JDBCError("JERR_CONN_NOT_OPEN", "setLoginTimeout(int seconds)", null);

	    // 103: ODBC SQL_ATTR_LOGIN_TIMEOUT
	    ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 103, seconds);
	}
	catch (SQLWarning e)
	{
	    lastWarning = e;
	}
    }

    public int getLoginTimeout() throws SQLException
    {
	int timeout = 0;

	if (needTrace)
	    trace( "getLoginTimeout ()" );
	checkClosed(isClose);

	// If the native call raises a warning, timeout keeps its initial 0, so 0 is returned.
	try
	{
	    if(hasHDBC==false)
		throw JDBCError("JERR_CONN_NOT_OPEN", "getLoginTimeout()", null);

	    // 103: ODBC SQL_ATTR_LOGIN_TIMEOUT
	    timeout = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 103);
	}
	catch (SQLWarning e)
	{
	    lastWarning = e;
	}
	return timeout;
    }
    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
    {
	// The message is built from the unsupported-operation entry, but the exception is rethrown as
	// SQLFeatureNotSupportedException, the only checked type this method declares.
	throw new java.sql.SQLFeatureNotSupportedException(JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.getParentLogger()", null).getMessage());
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
	throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.unwrap(Class)", null);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
	throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.isWrapperFor(Class)", null);
    }

    /**
     * Reads from conn; until getConnection has run, from the driver.
     */
    protected ResourceBundle getResourceBundle()
    {
	return conn == null ? myDriver.getResourceBundle() : conn.getResourceBundle();
    }
}
