/*
 * The tree of the hardware model: the computer, each controller with its channels and their
 * devices, and the controller's RAID sets. refresh rebuilds it from ObjectFactory's computer.
 */
package norvatec.ui;

import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import norvatec.entity.CardClass;
import norvatec.entity.ChannelClass;
import norvatec.entity.Computer;
import norvatec.entity.DeviceClass;
import norvatec.entity.ObjectFactory;
import norvatec.entity.RAIDArraySet;

/**
 * A single Swing tree whose model is replaced as a whole on every refresh instead of being edited.
 */
public class HardwareTree extends JTree
{
    /**
     * Created on the first getInstance call.
     */
    private static HardwareTree theTree = null;

    public static HardwareTree getInstance()
    {
        if( theTree == null )
        {
            theTree = new HardwareTree();
            // Filled at once, so getInstance never returns the sample model that a JTree built
            // with no arguments starts with.
            theTree.refresh();
        }
        return theTree;
    }

    public void refresh()
    {
        // The computer is fetched on every refresh, so cards added or removed since the last
        // refresh show up.
        Computer computer = ObjectFactory.QueryComputer();
        // The root node's label is the host name.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode( computer.GetName() );
        ArrayList cards = computer.GetCards();
        for( int i = 0; i < cards.size(); i++ )
        {
            CardClass card = (CardClass)cards.get( i );
            // Labeled by card index, for example "Controller 1"; the card's RAID sets are added
            // under it after its channels.
            DefaultMutableTreeNode cardNode = new DefaultMutableTreeNode( "Controller " + card.getCardIndex() );
            root.add( cardNode );
            ArrayList channels = card.GetChannels();
            for( int j = 0; j < channels.size(); j++ )
            {
                ChannelClass channel = (ChannelClass)channels.get( j );
                DefaultMutableTreeNode chanNode = new DefaultMutableTreeNode( "Channel " + channel.ChannelIndex );
                cardNode.add( chanNode );
                ArrayList devs = channel.GetDevices();
                for( int k = 0; k < devs.size(); k++ )
                {
                    DeviceClass dev = (DeviceClass)devs.get( k );
                    // A spare gets " (spare)" appended, as in "Device 3 (spare)".
                    chanNode.add( new DefaultMutableTreeNode( "Device " + dev.DeviceIndex +
                                                              ( dev.IsSpare ? " (spare)" : "" ) ) );
                }
            }
            ArrayList sets = card.GetRAIDSets();
            for( int j = 0; j < sets.size(); j++ )
                cardNode.add( new DefaultMutableTreeNode( ( (RAIDArraySet)sets.get( j ) ).GetName() ) );
        }
        // Setting a new model drops the old nodes together with their expansion and selection.
        setModel( new DefaultTreeModel( root ) );
        // getRowCount grows as rows expand, so the loop also reaches the children of nodes it has
        // just opened, and the whole tree ends up expanded.
        for( int row = 0; row < getRowCount(); row++ )
            expandRow( row );
    }
}
