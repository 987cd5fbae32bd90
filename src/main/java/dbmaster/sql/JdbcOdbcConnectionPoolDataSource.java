/*
 * Produces pooled connections by opening a physical connection through the inherited data source
 * and wrapping it in a JdbcOdbcPooledConnection. Every getPooledConnection call opens a new
 * physical connection, and poolConn and superConn keep only the most recent one.
 */
package dbmaster.sql;

import java.io.PrintWriter;
import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;

public class JdbcOdbcConnectionPoolDataSource extends JdbcOdbcDataSource implements ConnectionPoolDataSource
{
	protected JdbcOdbcPooledConnection poolConn;
	protected JdbcOdbcConnection superConn;

	public JdbcOdbcConnectionPoolDataSource()
	{
		super();
		dsName = new String("dbmaster.sql.JdbcOdbcConnectionPoolDataSource");
	}

	public javax.sql.PooledConnection getPooledConnection() throws SQLException
	{
		trace( "ConnectionPoolDataSource.getPooledConnection()" );
		checkClosed(isClose);
		return getPConn(null, null);
	}

	public javax.sql.PooledConnection getPooledConnection(String username, String password) throws SQLException
	{
		trace( "ConnectionPoolDataSource.getPooledConnection(String user, String password)" );
		checkClosed(isClose);
		return getPConn(username, password);
	}

	private javax.sql.PooledConnection getPConn(String username, String password) throws SQLException
	{
		// A null user selects the no-argument form, which uses the user and password stored on the
		// data source; a non-null user is paired with the given password.
		if(username!=null)
			superConn = (JdbcOdbcConnection)super.getConnection(username, password);
		else
			superConn = (JdbcOdbcConnection)super.getConnection();

		poolConn = new JdbcOdbcPooledConnection(superConn);
		return poolConn;
	}

	public PrintWriter getLogWriter() throws SQLException
	{
		return null;
	}
	public void setLogWriter(PrintWriter out) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION","JdbcOdbcConnectionPoolDataSource.setLogWriter(PrintWriter out)", null);
	}

	public void setLoginTimeout(int timeout) throws SQLException
	{
		trace( "ConnectionPoolDataSource.setLoginTimeout(int seconds)" );
		checkClosed(isClose);
		// The inherited setter needs a connection already opened, so getPooledConnection must be
		// called first.
		super.setLoginTimeout(timeout);
	}
	public int getLoginTimeout() throws SQLException
	{
		trace( "ConnectionPoolDataSource.getLoginTimeout()" );
		checkClosed(isClose);
		return super.getLoginTimeout();
	}
}
