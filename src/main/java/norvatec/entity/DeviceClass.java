/*
 * One device slot of a controller. PathId is the channel it sits on, and IsSpare marks a hot
 * spare. getDeviceKey is the key that RioArrayAssociateDevice uses to index devices.
 */
package norvatec.entity;

public class DeviceClass extends SiIEntity
{
    public int DeviceIndex;
    public int ControllerId;
    public CardClass card;
    public int PathId;
    public boolean IsSpare;

    public DeviceClass( int index )
    {
        DeviceIndex = index;
    }

    /* controller id and device index joined by a colon, like RAIDArraySet.getRaidKey */
    public String getDeviceKey()
    {
        return ControllerId + ":" + DeviceIndex;
    }
}
