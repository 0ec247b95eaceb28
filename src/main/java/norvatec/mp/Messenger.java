/*
 * Hands the program's events to the event entity, which records them and tells its listeners.
 * ObjectFactory is looked up when an event is handled: this object is created while
 * ObjectFactory's own static fields are still being set.
 */
package norvatec.mp;

import norvatec.cp.EventStructure;
import norvatec.entity.ObjectFactory;

public class Messenger
{
    private static Messenger theMessenger = new Messenger();

    public static Messenger getInstance() { return theMessenger; }

    public void HandleEvent( int type, EventStructure event )
    {
        ObjectFactory.GetEventEntity().AddEvent( event );
    }
}
