/*
 * Records one product's cart and wish list state as a Serializable value, so it can be passed
 * between screens in an Intent or Bundle extra.
 */
package com.rsa.rsagroceryshop.models;

import java.io.Serializable;

/**
 * A product whose cart or wish list state changed on the details screen.
 */
public class SimilarProductsList implements Serializable {
    private String productId;
    private boolean addToCart;
    private String qty;
    private boolean wishList;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isAddToCart() {
        return addToCart;
    }

    public void setAddToCart(boolean addToCart) {
        this.addToCart = addToCart;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public boolean isWishList() {
        return wishList;
    }

    public void setWishList(boolean wishList) {
        this.wishList = wishList;
    }

    @Override
    public boolean equals(Object o) {
        // Matching uses productId alone, so rows for the same product with different qty or flags
        // count as equal. A null productId matches nothing.
        return o instanceof SimilarProductsList && productId != null && productId.equals(((SimilarProductsList) o).productId);
    }
}
