/*
 * Keeps the listeners that mail the program's messages.
 */
package norvatec.entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class MailEntity
{
    /**
     * The single shared instance, created when the class loads.
     */
    private static MailEntity theMail = new MailEntity();

    /**
     * Any event fired from this support has this object as its source.
     */
    private PropertyChangeSupport Listeners = new PropertyChangeSupport( this );

    public static MailEntity getInstance() { return theMail; }

    /**
     * PropertyChangeSupport keeps duplicates, so a listener added twice is registered twice.
     */
    public void AddMailListener( PropertyChangeListener l ) { Listeners.addPropertyChangeListener( l ); }
}
