/*
 * Represents one RAID set on a controller. It pairs an array block (members, type, state, stripe
 * size, rebuild rate) with identify data (name, capacity, SMART), and most getters delegate to one
 * of the two. equals and assign work field by field on the controller id and both parts.
 * GetDevices resolves member device indices against the card in the global Computer model, and
 * GetConfiguration renders a text report whose fields depend on the array type. getRaidKey gives
 * the key that RioArrayAssociateDevice uses to index sets.
 */
package norvatec.entity;

import java.util.ArrayList;

import norvatec.ui.SIISprintf;

/**
 * This class represent the RAID Array of one disks combination, including
 * the array identify and array block
 *
 */

public class RAIDArraySet extends SiIEntity
{
    private RioArrayBlockClass ArrayBlock;
    private RioIdentifyClass   ArrayIdentify;

    public int ControllerId;

    public RAIDArraySet( int ctrller )
    {
    	ControllerId = ctrller;
    	// The block is given a reference back to this set.
    	ArrayBlock = new RioArrayBlockClass( this );
        ArrayIdentify = new RioIdentifyClass( ctrller );
    }

    /**
     * Two sets are equal when their controller ids match and both the block and the identify parts
     * compare equal.
     */
    public boolean equals(Object o)
    {
    	RAIDArraySet array = (RAIDArraySet) o;
    	return ControllerId == array.ControllerId &&
    		ArrayBlock.equals(array.ArrayBlock) &&
    		ArrayIdentify.equals(array.ArrayIdentify);
    }
    
    /**
     * Copies the values into the existing block and identify objects instead of replacing those
     * fields.
     */
    public void assign(RAIDArraySet array)
    {
    	ControllerId = array.ControllerId;
    	ArrayBlock.assign(array.ArrayBlock);
        ArrayIdentify.assign(array.ArrayIdentify);
    }

    /**return the set name, showing RAID 0+1 sets as RAID 10*/
    public String GetName()
    {
        String name = ArrayIdentify.getName();
        if (name.equals("SiI RAID 0+1 Set"))
        {
        	name = "SiI RAID 10 Set";
        }
        return name;
    }

    /**
     * ControllerId is treated as 1-based, so 1 selects the first card in the computer's list. For
     * each member in turn, the card's devices are searched for a matching DeviceIndex and the
     * first match is kept. Members with no match are skipped, and the result follows member order:
     * DevIdx 2 then 0 gives device 2, then device 0.
     */
    public ArrayList GetDevices()
    {
        Computer computer = ObjectFactory.QueryComputer();
        ArrayList cards = computer.GetCards();
        CardClass card = (CardClass) cards.get( ControllerId - 1 );
        ArrayList devs = card.GetDevices();

        ArrayList memberDevices = new ArrayList();
        RioArrayMemberClass[] members = ArrayBlock.members;
        for (int k = 0; k < members.length; k++) {
        	for (int i = 0; i < devs.size(); i++) {
	            if( ( (DeviceClass)devs.get( i ) ).DeviceIndex == members[k].DevIdx){
	                memberDevices.add( devs.get( i ) );
	                break;
	            }
	        }
        }

        return memberDevices;
    }

    public RioArrayBlockClass getArrayBlock()
    {
    	return ArrayBlock;
    }

    public RioIdentifyClass getIdentify()
    {
    	return ArrayIdentify;
    }

    public int getControllerId()
    {
    	return ControllerId;
    }

    /*Meta version*/
    public String getMetaVer()
    {
    	return ArrayIdentify.getMetaVer();
    }

    /*Capacity of the set*/
    public String getCapacity()
    {
    	return ArrayIdentify.getCapacity();
    }

    /*SMART is supported*/
    public String GetSmartSupport()
    {
    	return ArrayIdentify.GetSmartSupport();
    }

    /*SMART is Enabled*/
    public String GetSmartEnable()
    {
    	return ArrayIdentify.GetSmartEnable();
    }

    /*SMART  status*/
    public String GetSmartStatus()
    {
    	return ArrayIdentify.GetSmartStatus();
    }

    /*State information from ArrayBlock*/
    public String getState()
    {
    	return ArrayBlock.getState();
    }

    /*Raid type*/
    public String getRaidType()
    {
    	return ArrayBlock.getRaidType();
    }

    /*Set location*/
    public String getLocation() {
    	return ArrayBlock.getLocation();
    }

    /*Member count*/
    public String getMemberCount() {
    	return ArrayBlock.getMemberCount();
	}

    public boolean getSpareEnable()
    {
    	return ArrayBlock.getSpareEnable();
    }


    /*Mode */
    public String GetMode()
    {
        return ArrayIdentify.GetMode();
    }
     /* return the rebuild rate */
    public int getRebuildRate()
    {
    	return ArrayBlock.GetRebuildRate();
    }

   public int getArrayIndex(){
	   return ArrayIdentify.arrayIdx;
   }

    /**
     * Each %s or %d in fmtSet takes the next entry of values, so text and values must be appended
     * in the same order. Ten base values are always added. Array type 1 or 2 adds one more, type 3
     * adds two, and four trailing values follow in every case: type 3 gives 16 values, and an
     * unlisted type gives 14.
     */
    public String GetConfiguration()
    {
        String fmtSet = "        Set number %d information -\n" +
                        "                Set name                %s\n" +
                        "                Set type                %s\n" +
                        "                Set state               %s\n" +
                        "                Set location            %s\n" +
                        "                Meta version            %s\n" +
                        "                Capacity                %s\n" +
                        "                SMART Support           %s\n" +
                        "                SMART Enabled           %s\n" +
                        "                SMART Status            %s\n";

        ArrayList values = new ArrayList();
        values.add(new Integer(ArrayIdentify.arrayIdx));
        values.add(GetName());
        values.add(getRaidType());
        values.add(getState());
        values.add(getLocation());
        values.add(getMetaVer());
        values.add(getCapacity());
        values.add(GetSmartSupport());
        values.add(GetSmartEnable());
        values.add(GetSmartStatus());

        if(ArrayBlock.arrayType == 1){

            fmtSet += "                Stripe size             %d Bytes\n";
            values.add( new Long(ArrayBlock.stripeSize));
        }
        else if (ArrayBlock.arrayType == 2){

            fmtSet += "                Rebuild rate            %d\n";
            values.add(new Integer(ArrayBlock.GetRebuildRate()));
        }
        else if(ArrayBlock.arrayType == 3){

            fmtSet += "                Stripe size             %d Bytes\n" +
                      "                Rebuild rate            %d\n";
            values.add( new Long(ArrayBlock.stripeSize));
            values.add(new Integer(ArrayBlock.GetRebuildRate()));

        }

        fmtSet += "                Hot Spare               %s\n" +
        		"                Members count           %s\n" +
                "\n" +
                "%s" +
                "%s";

        // The member section and the identify section are the last two %s slots, placed after the
        // blank line.
        String MbrConfig = ArrayBlock.GetConfiguration();
        values.add(getSpareEnable()?"Yes":"No");
        values.add( getMemberCount() );
        values.add(MbrConfig);
        values.add(ArrayIdentify.GetConfiguration());

        return SIISprintf.sprintf( fmtSet, values.toArray() );
    }
	
	/**
	 * The key is the controller id and the array index joined by a colon: controller 1, array 0
	 * gives "1:0".
	 */
	public String getRaidKey()	{
		StringBuffer buffer = new StringBuffer("");
		buffer.append(ControllerId).append(":").append(ArrayIdentify.arrayIdx);
		return buffer.toString();
	}

}
