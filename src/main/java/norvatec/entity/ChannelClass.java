/*
 * One channel (port) of a controller and the device slots on it.
 */
package norvatec.entity;

import java.util.ArrayList;

public class ChannelClass extends SiIEntity
{
    public int ChannelIndex;
    private ArrayList Devices = new ArrayList();

    public ChannelClass( int index )
    {
        ChannelIndex = index;
    }

    public void AddDeviceOnChannel( DeviceClass device ) { Devices.add( device ); }
    public ArrayList GetDevices() { return Devices; }
}
