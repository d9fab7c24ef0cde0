/*
 * Pairs a remark id with its remark text; setters store both unchanged.
 */
package com.erp.hllconnect.model;

public class GetPhleboAbsentRemarkList {
    private String RemarkId;

    private String Remark;

    public String getRemarkId ()
    {
        return RemarkId;
    }

    public void setRemarkId (String RemarkId)
    {
        this.RemarkId = RemarkId;
    }

    public String getRemark ()
    {
        return Remark;
    }

    public void setRemark (String Remark)
    {
        this.Remark = Remark;
    }

    /**
     * Prints both fields, so an unset one shows as the text null, e.g. "ClassPojo [RemarkId = 3,
     * Remark = null]".
     */
    @Override
    public String toString()
    {
        return "ClassPojo [RemarkId = "+RemarkId+", Remark = "+Remark+"]";
    }
}
