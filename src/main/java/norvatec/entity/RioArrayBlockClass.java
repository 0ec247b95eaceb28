/*
 * The array block of a RAID set as the firmware reports it: the members, the RAID type, the
 * state, the stripe size, the rebuild rate and whether a hot spare is enabled.
 */
package norvatec.entity;

import java.util.ArrayList;
import java.util.Arrays;

import norvatec.ui.SIISprintf;

/**
 * Compared field by field with equals and copied with assign; the get methods turn the numeric
 * codes into display text.
 */
public class RioArrayBlockClass
{
    /**
     * Indexed by the arrayState code, 0 Functional through 3 Offline; any other code shows as
     * "Unknown" through Name.
     */
    private static final String[] STATES = { "Functional", "Degraded", "Rebuilding", "Offline" };
    private static final String[] MEMBER_STATES = { "Online", "Offline", "Rebuilding" };

    /**
     * Starts empty rather than null, so getMemberCount gives "0" and GetConfiguration gives an
     * empty string until members are set.
     */
    public RioArrayMemberClass[] members = new RioArrayMemberClass[0];
    public int arrayType;
    public long stripeSize;
    public int arrayState;
    public int rebuildRate;
    public boolean spareEnable;

    /**
     * getLocation and GetConfiguration read the owning set's controller id and devices, so the
     * owner must not be null when they run.
     */
    private RAIDArraySet Owner;

    public RioArrayBlockClass( RAIDArraySet owner )
    {
        Owner = owner;
    }

    public boolean equals( Object o )
    {
        // Any argument that is not a RioArrayBlockClass makes this cast throw.
        RioArrayBlockClass b = (RioArrayBlockClass)o;
        // Arrays.equals compares members pairwise through RioArrayMemberClass.equals, so order
        // counts: members on devices {2, 6} do not equal {6, 2}.
        return arrayType == b.arrayType && stripeSize == b.stripeSize &&
               arrayState == b.arrayState && rebuildRate == b.rebuildRate &&
               spareEnable == b.spareEnable && Arrays.equals( members, b.members );
    }

    public void assign( RioArrayBlockClass b )
    {
        // The array is copied, but the member objects in it are shared with b, so a member's state
        // changed through one block shows in the other.
        members = (RioArrayMemberClass[])b.members.clone();
        arrayType = b.arrayType;
        stripeSize = b.stripeSize;
        arrayState = b.arrayState;
        rebuildRate = b.rebuildRate;
        spareEnable = b.spareEnable;
    }

    private static String Name( String[] names, int idx )
    {
        // Guards both ends: an arrayState of 7 or -1 gives "Unknown".
        return ( idx >= 0 && idx < names.length ) ? names[idx] : "Unknown";
    }

    public String getState() { return Name( STATES, arrayState ); }

    public String getRaidType()
    {
        // Code 0 maps to "Unknown" just as an out-of-range code does; 1, 2 and 3 give RAID 0, RAID
        // 1 and RAID 10.
        return Name( new String[]{ "Unknown", "RAID 0", "RAID 1", "RAID 10" }, arrayType );
    }

    public String getLocation() { return "Controller " + Owner.ControllerId; }
    public String getMemberCount() { return String.valueOf( members.length ); }
    public boolean getSpareEnable() { return spareEnable; }
    public int GetRebuildRate() { return rebuildRate; }

    /* one line per member: device index, channel and member state */
    public String GetConfiguration()
    {
        // The devices are looked up through the owning set on every call.
        ArrayList devs = Owner.GetDevices();
        String cfg = "";
        for( int i = 0; i < members.length; i++ )
        {
            // Stays -1 when none of the owner's devices has this member's index; if several
            // devices match, the last one's channel is used.
            int chan = -1;
            for( int j = 0; j < devs.size(); j++ )
                if( ( (DeviceClass)devs.get( j ) ).DeviceIndex == members[i].DevIdx )
                    chan = ( (DeviceClass)devs.get( j ) ).PathId;
            // A member at position 1 on device 6, channel 1, with state 2 gives "... Device 6,
            // Channel 1, Rebuilding", the text ObjectFactoryTest looks for.
            cfg += SIISprintf.sprintf( "                Member %d                Device %d, Channel %d, %s\n",
                                       new Object[]{ new Integer( i ), new Integer( members[i].DevIdx ),
                                       new Integer( chan ), Name( MEMBER_STATES, members[i].memState ) } );
        }
        return cfg;
    }
}
