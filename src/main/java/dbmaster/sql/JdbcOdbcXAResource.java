/*
 * Carries out every XAResource call by passing it to the native XA resource that the pConstructor
 * handle names, through the JdbcOdbcAPI object. Results and XAException failures come from that
 * native call. Xid, flags and timeouts are handed on unchanged. The physical connection serves
 * only to supply the resource bundle for messages.
 */
package dbmaster.sql;

import java.util.ResourceBundle;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * JdbcOdbcXAResource is the XAResource of a JdbcOdbcXAConnection. Each method is carried out by
 * the native XA resource that pConstructor names, on the connection of the XA connection.
 *
 * @see JdbcOdbcXAConnection
 */
public class JdbcOdbcXAResource extends JdbcOdbc implements XAResource {

    /**
     * Read only by getResourceBundle in this class.
     */
    protected JdbcOdbcConnection physicalConn;
    /**
     * Native handle given to every ODBCOBJ call; isSameRM compares two of these handles.
     */
    protected long pConstructor;
    protected JdbcOdbcAPI ODBCOBJ;

    public JdbcOdbcXAResource(JdbcOdbcConnection physicalConn, long pConstructor, JdbcOdbcAPI ODBCOBJ) {
        this.physicalConn = physicalConn;
        this.pConstructor = pConstructor;
        this.ODBCOBJ = ODBCOBJ;
    }

    public void start(Xid xid, int flags) throws XAException {
        if (needTrace) {
            trace("XAResource.start(" + xid + "," + flags + ")");
        }
        ODBCOBJ.jdbcXAStart(pConstructor, xid, flags);
    }

    public void end(Xid xid, int flags) throws XAException {
        if (needTrace) {
            trace("XAResource.end(" + xid + "," + flags + ")");
        }
        ODBCOBJ.jdbcXAEnd(pConstructor, xid, flags);
    }

    public int prepare(Xid xid) throws XAException {
        if (needTrace) {
            trace("XAResource.prepare(" + xid + ")");
        }
        return ODBCOBJ.jdbcXAPrepare(pConstructor, xid);
    }

    public void commit(Xid xid, boolean onePhase) throws XAException {
        if (needTrace) {
            trace("XAResource.commit(" + xid + "," + onePhase + ")");
        }
        ODBCOBJ.jdbcXACommit(pConstructor, xid, onePhase);
    }

    public void rollback(Xid xid) throws XAException {
        if (needTrace) {
            trace("XAResource.rollback(" + xid + ")");
        }
        ODBCOBJ.jdbcXARollback(pConstructor, xid);
    }

    public void forget(Xid xid) throws XAException {
        if (needTrace) {
            trace("XAResource.forget(" + xid + ")");
        }
        ODBCOBJ.jdbcXAForget(pConstructor, xid);
    }

    public Xid[] recover(int flag) throws XAException {
        if (needTrace) {
            trace("XAResource.recover(" + flag + ")");
        }
        return ODBCOBJ.jdbcXARecover(pConstructor, flag);
    }

    public boolean isSameRM(XAResource other) throws XAException {
        if (needTrace) {
            trace("XAResource.isSameRM(" + other + ")");
        }
        // Another kind of resource is answered false without any native call, which also covers a
        // null argument.
        if (!(other instanceof JdbcOdbcXAResource)) {
            return false;
        }
        // Whether two resources share a resource manager is decided by the native library from the
        // two handles, not by comparing the Java objects.
        return ODBCOBJ.jdbcXAIsSameRM(pConstructor, ((JdbcOdbcXAResource) other).pConstructor);
    }

    public int getTransactionTimeout() throws XAException {
        return ODBCOBJ.jdbcXAGetTransactionTimeout(pConstructor);
    }

    public boolean setTransactionTimeout(int seconds) throws XAException {
        return ODBCOBJ.jdbcXASetTransactionTimeout(pConstructor, seconds);
    }

    protected ResourceBundle getResourceBundle() {
        return physicalConn.getResourceBundle();
    }
}
