/*
 * STAND-IN for the controller hardware. The real class talks to the SATA RAID controller driver;
 * this machine has no such device. This one answers the same queries from a controllers file,
 * named by the system property norvatec.controllers (default stubs/controllers.properties) and
 * read again on every call, so that editing Controllers= while the program runs is seen as a
 * controller being added or removed. GPIO writes are only printed.
 */
package norvatec.cp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import norvatec.entity.CardClass;
import norvatec.entity.ChannelClass;
import norvatec.entity.DeviceClass;
import norvatec.entity.RAIDArraySet;
import norvatec.entity.RioArrayBlockClass;
import norvatec.entity.RioArrayMemberClass;
import norvatec.entity.RioIdentifyClass;

public class FirmwareHandler implements PropertyChangeListener
{
    private static FirmwareHandler theHandler = new FirmwareHandler();

    public static FirmwareHandler getInstance() { return theHandler; }

    public PropertyChangeListener GetListener() { return this; }

    public void propertyChange( PropertyChangeEvent e )
    {
        System.out.println( "Firmware: " + e.getPropertyName() + " = " + e.getNewValue() );
    }

    private static Properties Load()
    {
        String name = System.getProperty( "norvatec.controllers", "stubs/controllers.properties" );
        Properties props = new Properties();
        try
        {
            FileInputStream in = new FileInputStream( name );
            props.load( in );
            in.close();
        }
        catch( IOException e )
        {
            System.err.println( "Unable to read controllers file " + name + ": " + e );
        }
        return props;
    }

    private static String Get( int card, String key )
    {
        return Load().getProperty( card + "." + key, "" ).trim();
    }

    private static int GetInt( int card, String key )
    {
        String value = Get( card, key );
        return value.length() == 0 ? 0 : Integer.parseInt( value );
    }

    public static String GetOSName() { return System.getProperty( "os.name" ); }

    public static int getCntrlsCount()
    {
        return Integer.parseInt( Load().getProperty( "Controllers", "0" ).trim() );
    }

    public static void getDriverVersion( int card, StringBuffer version )
    {
        version.append( Get( card, "DriverVersion" ) );
    }

    public static void getRioDriverVersion( int card, StringBuffer version )
    {
        version.append( Get( card, "RaidDriverVersion" ) );
    }

    public static void getCtrlrInfo( int card, CardClass info )
    {
        info.DriverType = GetInt( card, "DriverType" );
        info.ChannelCount = GetInt( card, "Channels" );
        info.TargetsPerChannel = GetInt( card, "TargetsPerChannel" );
    }

    public static void getChannelInfo( int card, ChannelClass[] channels )
    {
    }

    public static void getDeviceInfo( int card, DeviceClass[] devices )
    {
        int targets = GetInt( card, "TargetsPerChannel" );
        for( int i = 0; i < devices.length; i++ )
            devices[i].PathId = devices[i].DeviceIndex / targets;
    }

    public static ArrayList rioArrayInfo( int card )
    {
        ArrayList sets = new ArrayList();
        for( int k = 0; Get( card, "Array." + k ).length() > 0; k++ )
        {
            String[] f = Get( card, "Array." + k ).split( "," );
            RAIDArraySet set = new RAIDArraySet( card );
            RioArrayBlockClass block = set.getArrayBlock();
            block.arrayType = Integer.parseInt( f[0] );
            block.arrayState = Integer.parseInt( f[1] );
            block.stripeSize = Long.parseLong( f[2] );
            block.rebuildRate = Integer.parseInt( f[3] );
            block.spareEnable = f[4].equals( "1" );
            block.members = new RioArrayMemberClass[f.length - 5];
            for( int m = 0; m < block.members.length; m++ )
            {
                String[] member = f[m + 5].split( ":" );
                block.members[m] = new RioArrayMemberClass();
                block.members[m].DevIdx = Integer.parseInt( member[0] );
                block.members[m].memState = Integer.parseInt( member[1] );
            }
            sets.add( set );
        }
        return sets;
    }

    public static void rioArrayIdentify( int card, int idx, RAIDArraySet set )
    {
        String[] f = Get( card, "Array." + idx + ".Identify" ).split( "," );
        RioIdentifyClass id = set.getIdentify();
        id.arrayIdx = idx;
        id.name = f[0];
        id.metaVer = f[1];
        id.capacity = f[2];
        id.smartSupport = f[3].equals( "1" );
        id.smartEnable = f[4].equals( "1" );
        id.smartStatus = Integer.parseInt( f[5] );
        id.mode = f[6];
    }

    public static void rioSpareInfo( CardClass card )
    {
        String spares = Get( card.getCardIndex(), "Spares" );
        if( spares.length() == 0 )
        {
            card.SpareDevIdx = null;
            return;
        }
        String[] f = spares.split( "," );
        card.SpareDevIdx = new int[f.length];
        for( int i = 0; i < f.length; i++ )
            card.SpareDevIdx[i] = Integer.parseInt( f[i].trim() );
    }

    public static void GpioControl( int card, byte control, byte mask )
    {
        System.out.println( "GpioControl card " + card + ": " + Integer.toHexString( control & 0xff ) +
                            " " + Integer.toHexString( mask & 0xff ) );
    }

    public static void GpioRW( int card, byte write, GpioData data )
    {
        System.out.println( "GpioRW card " + card + ": " + Integer.toHexString( write & 0xff ) +
                            " " + Integer.toHexString( data.Data & 0xff ) );
    }
}
