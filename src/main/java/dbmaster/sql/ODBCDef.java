package dbmaster.sql;

/**
 * ODBCDef holds the definitions shared with the ODBC driver library: the date and time output
 * formats that connection options 1111, 1112 and 1113 select by index, and the charset of wide
 * character (SQL_C_WCHAR) data.
 */
public class ODBCDef {

    /** SimpleDateFormat patterns of the date output formats, by option 1111. */
    public static final String[] DATE_OUTPUT_FORMATS = {
        "yyyy-MM-dd",
        "yyyy/MM/dd",
        "MM/dd/yyyy",
        "dd/MM/yyyy",
        "MM-dd-yyyy",
        "dd-MM-yyyy",
        "dd.MM.yyyy",
        "yyyy.MM.dd"
    };

    /** SimpleDateFormat patterns of the time output formats, by options 1112 and 1113. */
    public static final String[] TIME_OUTPUT_FORMATS = {
        "HH:mm:ss.SSS",
        "HH:mm:ss",
        "HH:mm",
        "hh:mm:ss a",
        "hh:mm a",
        "HH.mm.ss",
        "HH.mm",
        "HHmmss",
        "hh:mm:ss.SSS a",
        "HH:mm:ss.S",
        "HH:mm:ss.SS",
        "hh.mm.ss a",
        "HH:mm:ss.SSS"
    };

    /** Charset name of wide character data. */
    public static final String DM_UNICODE = "UTF-16LE";
}
