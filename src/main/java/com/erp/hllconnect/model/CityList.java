package com.erp.hllconnect.model;

/**
 * One city, read with Gson from the getCityList output or from the local city table.
 */
public class CityList {

    private String cityId;

    private String cityName;

    private String talukaId;

    private String status;

    private String DISTLGDCODE;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTalukaId() {
        return talukaId;
    }

    public void setTalukaId(String talukaId) {
        this.talukaId = talukaId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    /**
     * Returns only the city name, which is what a spinner of these objects shows.
     */
    @Override
    public String toString() {
        return getCityName();
    }
}
