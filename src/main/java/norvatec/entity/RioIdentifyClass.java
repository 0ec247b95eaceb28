/*
 * The identify part of a RAID set as the firmware reports it: its index on the controller, name,
 * metadata version, capacity, SMART support, enable and status, and mode.
 */
package norvatec.entity;

import norvatec.ui.SIISprintf;

/**
 * Compared field by field with equals and copied with assign; the get methods turn flags and
 * status into display text.
 */
public class RioIdentifyClass
{
    /**
     * Set by the constructor, and overwritten by assign.
     */
    public int ControllerId;
    public int arrayIdx;
    /**
     * The string fields start empty, so equals does not call a method on null unless a field is
     * later set to null.
     */
    public String name = "";
    public String metaVer = "";
    public String capacity = "";
    public boolean smartSupport;
    public boolean smartEnable;
    public int smartStatus;
    public String mode = "";

    public RioIdentifyClass( int controller )
    {
        ControllerId = controller;
    }

    public boolean equals( Object o )
    {
        RioIdentifyClass i = (RioIdentifyClass)o;
        // All nine fields must match, and the strings are compared by content.
        return ControllerId == i.ControllerId && arrayIdx == i.arrayIdx && name.equals( i.name ) &&
               metaVer.equals( i.metaVer ) && capacity.equals( i.capacity ) &&
               smartSupport == i.smartSupport && smartEnable == i.smartEnable &&
               smartStatus == i.smartStatus && mode.equals( i.mode );
    }

    public void assign( RioIdentifyClass i )
    {
        ControllerId = i.ControllerId;
        arrayIdx = i.arrayIdx;
        // assign copies references for the strings and values for the other fields.
        name = i.name;
        metaVer = i.metaVer;
        capacity = i.capacity;
        smartSupport = i.smartSupport;
        smartEnable = i.smartEnable;
        smartStatus = i.smartStatus;
        mode = i.mode;
    }

    public String getName() { return name; }
    public String getMetaVer() { return metaVer; }
    public String getCapacity() { return capacity; }
    public String GetSmartSupport() { return smartSupport ? "Yes" : "No"; }
    public String GetSmartEnable() { return smartEnable ? "Yes" : "No"; }
    /**
     * Any nonzero status shows as "Failing"; a status of 3, for example, gives "Failing".
     */
    public String GetSmartStatus() { return smartStatus == 0 ? "OK" : "Failing"; }
    public String GetMode() { return mode; }

    public String GetConfiguration()
    {
        // Gives only the mode line, and its extra newline ends the set's section with a blank
        // line.
        return SIISprintf.sprintf( "                Mode                    %s\n\n", new Object[]{ mode } );
    }
}
