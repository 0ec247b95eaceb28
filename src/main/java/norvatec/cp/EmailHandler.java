/*
 * Mails each event through the SMTP server named in the settings file: Mail_Server, Mail_Port
 * (25 when empty), Mail_From and Mail_To, read when the mail is sent. With no server or no
 * recipient it sends nothing.
 */
package norvatec.cp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import norvatec.entity.ObjectFactory;

/**
 * Turns each property change into one SMTP message; the change's new value must be an
 * EventStructure, because the cast in propertyChange throws for any other type.
 */
public class EmailHandler implements PropertyChangeListener
{
    /**
     * Created when the class loads; getInstance and GetListener both hand out this one object.
     */
    private static EmailHandler theHandler = new EmailHandler();

    public static EmailHandler getInstance() { return theHandler; }

    public PropertyChangeListener GetListener() { return this; }

    public void propertyChange( PropertyChangeEvent e )
    {
        EventStructure event = (EventStructure)e.getNewValue();
        // Settings are read again on every event, so a change to Mail_Server or Mail_To applies
        // from the next event on, which EventsTest relies on.
        Properties settings = ObjectFactory.GetSystemSettings();
        String server = settings.getProperty( "Mail_Server", "" );
        String port = settings.getProperty( "Mail_Port", "" );
        String from = settings.getProperty( "Mail_From", "" );
        String to = settings.getProperty( "Mail_To", "" );

        // If either value is empty, handling ends here with a note on standard output, and no mail
        // session is opened.
        if( server.length() == 0 || to.length() == 0 )
        {
            System.out.println( "Mail is not configured; the event is not mailed." );
            return;
        }

        Properties props = new Properties();
        props.put( "mail.smtp.host", server );
        // An empty Mail_Port falls back to 25; any other text is passed on to the session as
        // given.
        props.put( "mail.smtp.port", port.length() == 0 ? "25" : port );
        try
        {
            MimeMessage msg = new MimeMessage( Session.getInstance( props ) );
            // With no Mail_From, no From address is set on the message here.
            if( from.length() > 0 )
                msg.setFrom( new InternetAddress( from ) );
            // InternetAddress.parse reads a comma-separated list, so "a@x, b@y" gives two To
            // recipients.
            msg.setRecipients( Message.RecipientType.TO, InternetAddress.parse( to ) );
            // With Severity 1 and description "Started", the subject is "Severity 1: Started".
            msg.setSubject( "Severity " + event.Severity + ": " + event.Description );
            msg.setText( event.toString() );
            Transport.send( msg );
        }
        catch( MessagingException me )
        {
            // Send failures, bad addresses included, are only printed to standard error; the
            // exception does not leave propertyChange.
            System.err.println( "Unable to send mail to " + to + ": " + me );
        }
    }
}
