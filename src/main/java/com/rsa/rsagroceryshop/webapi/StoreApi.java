/*
 * Declares the store service's blocking Retrofit endpoints: the latest-app-version check, device
 * registration, and the order list with its reorder and curbside check-in actions. Each method
 * returns the parsed response, so callers must run it off the main thread.
 */
package com.rsa.rsagroceryshop.webapi;

import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetLatestAppVersionResponse;
import com.rsa.rsagroceryshop.models.RequestMyOrders;
import com.rsa.rsagroceryshop.models.RequestUpdateDeviceInfo;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseMyOrdersList;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The store service at EnvironmentConfig.getBaseUrl().
 */
public interface StoreApi {
    /**
     * The only GET here; the user token travels as a query parameter rather than in a body.
     */
    @GET("/GetLatestAppVersion")
    GetLatestAppVersionResponse GetLatestAppVersion(@Query("UserToken") String userToken);

    @POST("/UpdateDeviceInfo")
    CommonResponse UpdateDeviceInfo(@Body RequestUpdateDeviceInfo request);

    @POST("/GetMyOrders")
    ResponseMyOrdersList GetMyOrders(@Body RequestMyOrders request);

    @POST("/ReOrder")
    ResponseAddToProductInCart ReOrder(@Body RequestMyOrders request);

    @POST("/CurbsideCheckIn")
    ResponseMyOrdersList CurbsideCheckIn(@Body RequestMyOrders request);
}
