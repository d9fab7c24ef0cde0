/*
 * Holds three strings named for an ad's description, link and banner type, each with a plain
 * getter and setter; nothing checks the link or limits the banner type to set values.
 */
package com.erp.hllconnect.model;

public class AdOuputPojo {
    private String AdvDescription;

    private String AdvLink;

    private String BannerType;

    public String getAdvDescription ()
    {
        return AdvDescription;
    }

    public void setAdvDescription (String AdvDescription)
    {
        this.AdvDescription = AdvDescription;
    }

    public String getAdvLink ()
    {
        return AdvLink;
    }

    public void setAdvLink (String AdvLink)
    {
        this.AdvLink = AdvLink;
    }

    public String getBannerType ()
    {
        return BannerType;
    }

    public void setBannerType (String BannerType)
    {
        this.BannerType = BannerType;
    }


}
