/*
 * The right side of the window: the configuration report, set anew by refresh, and below it the
 * list of events, one line each, received through ObjectFactory.Register(0L, "EVENT", ...).
 */
package norvatec.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import norvatec.entity.ObjectFactory;

/**
 * A single panel: events are appended to the list as they arrive, while the report text changes
 * only on refresh.
 */
public class SIIContentAreaPanel extends JPanel implements PropertyChangeListener
{
    /**
     * Created on the first getInstance call.
     */
    private static SIIContentAreaPanel thePanel = null;

    public JTextArea ConfigText = new JTextArea();
    /**
     * The JList displays this model directly, so every element added here appears at once.
     */
    public DefaultListModel Events = new DefaultListModel();

    public static SIIContentAreaPanel getInstance()
    {
        if( thePanel == null )
            thePanel = new SIIContentAreaPanel();
        return thePanel;
    }

    private SIIContentAreaPanel()
    {
        super( new BorderLayout() );
        ConfigText.setEditable( false );
        ConfigText.setFont( new Font( Font.MONOSPACED, Font.PLAIN, 12 ) );
        JSplitPane split = new JSplitPane( JSplitPane.VERTICAL_SPLIT, new JScrollPane( ConfigText ),
                                           new JScrollPane( new JList( Events ) ) );
        // The report pane gets 80% of any extra height when the split is resized.
        split.setResizeWeight( 0.8 );
        add( split, BorderLayout.CENTER );
        // The report is filled before registering, so it shows even when no event arrives.
        refresh();
        // From here on, each event delivered through this registration reaches propertyChange and
        // is appended to the list.
        ObjectFactory.Register( 0L, "EVENT", this );
    }

    public void refresh()
    {
        ConfigText.setText( ObjectFactory.GetConfiguration() );
        // Moves the caret back to the start, so the scroll pane shows the top of the report
        // instead of its end.
        ConfigText.setCaretPosition( 0 );
    }

    public void propertyChange( PropertyChangeEvent e )
    {
        // One line per event from toString; for an EventStructure that is its date, severity and
        // description. The list is never trimmed.
        Events.addElement( e.getNewValue().toString() );
    }
}
