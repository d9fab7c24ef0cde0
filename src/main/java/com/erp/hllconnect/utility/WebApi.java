/*
 * Declares a Retrofit service: Retrofit generates the implementation, and each method returns an
 * unexecuted Call that the caller must execute or enqueue, with the reply body converted into
 * ResponseModel by the Retrofit instance's converter.
 */
package com.erp.hllconnect.utility;

import com.erp.hllconnect.model.ResponseModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface WebApi {

    /**
     * Sends every asset field as a URL query parameter on a GET request; several Java parameter
     * names differ from their keys, for example computerModelNo is sent as ComputerAvailable, and
     * Retrofit leaves out any parameter passed as null.
     */
    @GET("InsertAssetDetails")
    public Call<ResponseModel> insertAssetDetails(
            @Query("FacilityCode") String facilityCode,
            @Query("UserId") String userId,
            @Query("MOUserId") String MOUserId,
            @Query("ComputerAvailable") String computerModelNo,
            @Query("CompImagePath") String computerImage,

            @Query("PrinterAvailable") String printerModelNo,
            @Query("PrinterImagePath") String printerModelImagePath,
            @Query("InternetAvailable") String internetServiceProviderName,

            @Query("CentrifugeAvailable") String centrifugeModelNo,
            @Query("CentrifugeImagePath") String centrifugeModelImgPath,
            @Query("CentrifugeType") String centrifugeType,
            @Query("CentrifugeByHLL") String CentrifugeByHLL,


            @Query("ReferigeratorAvailable") String referigeratorModelNo,
            @Query("ReferigeratorImagePath") String referigeratorModelImgPath,

            @Query("BMWAvailable") String bmwAvilableModel,
            @Query("BCSAvailable") String bcsAvilableModel,

            @Query("CoolBoxAvailable") String coolboxAvilableModel,
            @Query("IcePackAvailable") String icepackAvilableModel,
            @Query("ApparonAvailable") String apparonAvilableModel,
            @Query("OtherRemark") String otherRemark,
            @Query("CreatedBy") String createdBy
    );

    /**
     * Sends a multipart/form-data body with a part named FileName and an image part whose name and
     * headers come from the MultipartBody.Part itself.
     */
    @Multipart
    @POST("Assetimageupload.ashx")
    Call<ResponseModel> postAssetImage(
            @Part("FileName") RequestBody fileName,
            @Part MultipartBody.Part partImage
    );


}
