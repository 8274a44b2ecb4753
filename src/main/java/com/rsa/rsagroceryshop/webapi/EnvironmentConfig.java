/*
 * Supplies the endpoint URLs and Retrofit log level for the web API. Two static setters hold
 * login-time state shared by every instance: the sandbox flag picks the card-payment host, and the
 * login endpoint becomes the base URL, which stays null until set.
 */
package com.rsa.rsagroceryshop.webapi;

import android.util.Log;

import com.rsa.rsagroceryshop.BuildConfig;

import retrofit.RestAdapter;

public class EnvironmentConfig {
    public static final String TAG = EnvironmentConfig.class.getSimpleName();

    public static final String ENV = "SampleMarket";
    /**
     * Defaults to false, so getCreditCardUrl returns the live host until checkCreditCardMode is
     * called.
     */
    public static boolean isSandbox;
    public static String getApiEndPointAOG;


    public EnvironmentConfig() {
        Log.i(TAG, "ENV: " + ENV);
    }

    public static void checkCreditCardMode(boolean isSandbox) {
        EnvironmentConfig.isSandbox = isSandbox;
    }

    public static void getEndPointFromLogin(String apiEndPoint){
        getApiEndPointAOG = apiEndPoint;
    }

    public String getAOGBaseUrl() {
        return getApiEndPointAOG;
    }

    /* URLs */
    public String getAOGGuestUserBaseUrl() {
        return "https://guest-api.shop-platform.example/api";
    }

    public String getGlobalServiceUrl() {
        return "https://global.shop-platform.example/Services/SSWebRestApi.svc";
    }

    public String getBaseUrl() {
        return "https://store-one.shop-platform.example/Services/SSWebRestApi.svc";
    }

    public String getCreditCardUrl() {

        return isSandbox ? "https://apitest.authorize.net/xml/v1" : "https://api.authorize.net/xml/v1";

    }

    public RestAdapter.LogLevel getRetrofitLogLevel() {
        // Full logging only in debug builds; release builds log nothing.
        return BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
    }

    public static String GetClientStore(){
       return "1";
    }

}
