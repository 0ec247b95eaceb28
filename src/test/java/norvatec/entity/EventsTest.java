/*
 * Tests of the start event: the event listeners and the mail sent to an SMTP server on loopback.
 */
package norvatec.entity;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Properties;

import norvatec.cp.EventStructure;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Runs the start event through the real listeners, with a GreenMail SMTP server as the mail
 * target, then checks that events are still listed once mail is turned off.
 */
public class EventsTest
{
    @Test
    public void startEventIsListedAndMailed()
    {
        // ServerSetupTest.SMTP listens on a test port, and Mail_Port is set to that port below.
        GreenMail server = new GreenMail( ServerSetupTest.SMTP );
        server.start();
        // The settings object is shared by the whole program, so the finally block has to clear
        // what is set here.
        Properties settings = ObjectFactory.GetSystemSettings();
        try
        {
            settings.setProperty( "Mail_Server", "localhost" );
            settings.setProperty( "Mail_Port", String.valueOf( ServerSetupTest.SMTP.getPort() ) );
            settings.setProperty( "Mail_To", "admin@localhost" );
            final ArrayList events = new ArrayList();
            // Collects the new value of every event, in the order the events are fired.
            ObjectFactory.Register( 0L, "EVENT", new PropertyChangeListener()
            {
                public void propertyChange( PropertyChangeEvent e ) { events.add( e.getNewValue() ); }
            } );

            // events.get(0) below assumes the start event is the first event this listener
            // receives.
            ObjectFactory.StartEvent();
            EventStructure start = (EventStructure)events.get( 0 );
            assertEquals( 1, start.Severity );
            assertEquals( ObjectFactory.getString( "NORVATEC_START_MESSAGE" ), start.Description );
            // Exactly one received message shows that the start event was mailed once.
            assertEquals( 1, server.getReceivedMessages().length );
            assertTrue( GreenMailUtil.getBody( server.getReceivedMessages()[0] ).contains( start.Description ) );

            // With Mail_To empty, EmailHandler sends nothing for the next event.
            settings.setProperty( "Mail_To", "" );
            // A blank event still reaches the event list, so the list grows to two while the mail
            // count stays at one.
            ObjectFactory.GetMessenger().HandleEvent( 2, new EventStructure() );
            assertEquals( 2, events.size() );
            assertEquals( 1, server.getReceivedMessages().length );
        }
        finally
        {
            // Clearing both keys puts the mail handler back into its unconfigured state for other
            // tests.
            settings.setProperty( "Mail_Server", "" );
            settings.setProperty( "Mail_To", "" );
            server.stop();
        }
    }
}
