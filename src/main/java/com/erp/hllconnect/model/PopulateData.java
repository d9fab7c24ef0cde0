/*
 * Describes one menu entry: a label, an int icon value, an activity name and a count string. The
 * constructor sets all four fields at once, and the setters can change any of them later. The
 * fields have package access, so classes in the same package can also read and write them
 * directly.
 */
package com.erp.hllconnect.model;

public class PopulateData

{

    String menuname;

    int menuicon;

    String activityname;

    String count;



    /**
     * Takes the four values in a fixed order: label, icon, activity name, count. Swapping the two
     * leading strings still compiles because both are String, so the argument order must be
     * checked by eye.
     */
    public PopulateData(String menuname,int menuicon,String activityname,String count)

    {



        this.menuname=menuname;

        this.menuicon=menuicon;

        this.activityname=activityname;

        this.count=count;

    }

    public int getMenuicon()

    {

        return menuicon;

    }



    public void setMenuicon(int menuicon)

    {

        this.menuicon = menuicon;

    }



    public String getMenuname()

    {

        return menuname;

    }



    public void setMenuname(String menuname)

    {

        this.menuname = menuname;

    }



    public String getActivityname()

    {

        return activityname;

    }



    public void setActivityname(String activityname)

    {

        this.activityname = activityname;

    }



    public String getCount()

    {

        return count;

    }



    public void setCount(String count)

    {

        this.count = count;

    }



}
