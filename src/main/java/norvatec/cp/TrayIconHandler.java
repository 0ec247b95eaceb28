/*
 * Shows each event's description as a message of one tray icon, where the system has a tray.
 */
package norvatec.cp;

import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows a tray message for each event, and does nothing where no icon could be placed.
 */
public class TrayIconHandler implements PropertyChangeListener
{
    private static TrayIconHandler theHandler = new TrayIconHandler();

    /**
     * Stays null when the platform has no system tray or adding the icon failed; propertyChange
     * checks it before every message.
     */
    private TrayIcon Icon = null;

    public static TrayIconHandler getInstance() { return theHandler; }

    private TrayIconHandler()
    {
        if( !SystemTray.isSupported() )
            return;
        // The image is a blank, transparent 16 by 16 picture, and "SATARaid" is the tooltip.
        Icon = new TrayIcon( new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB ), "SATARaid" );
        try
        {
            SystemTray.getSystemTray().add( Icon );
        }
        catch( AWTException e )
        {
            System.err.println( "Unable to add the tray icon: " + e );
            // Reset so that later events skip the message instead of using an icon that is not in
            // the tray.
            Icon = null;
        }
    }

    public PropertyChangeListener GetListener() { return this; }

    public void propertyChange( PropertyChangeEvent e )
    {
        // Only the Description is shown, always as an INFO message, whatever the event's severity.
        if( Icon != null )
            Icon.displayMessage( "SATARaid", ( (EventStructure)e.getNewValue() ).Description,
                                 TrayIcon.MessageType.INFO );
    }
}
