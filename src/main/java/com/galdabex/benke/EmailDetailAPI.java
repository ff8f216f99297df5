/*
 * Retrofit form-encoded POST that sends a name, mobile number and message, and hands the reply
 * string to an asynchronous callback.
 */
package com.galdabex.benke;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface EmailDetailAPI
{
    @FormUrlEncoded
    @POST("/client_app/send-mail.php")
    void getFeed(@Field("name") String name,
    		@Field("mobile") String mobile,
              @Field("msg") String msg,
              Callback<String> callback);
}
