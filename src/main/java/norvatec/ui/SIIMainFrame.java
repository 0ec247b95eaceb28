/*
 * The start of the program: a window with the hardware tree on the left and the content area on
 * the right. It sends the start event once the content area listens for events, and checks for
 * added or removed controllers every five seconds.
 */
package norvatec.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import norvatec.entity.ObjectFactory;

public class SIIMainFrame extends JFrame
{
    public SIIMainFrame()
    {
        super( "SATARaid" );
        setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT,
                                           new JScrollPane( HardwareTree.getInstance() ),
                                           SIIContentAreaPanel.getInstance() );
        split.setDividerLocation( 250 );
        getContentPane().add( split );
        setSize( 1000, 700 );
    }

    public static void main( String[] args )
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                new SIIMainFrame().setVisible( true );
                ObjectFactory.StartEvent();
                new Timer( 5000, new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        ObjectFactory.checkDeviceAdded();
                    }
                } ).start();
            }
        } );
    }
}
