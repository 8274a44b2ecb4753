/*
 * A request body with setters only, so its fields are read only when it is serialized. Every field
 * is a string, including the quantity and the prices, so callers turn numbers into text before
 * setting them.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Adds a meal kit to the cart, or with meal_item_id replaces that cart line. custom_options_arr
 * is the chosen options as a JSON array.
 */
public class RequestMealItemAddToCart {
    private String clientStoreId;
    private String rsa_client_id;
    private String member_number;
    private String product_id;
    /**
     * Left unset when a new line is added, so the request then names only the product.
     */
    private String meal_item_id;
    /**
     * Set as text, for example "1", like the other fields.
     */
    private String qty;
    /**
     * One JSON string rather than a list, so callers encode the chosen options themselves before
     * setting it.
     */
    private String custom_options_arr;
    private String option_price;
    private String display_option_item_price;
    private String item_note;
    private String device_type;
    private String version;

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setMeal_item_id(String meal_item_id) {
        this.meal_item_id = meal_item_id;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setCustom_options_arr(String custom_options_arr) {
        this.custom_options_arr = custom_options_arr;
    }

    public void setOption_price(String option_price) {
        this.option_price = option_price;
    }

    public void setDisplay_option_item_price(String display_option_item_price) {
        this.display_option_item_price = display_option_item_price;
    }

    public void setItem_note(String item_note) {
        this.item_note = item_note;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
