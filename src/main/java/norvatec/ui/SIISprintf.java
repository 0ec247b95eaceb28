/*
 * C-style formatting of the configuration report.
 */
package norvatec.ui;

public class SIISprintf
{
    public static String sprintf( String format, Object[] values )
    {
        return String.format( format, values );
    }
}
