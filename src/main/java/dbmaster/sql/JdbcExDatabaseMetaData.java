/*
 * Every DatabaseMetaData method here throws instead of answering. JdbcOdbc.JDBCError builds an
 * SQLException from the bundle message for JERR_UNSUPPORT_OPERATION, or the key text when the
 * bundle lacks it. It appends a space and the method signature and sets the key as SQLState. When
 * needTrace is on, the text is also written to the DriverManager log. The bundle comes from the
 * concrete subclass, since getResourceBundle stays abstract, and no method here reads the three
 * fields.
 */
package dbmaster.sql;

import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * JdbcExDatabaseMetaData holds the connection that the metadata reads, and the methods of
 * java.sql.DatabaseMetaData that the driver does not support.
 */
public abstract class JdbcExDatabaseMetaData extends JdbcOdbc {

    /** odbcApi calls the ODBC driver library. */
    protected JdbcOdbcAPI odbcApi;
    /** conn is the connection described. */
    protected JdbcOdbcConnection conn;
    /** hdbc is the ODBC connection handle of conn. */
    protected long hdbc;

    /**
     * The detail names the interface and the erased parameter types, so a trace line reads as the
     * bundle text followed by DatabaseMetaData.unwrap(Class).
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.unwrap(Class)", null);
    }

    /**
     * No closed check runs before the error, so the same unsupported-operation error comes
     * whatever the state of conn.
     */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.autoCommitFailureClosesAllResultSets()", null);
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.generatedKeyAlwaysReturned()", null);
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.locatorsUpdateCopy()", null);
    }

    /**
     * A caller asking supportsGetGeneratedKeys gets an SQLException rather than a boolean, so
     * feature probes over this metadata have to catch it.
     */
    public boolean supportsGetGeneratedKeys() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsGetGeneratedKeys()", null);
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsMultipleOpenResults()", null);
    }

    public boolean supportsNamedParameters() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsNamedParameters()", null);
    }

    /**
     * The holdability argument is not looked at; every value, valid or not, gives the same error.
     */
    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsResultSetHoldability(int)", null);
    }

    public boolean supportsSavepoints() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsSavepoints()", null);
    }

    public boolean supportsStatementPooling() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsStatementPooling()", null);
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsStoredFunctionsUsingCallSyntax()", null);
    }

    /**
     * isWrapperFor throws as well, so code that probes for a wrapper type before calling unwrap
     * gets the exception from the probe itself.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.isWrapperFor(Class)", null);
    }

    /**
     * All four version getters throw, so no database or JDBC version number can be read through
     * this object.
     */
    public int getDatabaseMajorVersion() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getDatabaseMajorVersion()", null);
    }

    public int getDatabaseMinorVersion() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getDatabaseMinorVersion()", null);
    }

    public int getJDBCMajorVersion() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getJDBCMajorVersion()", null);
    }

    public int getJDBCMinorVersion() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getJDBCMinorVersion()", null);
    }

    public int getResultSetHoldability() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getResultSetHoldability()", null);
    }

    /**
     * getSQLStateType throws; the SQLState this driver sets on its own errors is the JERR_ key
     * text, for example JERR_UNSUPPORT_OPERATION here.
     */
    public int getSQLStateType() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getSQLStateType()", null);
    }

    /**
     * The pattern arguments are never parsed, so null, empty or malformed patterns all give the
     * same unsupported-operation error.
     */
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getAttributes(String, String, String, String)", null);
    }

    public ResultSet getClientInfoProperties() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getClientInfoProperties()", null);
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getFunctionColumns(String, String, String, String)", null);
    }

    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getFunctions(String, String, String)", null);
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getPseudoColumns(String, String, String, String)", null);
    }

    /**
     * catalog and schemaPattern are ignored; the call throws whatever they hold.
     */
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getSchemas(String, String)", null);
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getSuperTables(String, String, String)", null);
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getSuperTypes(String, String, String)", null);
    }

    /**
     * getRowIdLifetime throws rather than reporting a lifetime, in line with getRowId on the
     * result set and setRowId on the prepared statement, which also throw.
     */
    public RowIdLifetime getRowIdLifetime() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getRowIdLifetime()", null);
    }
}
