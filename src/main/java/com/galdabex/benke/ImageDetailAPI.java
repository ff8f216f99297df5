/*
 * Retrofit form-encoded POST that sends one link field and has the response parsed into a list of
 * ImgDetail records for the callback.
 */
package com.galdabex.benke;

import com.galdabex.benke.model.ImgDetail;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ImageDetailAPI
{
    @FormUrlEncoded
    @POST("/client_app/get_all_products.php")
    void getFeed(@Field("link") String link,
             Callback<List<ImgDetail>> callback);
}
