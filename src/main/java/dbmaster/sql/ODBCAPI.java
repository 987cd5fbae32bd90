package dbmaster.sql;

/**
 * ODBCAPI holds the ODBC constants that the driver passes to the ODBC driver library.
 */
public interface ODBCAPI {

    /* SQLFreeStmt options */
    int SQL_CLOSE = 0;
    /**
     * SQL_CLOSE closes the cursor and keeps the statement, while SQL_DROP frees the statement
     * handle. Values go to the driver library as they are.
     */
    int SQL_DROP = 1;

    /* statement attributes */
    int SQL_ATTR_MAX_ROWS = 1;
    int SQL_ATTR_MAX_LENGTH = 3;
    int SQL_ATTR_CURSOR_TYPE = 6;
    int SQL_ATTR_CONCURRENCY = 7;

    /* values of SQL_ATTR_CURSOR_TYPE */
    int SQL_CURSOR_FORWARD_ONLY = 0;
    int SQL_CURSOR_KEYSET_DRIVEN = 1;
    int SQL_CURSOR_DYNAMIC = 2;
    int SQL_CURSOR_STATIC = 3;

    /* values of SQL_ATTR_CONCURRENCY */
    int SQL_CONCUR_READ_ONLY = 1;
    int SQL_CONCUR_LOCK = 2;
    int SQL_CONCUR_ROWVER = 3;
}
