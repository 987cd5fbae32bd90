package dbmaster.sql;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

/** 
 * JdbcOdbcXAConnection represents a connection of XA Resource.
 * Through its XAResource, clients obtain a driver connection that
 * can take part in distributed transactions.
 * <P>A JdbcOdbcXAConnection is created with an associated ODBC_HDBC
 * sharing the same with JdbcOdbcConnection. When it is closed, its
 * associated native XA resource is destroyed.  Each
 * <name>JdbcOdbcXAConnection/JdbcOdbcXAResource</name> pair shares a native
 * long value, and the XA methods are implemented through ODBC native
 * functions.
 *
 * @see JdbcOdbcPooledConnection
 * @see JdbcOdbcXAResource
 */
public class JdbcOdbcXAConnection extends JdbcOdbcPooledConnection implements XAConnection {
    /**
     * xaResource is the java implementation of XAResource.
     */
    protected JdbcOdbcXAResource xaResource;
    /**
     * pConstructor is the native value pointing to the native
     * implementation of the xaResource.
     */
    protected long pConstructor;
    /**
     * ODBCOBJ is the JdbcOdbcAPI object.
     */
    protected JdbcOdbcAPI ODBCOBJ;

    /**
     * Constructor creates a JdbcOdbcXAConnection on a physical connection.
     *
     * @param physicalConn the JdbcOdbcConnection from which
     * the driver obtains its XAResource.
     * @param pConstructor a native value pointing to the XAResource implementation.
     * @param ODBCOBJ JdbcOdbcAPI object.
     * @exception SQLException If the pooled connection cannot be created.
     */
    public JdbcOdbcXAConnection(JdbcOdbcConnection physicalConn, long pConstructor,
				JdbcOdbcAPI ODBCOBJ)
	throws SQLException{

	// The pooled connection is set up on the same physical connection that supplied the HDBC for
	// the native XA resource.
	super(physicalConn);
	this.pConstructor = pConstructor;
	this.ODBCOBJ = ODBCOBJ;
	this.physicalConn = physicalConn;
    }

    /**
     * When gabage-collection frees this object, we close() it,
     * ignoring any exception at close time.
     */
    protected void finalize() {
	if(needTrace)
	    trace("XAConnection.finalize()");
	try {
	    // Any SQLException from close is swallowed here, including one from destroying the native
	    // resource.
	    close();
	} catch (SQLException e) {
	}
    }

    /**
     * getXAResource() returns an XAResource from the driver on the server.
     *
     * @return the JdbcOdbcXAResource of the underlying JdbcOdbcXAConnection.
     * @exception SQLException If ODBC operations fail or the underlying
     * connection is closed, an exception is thrown.
     */
    public XAResource getXAResource() throws SQLException{
        if(needTrace)
	    trace("JdbcOdbcXAConnection.getXAResource()");
        checkClosed(isClose);
        // Each call builds a new resource around the same native value, and only the latest one is
        // kept in xaResource.
        xaResource = new JdbcOdbcXAResource(physicalConn, pConstructor, ODBCOBJ);
        return xaResource;
    }

    /**
     * Close connection.  The native XA resource is destroyed first,
     * then the pooled connection is closed.
     * @exception SQLException If any of the driver operations fails,
     * an exception is raised about the reason for failure.
     */
    public void close() throws SQLException {
	if(needTrace)
	    trace("XAConnection.close");
	// A closed connection has already destroyed its native resource, so a second close is
	// refused before it is destroyed again.
	checkClosed(isClose);
         try {
	    // The native resource is destroyed before the pooled connection is closed. If destruction
	    // fails, the XA error code becomes the SQLException message and super.close() still runs.
	    ODBCOBJ.jdbcDestructXAResource(pConstructor);
	} catch (XAException e) {
	    throw new SQLException(String.valueOf(e.errorCode));
	} finally {
	    super.close();
	}
    }

} // class JdbcOdbcXAConnection
