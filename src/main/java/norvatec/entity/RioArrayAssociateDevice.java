/*
 * Keeps a two-way index between RAID sets and their member devices in one shared instance that is
 * created on first use. The two tables must be kept in step: each add or remove updates both.
 * CreateCard fills the index while it builds cards, and checkDeviceAdded clears it before a
 * rebuild.
 */
package norvatec.entity;

import java.util.Hashtable;

/*
 * One array is associated with multiple devices, one device is associated with one array at most.
 *
 * Devices of an array will change once the array changes; this class simply records the latest
 * information about one array, so the information saved here may be outdated. The client should
 * always query the latest information with this class.
 */
public class RioArrayAssociateDevice {
	/**
	 * arraytable maps getRaidKey strings to DeviceClass arrays, and devicetable maps getDeviceKey
	 * values to a RAIDArraySet.
	 */
	Hashtable arraytable, devicetable;
	private static RioArrayAssociateDevice theAssociation = null;

	public static RioArrayAssociateDevice getInstance() {
		if (theAssociation == null)
			theAssociation = new RioArrayAssociateDevice();
		return theAssociation;
	}

	private RioArrayAssociateDevice() {
		arraytable = new Hashtable();
		devicetable = new Hashtable();
	}

	/**
	 * Adding the same device twice appends it twice to the array's list. Adding a device to a
	 * second array repoints devicetable but leaves the device in the first array's list.
	 */
	public void AddAssociation( RAIDArraySet array, DeviceClass device)
	{
		if (array == null || device == null)
			return;

		/* one device to one array */
		devicetable.put( device.getDeviceKey(), array );

		Object dary = arraytable.get( array.getRaidKey() );
		if( dary == null ) {
			arraytable.put( array.getRaidKey(), new DeviceClass[] { device } );
		}
		else
		{
			// The array grows by one for each call, so two adds give lengths 1 and then 2.
			DeviceClass[] devs = (DeviceClass[]) dary;
			DeviceClass[] newdevs = new DeviceClass[devs.length + 1];
			System.arraycopy( devs, 0, newdevs, 0, devs.length );
			newdevs[devs.length] = device;
			arraytable.put( array.getRaidKey(), newdevs );
		}
	}

	/**
	 * Removes each member's reverse entry first, then the array entry. A member whose reverse
	 * entry now points to another array keeps it. An unknown array leaves both tables unchanged.
	 */
	public void RemoveAssociation(RAIDArraySet array)
	{
		Object dary = arraytable.get( array.getRaidKey() );
		if (dary != null){
			DeviceClass[] devs = (DeviceClass[]) dary;
			for (int i = 0; i < devs.length; i ++){
				RAIDArraySet current = QueryArray( devs[i] );
				if (current != null && current.getRaidKey().equals( array.getRaidKey() ))
					devicetable.remove( devs[i].getDeviceKey() );
			}
		}

		arraytable.remove( array.getRaidKey() );
	}

	/**
	 * Example: the list [a,b,c] with b removed copies [a], then [c] to index 1, giving [a,c].
	 * Removing the only member drops the array entry completely instead of storing an empty array.
	 */
	public void RemoveAssociation(DeviceClass device)
	{
		RAIDArraySet array = QueryArray( device );
		Object dary = (array == null) ? null : arraytable.get( array.getRaidKey() );
		if (dary != null){
			DeviceClass[] devs = (DeviceClass[]) dary;
			int index = -1;
			for (int i = 0; i < devs.length; i ++)
				if (devs[i] == device){
					index = i;
					break;
				}

			/* drop the device from its array's member list */
			if (index >= 0){
				arraytable.remove( array.getRaidKey() );
				if (devs.length > 1){
					DeviceClass[] newdevs = new DeviceClass[devs.length - 1];
					if (index > 0)
						System.arraycopy(devs, 0, newdevs, 0, index);
					if (index < devs.length - 1)
						System.arraycopy(devs, index+1, newdevs, index, devs.length - index -1);

					arraytable.put( array.getRaidKey(), newdevs );
				}
			}
		}
		// The reverse entry is removed even when the device had no array or was missing from its
		// list.
		devicetable.remove( device.getDeviceKey() );

	}

	/**
	 * Returns null for a device that has no recorded array.
	 */
	public RAIDArraySet QueryArray( DeviceClass device )
	{
		return (RAIDArraySet) devicetable.get( device.getDeviceKey() );
	}

	/**
	 * Returns null when no devices are recorded for the set.
	 */
	public DeviceClass[] QueryDevice(RAIDArraySet array)
	{
		return (DeviceClass[]) arraytable.get( array.getRaidKey() );
	}
	
	public void clearAssociations() {
		arraytable.clear();
		devicetable.clear();
	}
}
