package com.rsa.rsagroceryshop.models;

/**
 * The server's answer when items go into the cart, with the cart's id.
 */
public class ResponseAddToProductInCart {
    private String status;
    private String message;
    private String cart_id;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCart_id() {
        return cart_id;
    }
}
