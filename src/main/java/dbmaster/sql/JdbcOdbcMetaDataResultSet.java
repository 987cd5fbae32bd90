package dbmaster.sql;

import java.sql.SQLException;

/**
 * JdbcOdbcMetaDataResultSet is the result of a catalog call whose ODBC columns differ from
 * JDBC's: 1 for SQLProcedureColumns, 2 for SQLColumns.
 */
public class JdbcOdbcMetaDataResultSet extends JdbcOdbcResultSet {

    protected short catalogType;

    public JdbcOdbcMetaDataResultSet(JdbcOdbcAPI jdbcAPI, JdbcOdbcStatement jdbcStatement, long odbcStatement,
                                     boolean inFlag, short catalogType) throws SQLException {
        super(jdbcAPI, jdbcStatement, odbcStatement, inFlag);
        this.catalogType = catalogType;
    }
}
