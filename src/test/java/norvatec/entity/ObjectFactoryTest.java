/*
 * Tests of the hardware model that ObjectFactory builds from the sample controllers file.
 */
package norvatec.entity;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import norvatec.ui.HardwareTree;
import norvatec.ui.SIIContentAreaPanel;

import org.junit.Test;

/**
 * Reads the model built from the sample controllers file; tests that change shared state restore
 * it, so every test sees the same model.
 */
public class ObjectFactoryTest
{
    private static CardClass Card( int i )
    {
        // Looked up on every call instead of kept, because checkDeviceAddedRebuilds replaces the
        // cards.
        return (CardClass)ObjectFactory.QueryComputer().GetCards().get( i );
    }

    private static DeviceClass Device( CardClass card, int idx )
    {
        // idx is a position in the card's device list, channel by channel, not a DeviceIndex.
        return (DeviceClass)card.GetDevices().get( idx );
    }

    private static RAIDArraySet Set( CardClass card, int idx )
    {
        return (RAIDArraySet)card.GetRAIDSets().get( idx );
    }

    @Test
    public void modelAndReport()
    {
        CardClass card = Card( 0 );
        // The first card has eight devices across its channels; position 3 is a hot spare, and
        // position 4 sits on channel 1.
        assertEquals( 8, card.GetDevices().size() );
        assertTrue( Device( card, 3 ).IsSpare );
        assertEquals( 1, Device( card, 4 ).PathId );

        String cfg = ObjectFactory.GetConfiguration();
        // The report header comes before the computer section.
        assertTrue( cfg.startsWith( "SATARaid Configuration Information." ) );
        // The sample controller reports index 1, so its section heading reads "Controller 1".
        assertTrue( cfg.contains( "Controller 1 information -" ) );
        assertTrue( cfg.contains( "Device 3                Channel 0, Spare Yes" ) );
        // "SiI RAID 1 Set" does not match the heading "SiI RAID 10 Set", so this cut holds only
        // the RAID 10 section, which is printed before the RAID 1 set.
        String raid10 = cfg.substring( cfg.indexOf( "SiI RAID 10 Set" ), cfg.indexOf( "SiI RAID 1 Set" ) );
        assertTrue( raid10.contains( "Stripe size             65536 Bytes" ) );
        assertTrue( raid10.contains( "Rebuild rate            20" ) );
        String raid1 = cfg.substring( cfg.indexOf( "SiI RAID 1 Set" ) );
        assertTrue( raid1.contains( "Rebuild rate            35" ) );
        // The RAID 1 section has no stripe size line.
        assertFalse( raid1.contains( "Stripe size" ) );
        // Device 6 on channel 1 is a rebuilding member of the RAID 1 set.
        assertTrue( raid1.contains( "Device 6, Channel 1, Rebuilding" ) );
    }

    @Test
    public void associations()
    {
        // The association object is shared; the end of this test puts back each association it
        // removes.
        RioArrayAssociateDevice associate = RioArrayAssociateDevice.getInstance();
        CardClass card = Card( 0 );
        RAIDArraySet raid10 = Set( card, 0 ), raid1 = Set( card, 1 );
        // The RAID 10 set has four devices; device 6 maps to the RAID 1 set, and the spare at
        // position 3 maps to no set.
        assertEquals( 4, associate.QueryDevice( raid10 ).length );
        assertSame( raid1, associate.QueryArray( Device( card, 6 ) ) );
        assertNull( associate.QueryArray( Device( card, 3 ) ) );

        // Removing one device leaves three in the set, the rest in their order: position 0 first,
        // then position 4.
        associate.RemoveAssociation( Device( card, 1 ) );
        DeviceClass[] left = associate.QueryDevice( raid10 );
        assertEquals( 3, left.length );
        assertSame( Device( card, 0 ), left[0] );
        assertSame( Device( card, 4 ), left[1] );
        assertNull( associate.QueryArray( Device( card, 1 ) ) );

        // Removing a whole set drops its own entry and the entry of each of its devices, so device
        // 2 no longer maps to any set.
        associate.RemoveAssociation( raid1 );
        assertNull( associate.QueryDevice( raid1 ) );
        assertNull( associate.QueryArray( Device( card, 2 ) ) );
        // Restores RAID 1 members 2 and 6 and RAID 10 member 1, the original associations.
        associate.AddAssociation( raid1, Device( card, 2 ) );
        associate.AddAssociation( raid1, Device( card, 6 ) );
        associate.AddAssociation( raid10, Device( card, 1 ) );
    }

    @Test
    public void setDevicesEqualsAssign()
    {
        RAIDArraySet raid1 = Set( Card( 0 ), 1 );
        // A new set on controller 1 differs from raid1 until assign copies it.
        RAIDArraySet copy = new RAIDArraySet( 1 );
        assertFalse( copy.equals( raid1 ) );
        copy.assign( raid1 );
        assertTrue( copy.equals( raid1 ) );
        // The key joins the controller id and the set index with a colon, in the same way
        // DeviceClass.getDeviceKey joins controller and device.
        assertEquals( "1:1", copy.getRaidKey() );

        RioArrayMemberClass first = new RioArrayMemberClass();
        first.DevIdx = 6;
        RioArrayMemberClass second = new RioArrayMemberClass();
        second.DevIdx = 2;
        // Swapping in two new members breaks equality, and GetDevices then follows member order:
        // device 6 first, then device 2.
        copy.getArrayBlock().members = new RioArrayMemberClass[]{ first, second };
        assertFalse( copy.equals( raid1 ) );
        ArrayList devs = copy.GetDevices();
        assertEquals( 6, ( (DeviceClass)devs.get( 0 ) ).DeviceIndex );
        assertEquals( 2, ( (DeviceClass)devs.get( 1 ) ).DeviceIndex );
    }

    @Test
    public void entityTable()
    {
        // A new device already has a tag, but it is not in the entity table until AddDevice is
        // called.
        DeviceClass dev = new DeviceClass( 42 );
        assertNull( ObjectFactory.QueryEntity( dev.GetTag() ) );
        ObjectFactory.AddDevice( dev );
        assertSame( dev, ObjectFactory.QueryEntity( dev.GetTag() ) );
        // AddDevice also registers one firmware-side listener on the device, and RemoveEntity
        // takes it off again; the test reads FWListeners because it is in the same package.
        assertEquals( 1, dev.FWListeners.getPropertyChangeListeners().length );
        ObjectFactory.RemoveEntity( dev );
        assertNull( ObjectFactory.QueryEntity( dev.GetTag() ) );
        assertEquals( 0, dev.FWListeners.getPropertyChangeListeners().length );
    }

    @Test
    public void settingsAndStrings()
    {
        // The settings give "1" for Major_Version.
        assertEquals( "1", ObjectFactory.GetSystemSettings().getProperty( "Major_Version" ) );
        // An unknown key returns "*****", so a real message must differ from it.
        assertEquals( "*****", ObjectFactory.getString( "NO_SUCH_KEY" ) );
        assertFalse( ObjectFactory.getString( "NORVATEC_START_MESSAGE" ).equals( "*****" ) );
    }

    @Test
    public void checkDeviceAddedRebuilds() throws Exception
    {
        Properties props = new Properties();
        // The sample file path is relative to the working directory.
        props.load( new FileInputStream( "stubs/controllers.properties" ) );
        Properties two = new Properties();
        for( Iterator it = props.keySet().iterator(); it.hasNext(); )
        {
            String key = (String)it.next();
            two.put( key, props.get( key ) );
            // Each key is kept, and a copy with a leading "1." changed to "2." is added; a key
            // "1.x" also appears as "2.x", and a key without that prefix is simply stored twice
            // under the same name.
            two.put( key.replaceFirst( "^1\\.", "2." ), props.get( key ) );
        }
        // The controller count is raised to two to match the copied keys.
        two.put( "Controllers", "2" );
        File file = File.createTempFile( "controllers", ".properties" );
        file.deleteOnExit();
        two.store( new FileOutputStream( file ), null );

        // The old first card's tag, used to check that the card leaves the entity table.
        long oldTag = Card( 0 ).GetTag();
        // This system property points ObjectFactory at the temporary file.
        System.setProperty( "norvatec.controllers", file.getPath() );
        try
        {
            // One check rebuilds everything: two cards, the old card gone from the table, the new
            // cards registered and associated, and the tree and report refreshed.
            ObjectFactory.checkDeviceAdded();
            assertEquals( 2, ObjectFactory.QueryComputer().GetCards().size() );
            assertNull( ObjectFactory.QueryEntity( oldTag ) );
            CardClass card2 = Card( 1 );
            assertSame( card2, ObjectFactory.QueryEntity( card2.GetTag() ) );
            assertSame( Set( card2, 1 ), RioArrayAssociateDevice.getInstance().QueryArray( Device( card2, 6 ) ) );
            // The root has one child node per card.
            assertEquals( 2, HardwareTree.getInstance().getModel().getChildCount(
                                 HardwareTree.getInstance().getModel().getRoot() ) );
            assertTrue( SIIContentAreaPanel.getInstance().ConfigText.getText().contains( "Controller 2 information" ) );
        }
        finally
        {
            // With the property cleared, a second check returns to the default source, and the
            // assertion after finally confirms one card again.
            System.clearProperty( "norvatec.controllers" );
            ObjectFactory.checkDeviceAdded();
        }
        assertEquals( 1, ObjectFactory.QueryComputer().GetCards().size() );
    }
}
