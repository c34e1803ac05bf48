/*
 * Retrofit call that POSTs a raw OkHttp body and parses the reply as AdsModel.
 */
package com.talvelor.screenlockcat.Utils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {
    @POST("addmob_admin/api.php")
    Call<AdsModel> getAds(@Body RequestBody pro_id);
}
