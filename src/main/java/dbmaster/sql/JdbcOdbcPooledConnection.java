package dbmaster.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * JdbcOdbcPooledConnection is a physical connection that a pool keeps. Its getConnection hands
 * out a JdbcOdbcConnection2 that works on the physical connection; closing that handle is a
 * logical close, told to the registered listeners, and leaves the physical connection open.
 */
public class JdbcOdbcPooledConnection extends JdbcOdbc implements PooledConnection {

    /** physicalConn is the connection to the database. */
    protected JdbcOdbcConnection physicalConn;
    /** isClose is true once the physical connection is closed. */
    protected boolean isClose;

    private final List<ConnectionEventListener> listeners = new ArrayList<>();

    public JdbcOdbcPooledConnection(JdbcOdbcConnection physicalConn) throws SQLException {
        if (needTrace) {
            trace("new PooledConnection");
        }
        this.physicalConn = physicalConn;
        isClose = false;
    }

    public Connection getConnection() throws SQLException {
        if (needTrace) {
            trace("PooledConnection.getConnection()");
        }
        // Each call wraps the same physical connection in a new handle. Once close has run,
        // checkClosed refuses any further handle.
        checkClosed(isClose);
        return new JdbcOdbcConnection2(this, physicalConn);
    }

    /**
     * logicalClose is the close of a handed-out connection: each listener hears connectionClosed.
     */
    public void logicalClose() throws SQLException {
        if (needTrace) {
            trace("PooledConnection.logicalClose()");
        }
        ConnectionEvent event = new ConnectionEvent(this);
        // Listeners are called on a copy of the list, so one that adds or removes a listener
        // inside connectionClosed does not break the loop with a ConcurrentModificationException.
        for (ConnectionEventListener listener : new ArrayList<>(listeners)) {
            listener.connectionClosed(event);
        }
    }

    public void close() throws SQLException {
        if (needTrace) {
            trace("PooledConnection.close()");
        }
        // A second close is refused. isClose is set only after the physical close returns, so if
        // that close throws, the object still counts as open.
        checkClosed(isClose);
        physicalConn.close();
        isClose = true;
    }

    public void addConnectionEventListener(ConnectionEventListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionEventListener(ConnectionEventListener listener) {
        listeners.remove(listener);
    }

    /** Statements are not pooled, so no statement event is ever sent. */
    public void addStatementEventListener(StatementEventListener listener) {
    }

    public void removeStatementEventListener(StatementEventListener listener) {
    }

    protected ResourceBundle getResourceBundle() {
        return physicalConn.getResourceBundle();
    }
}
