/*
 * Turns each Retrofit call into a Result value instead of an exception. Each public method picks a
 * service through store or aog. These build a fresh RestAdapter through api, hand the proxy to the
 * caller's lambda, and let run execute it and catch RetrofitError. The calls are synchronous, so
 * each public method blocks its thread until the server answers or the call fails. Base URLs are
 * looked up on every call, so a change in EnvironmentConfig applies to the next request.
 */
package com.rsa.rsagroceryshop.webapi;

import android.text.TextUtils;

import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetLatestAppVersionResponse;
import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestMealItemAddToCart;
import com.rsa.rsagroceryshop.models.RequestMealkitProductsDetails;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.RequestMyOrders;
import com.rsa.rsagroceryshop.models.RequestUpdateDeviceInfo;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseMealKitEditProductDetails;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.models.ResponseMealkitOrdersList;
import com.rsa.rsagroceryshop.models.ResponseMyOrdersList;

import java.util.function.Function;
import java.util.function.Supplier;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Makes the app's server calls synchronously, each wrapped in a Result. Store calls go to
 * getBaseUrl(); Aog calls go to the AOG URL given at login, or to the guest URL while there is
 * none. The system property rsa.api.url, when set, replaces every service URL.
 */
public class PetesFreshApiService {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PetesFreshApiService instance;
    private final EnvironmentConfig environmentConfig = new EnvironmentConfig();

    /**
     * The synchronized modifier stops two threads from each creating an instance on the first
     * call.
     */
    public static synchronized PetesFreshApiService getInstance() {
        if (instance == null) {
            instance = new PetesFreshApiService();
        }
        return instance;
    }

    private <A> A api(String baseUrl, Class<A> service) {
        // The property is read on every call, so setting or clearing rsa.api.url takes effect on
        // the next request; an empty value counts as unset.
        String override = System.getProperty("rsa.api.url");
        return new RestAdapter.Builder()
                .setEndpoint(TextUtils.isEmpty(override) ? baseUrl : override)
                .setLogLevel(environmentConfig.getRetrofitLogLevel())
                .build()
                .create(service);
    }

    /**
     * The adapter is built inside the supplier, so nothing is created until run invokes it.
     */
    private <T> Result<T> store(Function<StoreApi, T> call) {
        return run(() -> call.apply(api(environmentConfig.getBaseUrl(), StoreApi.class)));
    }

    private <T> Result<T> aog(Function<AogApi, T> call) {
        // The AOG URL is read once per call; when it is null or empty, the guest URL is used
        // instead.
        String aogUrl = environmentConfig.getAOGBaseUrl();
        return run(() -> call.apply(api(TextUtils.isEmpty(aogUrl) ? environmentConfig.getAOGGuestUserBaseUrl() : aogUrl, AogApi.class)));
    }

    private <T> Result<T> run(Supplier<T> call) {
        try {
            return Result.success(call.get());
        } catch (RetrofitError error) {
            return Result.failure(error);
        }
    }

    public Result<GetLatestAppVersionResponse> GetLatestAppVersion(String userToken) {
        return store(api -> api.GetLatestAppVersion(userToken));
    }

    public Result<CommonResponse> UpdateDeviceInfo(RequestUpdateDeviceInfo request) {
        return store(api -> api.UpdateDeviceInfo(request));
    }

    /**
     * The store methods all follow this pattern: the request passes through unchanged, and the
     * reply or error is wrapped by store.
     */
    public Result<ResponseMyOrdersList> GetMyOrders(RequestMyOrders request) {
        return store(api -> api.GetMyOrders(request));
    }

    public Result<ResponseAddToProductInCart> ReOrder(RequestMyOrders request) {
        return store(api -> api.ReOrder(request));
    }

    public Result<ResponseMyOrdersList> CurbsideCheckIn(RequestMyOrders request) {
        return store(api -> api.CurbsideCheckIn(request));
    }

    /**
     * The Aog methods all follow this pattern: the request passes through unchanged, and the reply
     * or error is wrapped by aog, so they use the guest URL whenever no AOG URL is set.
     */
    public Result<ResponseMealKitEditProductDetails> AogGetMealProductDetails(RequestMealkitProductsDetails request) {
        return aog(api -> api.AogGetMealProductDetails(request));
    }

    public Result<ResponseMealKitEditProductDetails> AogGetMealKitCartProductDetails(RequestMealkitProductsDetails request) {
        return aog(api -> api.AogGetMealKitCartProductDetails(request));
    }

    public Result<ResponseAddToProductInCart> AogMealkitAddToCart(RequestMealItemAddToCart request) {
        return aog(api -> api.AogMealkitAddToCart(request));
    }

    public Result<ResponseAddToProductInCart> AogUpdateMealKitItem(RequestMealItemAddToCart request) {
        return aog(api -> api.AogUpdateMealKitItem(request));
    }

    public Result<ResponseAddToWishList> aogRemoveFromCart(RequestAddToWishList request) {
        return aog(api -> api.aogRemoveFromCart(request));
    }

    public Result<ResponseMealKitGetCart> AogGetMealkitCart(RequestMyCart request) {
        return aog(api -> api.AogGetMealkitCart(request));
    }

    public Result<ResponseMealkitOrdersList> AogGetMealkitOrders(RequestMyOrders request) {
        return aog(api -> api.AogGetMealkitOrders(request));
    }

    public Result<ResponseAddToProductInCart> AogMealkitReOrder(RequestMyOrders request) {
        return aog(api -> api.AogMealkitReOrder(request));
    }

    public Result<ResponseMealkitOrdersList> AogMealkitImHere(RequestMyOrders request) {
        return aog(api -> api.AogMealkitImHere(request));
    }
}
