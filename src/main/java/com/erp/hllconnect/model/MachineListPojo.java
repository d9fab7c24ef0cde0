/*
 * Holds one machine's id and name with its PerHour and PerDay figures, all as Strings with plain
 * accessors.
 */
package com.erp.hllconnect.model;

public class MachineListPojo {
    /**
     * Both figures are text, so a PerHour of "40" must be parsed before it can be compared with
     * PerDay.
     */
    private String PerDay;

    private String PerHour;

    private String MachineName;

    private String MachineId;

    public String getPerDay() {
        return PerDay;
    }

    public void setPerDay(String PerDay) {
        this.PerDay = PerDay;
    }

    public String getPerHour() {
        return PerHour;
    }

    public void setPerHour(String PerHour) {
        this.PerHour = PerHour;
    }

    public String getMachineName() {
        return MachineName;
    }

    public void setMachineName(String MachineName) {
        this.MachineName = MachineName;
    }

    public String getMachineId() {
        return MachineId;
    }

    public void setMachineId(String MachineId) {
        this.MachineId = MachineId;
    }

}
