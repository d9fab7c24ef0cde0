/*
 * Pairs a process ID with a process name as strings and implements Serializable. No
 * serialVersionUID is declared, so one is computed from the class shape.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;

public class ProcessModel implements Serializable {

    String ProcessID, Process;

    public String getProcessID() {
        return ProcessID;
    }

    public void setProcessID(String processID) {
        ProcessID = processID;
    }

    public String getProcess() {
        return Process;
    }

    public void setProcess(String process) {
        Process = process;
    }


}
