/*
 * Holds the parsed meal kit cart reply: a status, a message and, under data, the list of cart
 * lines, each with ids, a name, a line total and its chosen options. Retrofit's default Gson
 * converter matches JSON keys to these field names, so renaming a field leaves it unfilled.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * The member's meal kit cart.
 */
public class ResponseMealKitGetCart {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        private ArrayList<Items> items;

        public ArrayList<Items> getItems() {
            return items;
        }
    }

    public class Items {
        private String meal_cart_id;
        private String meal_item_id;
        private String product_id;
        private String name;
        private String item_total;
        /**
         * Only item_total and custom_options_arr have setters, so a screen can change a line's
         * total or options in place. The getter returns the stored list itself, not a copy.
         */
        private ArrayList<RequestMealKitAddToCart> custom_options_arr;

        public String getMeal_cart_id() {
            return meal_cart_id;
        }

        public String getMeal_item_id() {
            return meal_item_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getItem_total() {
            return item_total;
        }

        public void setItem_total(String item_total) {
            this.item_total = item_total;
        }

        public ArrayList<RequestMealKitAddToCart> getCustom_options_arr() {
            return custom_options_arr;
        }

        public void setCustom_options_arr(ArrayList<RequestMealKitAddToCart> custom_options_arr) {
            this.custom_options_arr = custom_options_arr;
        }
    }
}
