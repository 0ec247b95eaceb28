/*
 * Records the events of the program and tells every mail, event log, tray and event table
 * listener of each one, as a property change whose new value is the EventStructure.
 */
package norvatec.entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import norvatec.cp.EventStructure;

public class EventEntity
{
    private static EventEntity theEvent = new EventEntity();

    private PropertyChangeSupport Listeners = new PropertyChangeSupport( this );
    private ArrayList Events = new ArrayList();

    public static EventEntity getInstance() { return theEvent; }

    public void AddMailListener( PropertyChangeListener l ) { Listeners.addPropertyChangeListener( l ); }
    public void AddEventListener( PropertyChangeListener l ) { Listeners.addPropertyChangeListener( l ); }
    public void AddTrayIconListener( PropertyChangeListener l ) { Listeners.addPropertyChangeListener( l ); }
    public void AddEventTableListener( PropertyChangeListener l ) { Listeners.addPropertyChangeListener( l ); }

    public void AddEvent( EventStructure event )
    {
        Events.add( event );
        Listeners.firePropertyChange( "EVENT", null, event );
    }
}
