/*
 * Wraps one response of attendance rows: a status string, a message string and an ArrayList of
 * Output records. Each record holds one day's in and out times, day type, two remarks, facility
 * code and availability status id. Output is an inner, non-static class, so every record is bound
 * to an AttendenceModel instance. The outer toString embeds the list, which prints each Output
 * through its own toString, giving one nested line for the whole response.
 */
package com.erp.hllconnect.model;

import java.util.ArrayList;

public class AttendenceModel {

    /**
     * The getter returns this same list and the setter stores the caller's list, so adding or
     * removing elements elsewhere changes what this model holds.
     */
    private ArrayList<Output> output;

    private String message;

    private String status;

    public ArrayList<Output> getOutput ()
    {
        return output;
    }

    public void setOutput (ArrayList<Output> output)
    {
        this.output = output;
    }

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        // Concatenating output calls ArrayList.toString, which prints the elements as [a, b]; a
        // null list prints as null and an empty one as [].
        return "ClassPojo [output = "+output+", message = "+message+", status = "+status+"]";
    }

    /**
     * Because Output is non-static, code outside an AttendenceModel instance method cannot write
     * new Output(); it needs an enclosing instance, as in model.new Output().
     */
    public class Output
    {
        /**
         * This Status is a separate field from the outer status; the two names differ only in
         * case, and setting one leaves the other unchanged.
         */
        private String Status;

        private String Month;

        private String Year;

        private String OUTTIME;

        private String DAYTYPE;

        private String INTIME;

        private String EarlyOutMarkingRemark;

        private String outDoorMarkingRemark;

        private String Facilitycode;

        private String AvailStatusID;

        private String Day;

        public String getStatus ()
        {
            return Status;
        }

        public void setStatus (String Status)
        {
            this.Status = Status;
        }

        public String getMonth ()
        {
            return Month;
        }

        public void setMonth (String Month)
        {
            this.Month = Month;
        }

        public String getYear ()
        {
            return Year;
        }

        public void setYear (String Year)
        {
            this.Year = Year;
        }

        public String getOUTTIME ()
        {
            return OUTTIME;
        }

        public void setOUTTIME (String OUTTIME)
        {
            this.OUTTIME = OUTTIME;
        }

        public String getDAYTYPE ()
        {
            return DAYTYPE;
        }

        public void setDAYTYPE (String DAYTYPE)
        {
            this.DAYTYPE = DAYTYPE;
        }

        public String getINTIME ()
        {
            return INTIME;
        }

        public void setINTIME (String INTIME)
        {
            this.INTIME = INTIME;
        }

        public String getEarlyOutMarkingRemark ()
        {
            return EarlyOutMarkingRemark;
        }

        public void setEarlyOutMarkingRemark (String EarlyOutMarkingRemark)
        {
            this.EarlyOutMarkingRemark = EarlyOutMarkingRemark;
        }

        public String getOutDoorMarkingRemark ()
        {
            return outDoorMarkingRemark;
        }

        public void setOutDoorMarkingRemark (String outDoorMarkingRemark)
        {
            this.outDoorMarkingRemark = outDoorMarkingRemark;
        }

        public String getFacilitycode ()
        {
            return Facilitycode;
        }

        public void setFacilitycode (String Facilitycode)
        {
            this.Facilitycode = Facilitycode;
        }

        public String getAvailStatusID ()
        {
            return AvailStatusID;
        }

        public void setAvailStatusID (String AvailStatusID)
        {
            this.AvailStatusID = AvailStatusID;
        }

        public String getDay ()
        {
            return Day;
        }

        public void setDay (String Day)
        {
            this.Day = Day;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [Status = "+Status+", Month = "+Month+", Year = "+Year+", OUTTIME = "+OUTTIME+", DAYTYPE = "+DAYTYPE+", INTIME = "+INTIME+", EarlyOutMarkingRemark = "+EarlyOutMarkingRemark+", outDoorMarkingRemark = "+outDoorMarkingRemark+", Facilitycode = "+Facilitycode+", AvailStatusID = "+AvailStatusID+", Day = "+Day+"]";
        }
    }
}
