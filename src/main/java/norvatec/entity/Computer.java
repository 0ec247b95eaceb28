/*
 * The local machine: its host name, operating system, GUI version and the controllers found on
 * it. TotalCardNum is the count the firmware reported, which checkDeviceAdded compares against.
 */
package norvatec.entity;

import java.util.ArrayList;

import norvatec.ui.SIISprintf;

/**
 * The root of the hardware model; its GetConfiguration heads the report and then appends each
 * card's section.
 */
public class Computer extends SiIEntity
{
    private String Name = "";
    private String OSName = "";
    private String OSVersion = "";
    private String GUIVersion = "";
    /**
     * Set only through SetTotalCardNum and printed as "Number of controllers", so it can differ
     * from the number of cards actually added.
     */
    private int TotalCardNum = 0;
    private ArrayList Cards = new ArrayList();

    public Computer()
    {
    }

    public Computer( String hostName )
    {
        Name = hostName;
    }

    public String GetName() { return Name; }
    public void SetOSName( String name ) { OSName = name; }
    /**
     * Sets the OS version, whatever the spelling of the method name.
     */
    public void SetOSVerion( String version ) { OSVersion = version; }

    public void SetGUIVersion( String major, String minor )
    {
        // Joined with a dot: "1" and "0" give "1.0".
        GUIVersion = major + "." + minor;
    }

    public void SetTotalCardNum( int count ) { TotalCardNum = count; }
    public int GetTotalCardNum() { return TotalCardNum; }
    public void AddCardOnBoard( CardClass card ) { Cards.add( card ); }
    /**
     * Only empties the list; the card objects themselves are left as they are.
     */
    public void clearCards() { Cards.clear(); }
    public ArrayList GetCards() { return Cards; }

    public String GetConfiguration()
    {
        String fmt = "Computer name           %s\n" +
                     "Operating system        %s\n" +
                     "OS version              %s\n" +
                     "GUI version             %s\n" +
                     "Number of controllers   %d\n\n";
        String cfg = SIISprintf.sprintf( fmt, new Object[]{ Name, OSName, OSVersion, GUIVersion,
                                                            new Integer( TotalCardNum ) } );
        // Card sections appear in the order the cards were added.
        for( int i = 0; i < Cards.size(); i++ )
            cfg += ( (CardClass)Cards.get( i ) ).GetConfiguration();
        return cfg;
    }
}
