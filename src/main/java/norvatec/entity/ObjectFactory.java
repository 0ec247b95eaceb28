/*
 * Builds an in-memory model of the local machine's controllers, channels, devices and RAID sets
 * from firmware queries, and keeps every entity in one shared static table keyed by tag. Loading
 * the class runs CreateComputer, which walks each controller through CreateCard and fills the
 * table. Initialize then attaches firmware, mail, event and tray listeners, and StartEvent calls
 * it before sending a start event. checkDeviceAdded rebuilds the tree and the table when the
 * controller count changes. Tag lookups, listener registration, system properties and localized
 * strings are all served from static members.
 */
package norvatec.entity;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import norvatec.cp.EmailHandler;
import norvatec.cp.EventHandler;
import norvatec.cp.EventStructure;
import norvatec.cp.FirmwareHandler;
import norvatec.cp.GpioData;
import norvatec.cp.SystemSetting;
import norvatec.cp.TrayIconHandler;
import norvatec.mp.Messenger;
import norvatec.ui.HardwareTree;
import norvatec.ui.SIIContentAreaPanel;
import norvatec.ui.SIISprintf;

/**
 * This class is the advanced object management module, applies the principle
 * of Singleton Pattern to create and manage the component objects instantly
 * required by application, it will build the specified object and then
 * register the interface for the requested instance, object's identifier
 * can be used to query the existing instance if any.
 */

public class ObjectFactory
{
    /**
     * Loaded when the class loads; getString reads every localized message from this bundle.
     */
    private static ResourceBundle bundle =
        	ResourceBundle.getBundle("norvatec.resources.norvatec_lang");

    /**
     * Maps Long tags to SiIEntity objects. It must be declared before theComputer, because static
     * initializers run in textual order and CreateComputer adds entries to this table during that
     * initialization.
     */
    private static Hashtable Objects = new Hashtable();
    /**
     * The whole hardware tree is built here, during class loading, before Initialize can run.
     */
    private static Computer theComputer = CreateComputer();

    private static MailEntity mail = MailEntity.getInstance();
    private static EventEntity event = EventEntity.getInstance();

    private static FirmwareHandler FWHandler = FirmwareHandler.getInstance();
    private static EmailHandler EMLHandler = EmailHandler.getInstance();
    private static EventHandler EVTHandler = EventHandler.getInstance();
    private static Messenger theMessenger = Messenger.getInstance();
    private static EventCollector collector = new EventCollector();


    /**
     * Stays null on Linux, where Initialize skips tray creation.
     */
    private static TrayIconHandler TrayHandler;

    /**
     * Created lazily by GetSystemSettings; ResetSystemSettings needs it to be non-null.
     */
    private static Properties SystemSettings = null;

    /**
     * CreateComputer runs earlier, from the initializer of theComputer, and sets this field. This
     * later "= null" initializer then resets it, so ResetSystemSettings fills it again from
     * SystemSetting.ConfigFile.
     */
    private static String SystemConfigFile = null;


    /**
     * The tag passed to Register is ignored for "FW", so the firmware listener is added to every
     * entity in the table at that moment. Entities created later need AddDevice or AddArraySet to
     * get it.
     */
    public static void Initialize()
    {
        // Register returns at once if the table is empty, for example when no entity has been
        // added to it yet.
        Register( 0L , "FW", FWHandler.GetListener() );
        mail.AddMailListener( EMLHandler.GetListener() );
        event.AddMailListener( EMLHandler.GetListener() );
        event.AddEventListener( EVTHandler.GetListener() );

        if(!SystemSetting.LinuxOS)
        {
        	TrayHandler = TrayIconHandler.getInstance();
        	event.AddTrayIconListener( TrayHandler.GetListener() );
        }
        else
        {
        	System.out.println("bypassing tray creation");
        }
    }

    /**
     * Reloads the properties from the configuration file. If the file cannot be opened, the
     * properties stay empty, so the next GetSystemSettings call tries the load again.
     */
    private static void ResetSystemSettings()
    {
        FileInputStream in = null;

        if(SystemConfigFile == null)
        	SystemConfigFile = SystemSetting.ConfigFile;

        SystemSettings.clear();

        try
		{
			in = new FileInputStream( SystemConfigFile );
		}
        catch (FileNotFoundException fe)
		{
			System.err.println("Unable to open file: " + SystemConfigFile);
			return;
		}

        try
		{
			SystemSettings.load( in );
		}
		catch (IOException ioe)
		{
			System.err.println("Error occured for reading norvatec setting properties from file "+
                                    SystemConfigFile);
		}

        try
		{
			in.close();
		}
		catch (IOException ioe)
		{
		}
    }

    /**
     * Creates the Properties on first use and loads it whenever it is empty. A configuration file
     * with no entries is therefore read again on every call.
     */
    public static Properties GetSystemSettings()
    {
    	if(SystemSettings == null)
    		SystemSettings = new Properties();

        if(SystemSettings.isEmpty())
            ResetSystemSettings();

        return SystemSettings;
    }

	public static Messenger GetMessenger()
	{
		return theMessenger;
	}
	
	public static MailEntity GetMailEntity()
	{
		return mail;
	}

	public static EventEntity GetEventEntity()
	{
		return event;
	}

    /**
     * The total card count is recorded from firmware, including controllers whose DriverType is 1.
     * CreateCard returns null for those, so they are never added to the computer; checkDeviceAdded
     * compares against this recorded total.
     */
    public static Computer CreateComputer()
    {
        Computer computer;
        File file;

        if(SystemConfigFile == null)
        	SystemConfigFile = SystemSetting.ConfigFile;

        try
        {
            // If the host cannot be resolved or the lookup is refused, the computer is built
            // without a name.
            InetAddress thisIp = InetAddress.getLocalHost();
            computer = new Computer( thisIp.getHostName() );
        }
        catch( UnknownHostException uhe )
        {
            computer = new Computer();
            System.err.println( "UnknowHost Exception." );
        }
        catch( SecurityException se )
        {
            computer = new Computer();
            System.err.println( "Security Exception." );
        }

        computer.SetOSName( FirmwareHandler.GetOSName() );
        computer.SetOSVerion( System.getProperty( "os.version" ) );

		file = new File( SystemConfigFile );

        try
		{
			FileInputStream in = new FileInputStream( file );
            Properties prop = new Properties();
            // getProperty returns null for a missing Major_Version or Minor_Version key, and that
            // null is passed on to SetGUIVersion.
            try
            {
                prop.load( in );
            }
            finally
            {
                in.close();
            }
            computer.SetGUIVersion( prop.getProperty( "Major_Version" ), prop.getProperty( "Minor_Version" ) );
        }
        catch (FileNotFoundException fe)
		{
			System.err.println( "Configuration file norvatec.properties was not found." );
		}
		catch( IOException ioe )
		{
			System.err.println( "IOException occurred during loading system properties." );
		}

        // Controller indices are 1-based: a count of 2 creates cards 1 and 2. A count of 0 or less
        // adds no cards.
        int count = FirmwareHandler.getCntrlsCount();

        CardClass card = null;
        computer.SetTotalCardNum( count );

        if( count >= 1 )
        {
            for( int i = 1; i <= count; i++ )
            {
                card = CreateCard( i );
                if( card != null && card.DriverType != 1)
                	computer.AddCardOnBoard( card );
            }
        }

        // The computer itself is added to the table, after all of its cards.
        computer.AddToTable( Objects );
        return computer;
    }


    /**
     * The rebuild happens only when the firmware count differs from the stored total, for example
     * stored 2 and reported 3. A swap that keeps the count unchanged is not detected. Clearing the
     * table drops every tag issued before, and UI listeners attached to the old entities are not
     * moved to the new ones.
     */
    public static void checkDeviceAdded()
    {
    	int count = FirmwareHandler.getCntrlsCount();
    	if (count != theComputer.GetTotalCardNum())
    	{
    		theComputer.SetTotalCardNum( count );
    		theComputer.clearCards();
    		Objects.clear();
    		// The old associations point at device objects that are about to be discarded.
    		RioArrayAssociateDevice.getInstance().clearAssociations();

    		for( int i = 1; i <= count; i++ )
			{
    			CardClass card = CreateCard( i );
    			if( card != null && card.DriverType != 1)
    				theComputer.AddCardOnBoard( card );
    		}
    		theComputer.AddToTable( Objects );
    		// The rebuilt entities get the firmware listener again, just as Initialize gave it to
    		// the first set.
    		Register( 0L , "FW", FWHandler.GetListener() );

    		// The views are refreshed only after the new table is complete.
    		HardwareTree.getInstance().refresh();
    		SIIContentAreaPanel.getInstance().refresh();
    	}
    }



    /**
     * Driver and controller information is read first, and a DriverType of 1 stops the build
     * before any GPIO or channel work. The steps after that are: create channels, create device
     * slots, link each device to its card and channel, add RAID sets and associations, mark
     * spares, register the card, and write the GPIO byte.
     */
    private static CardClass CreateCard( int idxCard )
    {
        CardClass card = new CardClass( idxCard );
        ChannelClass[] channels = null;
        DeviceClass[] devices = null;
        RAIDArraySet[] sets = null;

        /* Initialize the GPIO data for later GPIO control */
        int gpioData = 0xf0;

        FirmwareHandler.getDriverVersion( idxCard, card.DriverVersion );
        FirmwareHandler.getCtrlrInfo( idxCard, card );

        if(card.DriverType == 1)
        	return null;

        FirmwareHandler.GpioControl(idxCard, (byte)1, (byte)0xff);

        channels = new ChannelClass[card.ChannelCount];

        int jj = 0;
        for( ; jj < card.ChannelCount; jj++ )
            channels[jj] = CreateChannel( jj );

        FirmwareHandler.getChannelInfo( idxCard, channels );

        int ii = 0;
        // There is one slot for every target on every channel, so 2 channels with 2 targets each
        // give slots 0 to 3.
        int DevCount = card.TargetsPerChannel * card.ChannelCount;
        devices = new DeviceClass[DevCount];
        for( ; ii < DevCount; ii++ )
            devices[ii] = CreateDevice( ii );

        FirmwareHandler.getDeviceInfo( idxCard, devices );


        // PathId, filled by getDeviceInfo, is used as a channel index, so it must be below
        // ChannelCount.
        for( jj = 0; jj < DevCount; jj++ )
        {
            devices[jj].ControllerId = card.getCardIndex();
            devices[jj].card = card;
            int chan = devices[jj].PathId;
            channels[chan].AddDeviceOnChannel( devices[jj] );

            gpioData |= 1<<chan;
        }

        for( jj = 0; jj < card.ChannelCount; jj++ )
        	card.AddChannelOnCard( channels[jj] );

        /* check RAID array sets */
        FirmwareHandler.getRioDriverVersion(idxCard, card.getVersion());
        // The list holds RAIDArraySet objects. Each is identified by its position jj in the list.
        ArrayList arys = FirmwareHandler.rioArrayInfo(idxCard);
        if (arys.size() > 0){
        	RioArrayAssociateDevice associate = RioArrayAssociateDevice.getInstance();

        	sets = new RAIDArraySet[arys.size()];
        	for (ii = 0; ii < sets.length; ii++)
        		sets[ii] = (RAIDArraySet)arys.get( ii );

        	for (jj = 0; jj < sets.length; jj++) {
        		sets[jj].AddToTable( Objects );
        		FirmwareHandler.rioArrayIdentify(idxCard, jj, sets[jj]);
        		card.AddRAIDSetOnCard( sets[jj] );

        		RioArrayMemberClass[] members = sets[jj].getArrayBlock().members;
        		for (ii = 0; ii < members.length; ii++){
        			// DevIdx indexes the devices array built above, so it must be below DevCount.
        			associate.AddAssociation(sets[jj], devices[members[ii].DevIdx]);

        			if (members[ii].memState == 2){
        				int chan = devices[members[ii].DevIdx].PathId;
            			gpioData &= ~(1<<(chan+4));
        			}
        		}
        	}


        }

        System.out.println("Calling rioSpareInfo...");
        SystemSetting.WaitForUserInput();
        // card.SpareDevIdx is read right after this call, which receives the card.
        FirmwareHandler.rioSpareInfo(card);
        System.out.println("Returned from rioSpareInfo()");
        SystemSetting.WaitForUserInput();

        /* mark spare devices */
        int[] spares = card.SpareDevIdx;
        // A null spare list marks nothing. Each spare index must fall inside the devices array.
        if (spares != null)
        {
	        for (ii = 0; ii < spares.length; ii++){
	        	devices[spares[ii]].IsSpare = true;
	        }
        }

        // Channels and devices were already added to the table when they were created; the card is
        // added last.
        card.AddToTable( Objects );

        GpioData gpioStruct = new GpioData();
        // Only the low 8 bits of gpioData are written.
        gpioStruct.Data = (byte)gpioData;
        FirmwareHandler.GpioRW(idxCard, (byte)1, gpioStruct);

        return card;
    }


    /**
     * Each channel is added to the table as soon as it is created.
     */
    private static ChannelClass CreateChannel( int idxChan )
    {
        ChannelClass channel = new ChannelClass( idxChan );
        channel.AddToTable( Objects );

        return channel;
    }


    private static DeviceClass CreateDevice( int idxDev )
    {
        DeviceClass device = new DeviceClass( idxDev );
        device.AddToTable( Objects );
        return device;
    }

    private static RAIDArraySet CreateArraySet( int ctrllerId )
    {
        RAIDArraySet set = new RAIDArraySet( ctrllerId );
        set.AddToTable( Objects );
        return set;
    }


    /**
     * Adds an entity created after Initialize to the table and gives it the firmware listener that
     * Initialize would have attached.
     */
    public static void AddDevice(DeviceClass dev) {
        dev.AddToTable( Objects );
        dev.AddFWListener(FirmwareHandler.getInstance().GetListener());
    }

    public static void AddArraySet(RAIDArraySet array) {
        array.AddToTable( Objects );
        array.AddFWListener(FirmwareHandler.getInstance().GetListener());
    }

    /**
     * The tag is boxed as a Long, the same key form that QueryEntity and Register use.
     */
    public static void RemoveEntity(SiIEntity entity) {
        Objects.remove(new Long(entity.GetTag()));
        entity.RemoveFWListener(FirmwareHandler.getInstance().GetListener());
    }

    /**
     * Bit 0 of Flags. Flags 3 makes this and isSlavePresent both true, and Flags 2 makes only
     * isSlavePresent true.
     */
    private static boolean isMasterPresent( int Flags )
    {
        return (Flags & 0x1) != 0;
    }

    private static boolean isSlavePresent( int Flags )
    {
        return (Flags & 0x2) != 0;
    }

    public static Computer QueryComputer()
    {
        return theComputer;
    }

    /**
     * Returns null when no entity has this tag, for example after checkDeviceAdded has cleared the
     * table.
     */
    public static SiIEntity QueryEntity( long tag )
    {
        return ( (SiIEntity)Objects.get( new Long(tag) ) );
    }

    public static FirmwareHandler GetFWHandler() { return FWHandler; }
    public static EmailHandler GetMailHandler() { return EMLHandler; }
    public static EventHandler GetEventHandler() { return EVTHandler; }
	public static EventCollector GetEventCollector(){ return collector; }

    /**
     * Null arguments and an empty table are ignored, so even an "EVENT" listener is dropped while
     * the table is empty. For "UI" the tag must be in the table. For "FW" and "EVENT" the tag is
     * ignored, and any other type does nothing.
     */
    public static void Register( long ObjTag,
                                 String ObjType,
                                 PropertyChangeListener MyListener )
    {
        if( ObjType == null ) return;
        if( MyListener == null ) return;
        if( Objects.size() == 0 ) return;

        if( ObjType.equals( "FW" ) )
        {
            // Iterates over a snapshot array rather than the live view of the table.
            Object[] entities = Objects.values().toArray();

            for( int i = 0; i < entities.length; i++ )
            {
                ( (SiIEntity)entities[i] ).AddFWListener( MyListener );
            }
        }
        else if( ObjType.equals( "UI" ) )
        {
            SiIEntity entity = (SiIEntity)Objects.get( new Long(ObjTag) );
            entity.AddUIListener( MyListener );
        }
        else if( ObjType.equals( "EVENT" ) )
        {
            event.AddEventTableListener( MyListener );
        }
    }

    /**
     * Negative tags are ignored. Any other tag must be present in the table.
     */
    public static void UnRegister( long ObjTag, PropertyChangeListener MyListener )
    {
        if( MyListener == null ) return;
        if( Objects.size() == 0 ) return;
        if( ObjTag < 0 ) return;

        SiIEntity entity = (SiIEntity)Objects.get( new Long(ObjTag) );
        entity.RemoveUIListener( MyListener );
    }

    /**
     * Builds a severity-1 start event stamped with the current time, wires the listeners through
     * Initialize, and only then hands the event to the messenger.
     */
    public static void StartEvent()
    {
        EventStructure event = new EventStructure();
        event.Severity = 1;
        event.Time= System.currentTimeMillis();
        event.Description = getString( "NORVATEC_START_MESSAGE" );

        Initialize();

        theMessenger.HandleEvent( 2, event );
    }


    public static String GetConfiguration()
    {
        // The date is printed as year.month.day, then the literal word "at", then
        // hour:minute:second on a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss");
        return SIISprintf.sprintf(
                                   "SATARaid Configuration Information.            %s\n\n\n%s",
                                   new Object[]{ formatter.format(new Date(System.currentTimeMillis())),
                                   theComputer.GetConfiguration() });
    }

    /**
     * A missing key is logged and returns "*****" instead of throwing.
     */
    public static String getString(String key)
    {
        String value = "*****";
        try
        {
          value = bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
          System.out.println("java.util.MissingResourceException: " +
                                "Couldn't find value for: " + key );
        }
        return value;
    }

}
