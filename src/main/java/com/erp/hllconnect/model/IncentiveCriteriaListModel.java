/*
 * Holds a response of status, message and a list of criteria rows. Each row carries a short type
 * label, a from and to range, a target, an incentive, a designation id and a from and to date, all
 * as strings stored unchanged. Nothing here compares ranges or dates, so FromRange above ToRange,
 * or TODATE before FROMDATE, is kept as given.
 */
package com.erp.hllconnect.model;

import java.util.ArrayList;

public class IncentiveCriteriaListModel {

    private String status;
    private String message;
    private ArrayList<ResultBean> output;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ResultBean> getOutput() {
        return output;
    }

    public void setOutput(ArrayList<ResultBean> output) {
        this.output = output;
    }

    /**
     * One criteria row. All eight fields start null and the setters accept any string, so numeric
     * values such as Target or Incentive must be parsed by whoever reads them.
     */
    public static class ResultBean {

        private String FtypeShort;
        private String FromRange;
        private String ToRange;
        private String Target;
        private String Incentive;
        private String DESGID;
        /**
         * Dates are raw strings with no format fixed here. Comparing them as text orders them
         * correctly only if their format sorts that way.
         */
        private String FROMDATE;
        private String TODATE;

        public String getFROMDATE() {
            return FROMDATE;
        }

        public void setFROMDATE(String FROMDATE) {
            this.FROMDATE = FROMDATE;
        }

        public String getTODATE() {
            return TODATE;
        }

        public void setTODATE(String TODATE) {
            this.TODATE = TODATE;
        }

        public String getDESGID() {
            return DESGID;
        }

        public void setDESGID(String DESGID) {
            this.DESGID = DESGID;
        }

        public String getFtypeShort() {
            return FtypeShort;
        }

        public void setFtypeShort(String FtypeShort) {
            this.FtypeShort = FtypeShort;
        }

        public String getFromRange() {
            return FromRange;
        }

        public void setFromRange(String FromRange) {
            this.FromRange = FromRange;
        }

        public String getToRange() {
            return ToRange;
        }

        public void setToRange(String ToRange) {
            this.ToRange = ToRange;
        }

        public String getTarget() {
            return Target;
        }

        public void setTarget(String Target) {
            this.Target = Target;
        }

        public String getIncentive() {
            return Incentive;
        }

        public void setIncentive(String Incentive) {
            this.Incentive = Incentive;
        }
    }
}
