/*
 * Declares the Retrofit endpoints the app reads reference data from: schemes, districts, camp
 * types, remarks, facilities, phlebotomists, labs, gram panchayats and talukas. Each method maps
 * to an HTTP GET on the path in its annotation, resolved against the base URL of the Retrofit
 * instance that creates the implementation, and each @Query argument is appended as a query-string
 * parameter under the name given. A call returns a Call that sends nothing until the caller
 * executes or enqueues it, and that Retrofit instance's converter turns the response body into the
 * named model class.
 */
package com.erp.hllconnect.rest;

import com.erp.hllconnect.model.CampTypeListModel;
import com.erp.hllconnect.model.GetAssociatedLabListModel;
import com.erp.hllconnect.model.GetDistrictListModel;
import com.erp.hllconnect.model.GetFacilityDetailsModel;
import com.erp.hllconnect.model.GetFacilityListModel;
import com.erp.hllconnect.model.GetGPListModel;
import com.erp.hllconnect.model.GetPhleboOnCenterIdModel;
import com.erp.hllconnect.model.GetTalukaListModel;
import com.erp.hllconnect.model.LabOnFacilityModel;
import com.erp.hllconnect.model.LbmLabDetailsModel;
import com.erp.hllconnect.model.OutdoorRemark;
import com.erp.hllconnect.model.SchemeListModel;
import com.erp.hllconnect.model.SchemeNameListModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("GetSchemeType")
    public Call<SchemeListModel> getSchemeList();

    /**
     * SchemeTypeId is sent as a string; a null argument makes Retrofit leave the parameter out of
     * the request.
     */
    @GET("GetSchemeName")
    public Call<SchemeNameListModel> getSchemeNameList(@Query("SchemeTypeId") String schemeTypeId);

    @GET("GetDistrictList")
    public Call<GetDistrictListModel> getDistrictList();

    /**
     * Same response model as getDistrictList, with the UserID and DesgID pair added as query
     * parameters.
     */
    @GET("GetDesignationWiseDistrictList")
    public Call<GetDistrictListModel> getDistrictDesigWiseList(@Query("UserID") String userId, @Query("DesgID") String desgId);

    @GET("GetCampType")
    public Call<CampTypeListModel> getCampTypeList(@Query("CampTypeId") String campTypeId);

    @GET("GetEarlyOutMarkingRemark")
    public Call<OutdoorRemark> getEarlyOutMarkingRemark();

    @GET("GetOutDoorMarkingRemark")
    public Call<OutdoorRemark> getOutDoorMarkingRemark();

    @GET("GetFacilityOnDistrictLGDCode")
    public Call<GetFacilityListModel> GetFacilityOnDistrictLGDCodeList(@Query("DISTLGDCODE") String districtLgdCode);

    @GET("GetFacilityDetails")
    public Call<GetFacilityDetailsModel> getFacilityDetails(@Query("CenterID") String centerId);

    @GET("GetPhleboOnCenterId")
    public Call<GetPhleboOnCenterIdModel> getPhleboOnCenterId(@Query("CenterID") String centerId);

    @GET("GetAssociatedLabForCamp")
    public Call<GetAssociatedLabListModel> getAssociatedLabList(@Query("CenterID") String centerId);

    /**
     * Keyed by district LGD code rather than centre id, yet parsed into the same model as
     * getPhleboOnCenterId.
     */
    @GET("GetCSCVLEPhleboOnDistrict")
    public Call<GetPhleboOnCenterIdModel> getCscvlePhlebo(@Query("DistrictLGDCode") String districtLgdCode);

    @GET("GetGPTalukaWise")
    public Call<GetGPListModel> getGPList(@Query("STATELGDCODE") String stateLgdCode, @Query("TALLGDCODE") String talukaLgdCode);

    @GET("GetAllTalukaONDistrictLgdCode")
    public Call<GetTalukaListModel> getTalukaList(@Query("DISTLGDCODE") String districtLgdCode);

    @GET("GetLBMLabsDetails")
    public Call<LbmLabDetailsModel> getLbmLabDetailsList(@Query("LMBUserid") String lbmUserId);

    @GET("GEtFacilityOnLabcode")
    public Call<LabOnFacilityModel> getFacilityOnLabcodeList(@Query("LabCode") String labCode);
}
