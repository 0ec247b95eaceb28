/*
 * Base of every entity in the hardware model. Each object gets a tag from a static counter, so
 * tags are unique for the life of the program, and keeps two listener lists: one for the firmware
 * side and one for the views.
 */
package norvatec.entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

public class SiIEntity
{
    private static long NextTag = 1;

    private long Tag = NextTag++;

    PropertyChangeSupport FWListeners = new PropertyChangeSupport( this );
    PropertyChangeSupport UIListeners = new PropertyChangeSupport( this );

    public long GetTag()
    {
        return Tag;
    }

    public void AddToTable( Hashtable table )
    {
        table.put( new Long( GetTag() ), this );
    }

    public void AddFWListener( PropertyChangeListener listener )
    {
        FWListeners.addPropertyChangeListener( listener );
    }

    public void RemoveFWListener( PropertyChangeListener listener )
    {
        FWListeners.removePropertyChangeListener( listener );
    }

    public void AddUIListener( PropertyChangeListener listener )
    {
        UIListeners.addPropertyChangeListener( listener );
    }

    public void RemoveUIListener( PropertyChangeListener listener )
    {
        UIListeners.removePropertyChangeListener( listener );
    }
}
