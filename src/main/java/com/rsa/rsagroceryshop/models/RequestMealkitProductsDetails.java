/*
 * A request body with setters only. MealkitMyCartActivity sends both the product id and the cart
 * line id to the details screen in edit mode, which matches the two ways this request can name
 * what it wants.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Asks for one meal kit product, or with meal_item_id for one line of the cart.
 */
public class RequestMealkitProductsDetails {
    private String clientStoreId;
    private String rsa_client_id;
    private String product_id;
    /**
     * Set only when a cart line is asked for; otherwise the request names just the product.
     */
    private String meal_item_id;
    private String category_ids;
    private String member_number;
    private String device_type;
    private String version;

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setMeal_item_id(String meal_item_id) {
        this.meal_item_id = meal_item_id;
    }

    public void setCategory_ids(String category_ids) {
        this.category_ids = category_ids;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
