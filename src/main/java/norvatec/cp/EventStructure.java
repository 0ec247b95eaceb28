/*
 * One event of the program: its severity, the time in milliseconds and its description.
 * toString gives the line the event log and the event list show.
 */
package norvatec.cp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EventStructure
{
    public int Severity;
    public long Time;
    public String Description;

    public String toString()
    {
        SimpleDateFormat formatter = new SimpleDateFormat( "yyyy.MM.dd 'at' HH:mm:ss" );
        return formatter.format( new Date( Time ) ) + "  Severity " + Severity + "  " + Description;
    }
}
