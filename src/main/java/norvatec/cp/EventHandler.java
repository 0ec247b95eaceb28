/*
 * The event log: prints one line for each event on standard output.
 */
package norvatec.cp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class EventHandler implements PropertyChangeListener
{
    private static EventHandler theHandler = new EventHandler();

    public static EventHandler getInstance() { return theHandler; }

    public PropertyChangeListener GetListener() { return this; }

    public void propertyChange( PropertyChangeEvent e )
    {
        System.out.println( e.getNewValue() );
    }
}
