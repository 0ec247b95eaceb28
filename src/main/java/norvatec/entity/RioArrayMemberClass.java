/*
 * One member of a RAID set: the device slot it uses and its state in the set
 * (0 Online, 1 Offline, 2 Rebuilding).
 */
package norvatec.entity;

public class RioArrayMemberClass
{
    public int DevIdx;
    public int memState;

    public boolean equals( Object o )
    {
        RioArrayMemberClass m = (RioArrayMemberClass)o;
        return DevIdx == m.DevIdx && memState == m.memState;
    }
}
