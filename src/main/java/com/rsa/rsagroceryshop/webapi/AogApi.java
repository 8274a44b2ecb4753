/*
 * Declares the meal kit service's POST endpoints for Retrofit 1, which builds the implementation
 * in PetesFreshApiService. Each method sends its request object as a JSON body. Because each
 * method has a return type rather than a Callback, it runs synchronously and throws RetrofitError
 * on a network failure or a non-2xx HTTP reply. Paths begin with a slash, as Retrofit 1 requires,
 * and resolve against whatever endpoint the adapter was built with.
 */
package com.rsa.rsagroceryshop.webapi;

import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestMealItemAddToCart;
import com.rsa.rsagroceryshop.models.RequestMealkitProductsDetails;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.RequestMyOrders;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseMealKitEditProductDetails;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.models.ResponseMealkitOrdersList;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The AOG (meal kit) service at EnvironmentConfig.getAOGBaseUrl().
 */
public interface AogApi {
    @POST("/mealkit/product-details")
    ResponseMealKitEditProductDetails AogGetMealProductDetails(@Body RequestMealkitProductsDetails request);

    /**
     * Uses the same reply type as product details, so one parser serves both a catalogue item and
     * a line already in the cart.
     */
    @POST("/mealkit/cart-item-details")
    ResponseMealKitEditProductDetails AogGetMealKitCartProductDetails(@Body RequestMealkitProductsDetails request);

    @POST("/mealkit/add-to-cart")
    ResponseAddToProductInCart AogMealkitAddToCart(@Body RequestMealItemAddToCart request);

    @POST("/mealkit/update-cart-item")
    ResponseAddToProductInCart AogUpdateMealKitItem(@Body RequestMealItemAddToCart request);

    /**
     * The removal reply is parsed as the wish list reply type.
     */
    @POST("/mealkit/remove-from-cart")
    ResponseAddToWishList aogRemoveFromCart(@Body RequestAddToWishList request);

    @POST("/mealkit/cart")
    ResponseMealKitGetCart AogGetMealkitCart(@Body RequestMyCart request);

    @POST("/mealkit/orders")
    ResponseMealkitOrdersList AogGetMealkitOrders(@Body RequestMyOrders request);

    @POST("/mealkit/reorder")
    ResponseAddToProductInCart AogMealkitReOrder(@Body RequestMyOrders request);

    /**
     * The check-in reply comes back in the orders list shape.
     */
    @POST("/mealkit/im-here")
    ResponseMealkitOrdersList AogMealkitImHere(@Body RequestMyOrders request);
}
