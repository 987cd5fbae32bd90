package dbmaster.sql;

import java.io.PrintWriter;
import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.transaction.xa.XAException;

/**
 * JdbcOdbcXADataSource is the DataSource implementation for
 * ODBC driver that supports distributed transactions.  The only
 * difference between JdbcOdbcDataSource and this one is to support
 * the javax.sql.XADataSource so that it can hand out JdbcOdbcXAConnection
 * and JdbcOdbcXAResource.
 *
 * @see JdbcOdbcDataSource
 * @see JdbcOdbcXAConnection
 * @see JdbcOdbcXAResource 
 */
public class JdbcOdbcXADataSource extends JdbcOdbcDataSource implements javax.sql.XADataSource {

    /**
     * xaConn is the XAConnection generated from this JdbcOdbcXADataSource.
     */
    JdbcOdbcXAConnection xaConn;
    /**
     * superConn is the JdbcOdbcConnection from which xaConn is obtained.
     */
    JdbcOdbcConnection superConn;

    /**
     * constructor sets the dsName of this XADataSource.
     */
    public JdbcOdbcXADataSource(){
        // dsName identifies this data source by its class name.
        dsName = new String("dbmaster.sql.JdbcOdbcXADataSource");
    }

    /**
     * Attempt to establish a connection with the data source that this
     * XADataSource object represents.
     *
     * @return a connection to the data source.
     * @exception SQLException if the connection cannot be established.
     */
    public XAConnection getXAConnection() throws SQLException{
        if(needTrace)
	    trace("XADataSource.getXAConnection()");
        checkClosed(isClose);
        return getConn(null, null);
    }

    /**
     * as above, this also takes a user name and password.
     *  
     * @param user the database user on whose behalf the Connection
     * is being made.
     * @param password the user's password.
     * @return a connection to the data source.
     * @exception SQLException if the connection cannot be established.
     */
    public XAConnection getXAConnection(String user, String password) throws SQLException{
        if(needTrace)
	    trace("XADataSource.getXAConnection(String user, String password)");
        checkClosed(isClose);
        return getConn(user, password);
    }

    /**
     * get a physical connection from data souce with the specific
     * user/pwd.  From the gotten connection, it takes the ODBC_HDBC
     * handle and uses it to create an XAResource so that we can have
     * all native implementation in ODBC_JDBC bridge.
     * 
     * @param user the database user on whose behalf the Connection
     * is being made.
     * @param password the user's password.
     * @return a connection to the data source.
     * @exception SQLException if the connection cannot be established.
     */
    private synchronized XAConnection getConn(String user, String password) throws SQLException{

	// get a physical connection from data souce with the specified user/pwd.
	// from the gotten connection, get a hDBC and create an XAResource on it.
        if(user != null)
            superConn = (JdbcOdbcConnection)super.getConnection(user,password);
        else
            superConn = (JdbcOdbcConnection)super.getConnection();
	// The XA resource is built on the HDBC of this freshly obtained physical connection. hasHDBC
	// records that hDBC now holds a handle.
	hDBC = superConn.getHDBC();
	hasHDBC = true;
	long drvres;
	try {
	    // If construction fails, the physical connection in superConn is closed, and only the
	    // XA error code is reported, as the message of the SQLException.
	    drvres =  ODBCOBJ.jdbcConstructXAResource(hDBC);
	} catch (XAException e) {
	    // The XAException is raised by the native code.
	    superConn.close();
	    throw new SQLException(String.valueOf(e.errorCode));
	}
	// Each call replaces xaConn and superConn, so this data source keeps references only to the
	// most recent connection. Calls run one at a time, so a resource is built only on its own
	// call's connection.
	xaConn = new JdbcOdbcXAConnection(superConn, drvres, ODBCOBJ);
        return xaConn;
    }
    
    /**
     * getLogWriter gets a standard output.
     *
     * @return null
     * @exception SQLException Not happen.
     */
    public PrintWriter getLogWriter() throws SQLException{
        // No log writer is ever available. setLogWriter always throws.
        return null;   
    }
    
    /**
     * setLogWriter is not supported and always throws.
     *
     * @param out a specific PrintWriter.
     * @exception SQLException always, the operation is unsupported.
     */
    public void setLogWriter(PrintWriter out) throws SQLException{
        throw JDBCError("JERR_UNSUPPORT_OPERATION","JdbcOdbcXADataSource.setLogWriter(PrintWriter out)",null);
    }
    
    /**
     * setLoginTimeout sets the maximum time in seconds that
     * this data source can wait while attempting to connect to a
     * database.
     *
     * @param seconds maximum waiting seconds.
     * @exception SQLException if the data source is closed.
     */
    public void setLoginTimeout(int seconds) throws SQLException {
        if(needTrace)
	    trace("XADataSource.setLoginTimeout(int seconds)");
        checkClosed(isClose);
        super.setLoginTimeout(seconds);
    }
    
    /**
     * getLoginTimeout gets the maximum time in seconds that
     * this data source will wait while attempting to connect to a database.
     *
     * @return maximum waiting seconds.
     * @exception SQLException if the data source is closed.
     */
    public int getLoginTimeout() throws SQLException {
        if(needTrace)
	    trace("XADataSource.setLoginTimeout()");
        checkClosed(isClose);
	return super.getLoginTimeout();
    }
}
