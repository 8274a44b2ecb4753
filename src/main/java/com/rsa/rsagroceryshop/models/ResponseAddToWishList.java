package com.rsa.rsagroceryshop.models;

/**
 * The server's answer to a cart or wish list change.
 */
public class ResponseAddToWishList {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
