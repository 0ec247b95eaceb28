/*
 * One SATA RAID controller: driver data filled by the firmware, its channels, and the RAID sets
 * defined on it. SpareDevIdx lists the device slots that are hot spares.
 */
package norvatec.entity;

import java.util.ArrayList;

import norvatec.ui.SIISprintf;

/**
 * The Add methods fill this controller's channels and RAID sets; the getters return the live lists
 * to the tree and the report.
 */
public class CardClass extends SiIEntity
{
    public int DriverType;
    /**
     * A mutable buffer filled in place; the report prints whatever it holds when GetConfiguration
     * runs.
     */
    public StringBuffer DriverVersion = new StringBuffer();
    public int ChannelCount;
    public int TargetsPerChannel;
    /**
     * Null until assigned; nothing in this class reads it.
     */
    public int[] SpareDevIdx;

    private int CardIndex;
    private StringBuffer RioVersion = new StringBuffer();
    /**
     * Kept in insertion order; GetChannels and GetRAIDSets return these lists themselves, so a
     * caller that adds to them changes the card.
     */
    private ArrayList Channels = new ArrayList();
    private ArrayList RAIDSets = new ArrayList();

    public CardClass( int index )
    {
        CardIndex = index;
    }

    public int getCardIndex() { return CardIndex; }
    /* RAID driver version */
    public StringBuffer getVersion() { return RioVersion; }
    public void AddChannelOnCard( ChannelClass channel ) { Channels.add( channel ); }
    public void AddRAIDSetOnCard( RAIDArraySet set ) { RAIDSets.add( set ); }
    public ArrayList GetChannels() { return Channels; }
    public ArrayList GetRAIDSets() { return RAIDSets; }

    /* the devices of all channels, channel by channel */
    public ArrayList GetDevices()
    {
        // A new list on every call, so changing it does not touch the channels; two channels with
        // four devices each give 8 entries, channel 0's first, which is the order
        // ObjectFactoryTest's Device(card, 4) indexes.
        ArrayList devs = new ArrayList();
        for( int i = 0; i < Channels.size(); i++ )
            devs.addAll( ( (ChannelClass)Channels.get( i ) ).GetDevices() );
        return devs;
    }

    public String GetConfiguration()
    {
        String fmt = "Controller %d information -\n" +
                     "        Driver version          %s\n" +
                     "        RAID driver version     %s\n" +
                     "        Channels                %d\n" +
                     "        Targets per channel     %d\n";
        // The values are boxed in the same order as the placeholders; the StringBuffers are
        // printed through their toString.
        String cfg = SIISprintf.sprintf( fmt, new Object[]{ new Integer( CardIndex ), DriverVersion,
                                         RioVersion, new Integer( ChannelCount ),
                                         new Integer( TargetsPerChannel ) } );
        ArrayList devs = GetDevices();
        for( int i = 0; i < devs.size(); i++ )
        {
            DeviceClass dev = (DeviceClass)devs.get( i );
            // One line per device, for example "Device 3 ... Channel 0, Spare Yes" for a spare on
            // channel 0.
            cfg += SIISprintf.sprintf( "        Device %d                Channel %d, Spare %s\n",
                                       new Object[]{ new Integer( dev.DeviceIndex ),
                                       new Integer( dev.PathId ), dev.IsSpare ? "Yes" : "No" } );
        }
        // A blank line separates the device lines from the RAID set sections that follow.
        cfg += "\n";
        // Each set appends its own section in list order, and the card's report ends after the
        // last set.
        for( int i = 0; i < RAIDSets.size(); i++ )
            cfg += ( (RAIDArraySet)RAIDSets.get( i ) ).GetConfiguration();
        return cfg;
    }
}
