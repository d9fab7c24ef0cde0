/*
 * Groups a list of PHCJsonPojo entries with a list of PHCStaffDetailsPojo entries. Each setter
 * stores the list it is given and each getter returns that same list, so outside changes show
 * through; both are null until set.
 */
package com.erp.hllconnect.model;

import java.util.ArrayList;

public class PHCINFO {

ArrayList<PHCJsonPojo> PHCINFO_LIST;

ArrayList<PHCStaffDetailsPojo> STAFFINFO_List;

public ArrayList<PHCJsonPojo> getPHCINFO_LIST ()
{
return PHCINFO_LIST;
}

public void setPHCINFO_LIST (ArrayList<PHCJsonPojo> PHCINFO_List)
{
this.PHCINFO_LIST = PHCINFO_List;
}

public ArrayList<PHCStaffDetailsPojo> getSTAFFINFO_List ()
{
return STAFFINFO_List;
}

public void setSTAFFINFO_List (ArrayList<PHCStaffDetailsPojo> STAFFINFO_List)
{
this.STAFFINFO_List = STAFFINFO_List;
}

}
