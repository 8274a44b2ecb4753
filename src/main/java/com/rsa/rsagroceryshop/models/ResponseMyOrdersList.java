/*
 * Holds one reply from the grocery order endpoints: a status, a message and a list of order rows.
 * PetesFreshApiService returns this shape for both GetMyOrders and CurbsideCheckIn. Every value,
 * flags included, stays a string as received. Gson fills fields by their exact names, so a renamed
 * field stays null.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * One page of grocery orders.
 */
public class ResponseMyOrdersList {
    private String status;
    private String message;
    /**
     * This stays null when the reply has no data key, so a caller must check it before iterating.
     */
    private ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {
        private String order_id;
        private String order_number;
        private String order_placed_on;
        private String clientStoreName;
        private String shipping_method;
        private String shipping_method_name;
        private String shipping_date;
        private String shipping_time;
        private String total_items_count;
        private String grand_total;
        /**
         * This is a display name, where the meal kit row carries payment_status.
         */
        private String payment_status_name;
        private String status;
        private String status_name;
        /**
         * The curbside flags arrive as strings, not booleans, so a test on them must compare text.
         * The meal kit row has neither field.
         */
        private String is_curbside_pickup;
        private String customer_checked_in;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getOrder_placed_on() {
            return order_placed_on;
        }

        public String getClientStoreName() {
            return clientStoreName;
        }

        public String getShipping_method() {
            return shipping_method;
        }

        public String getShipping_method_name() {
            return shipping_method_name;
        }

        public String getShipping_date() {
            return shipping_date;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public String getTotal_items_count() {
            return total_items_count;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public String getPayment_status_name() {
            return payment_status_name;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getIs_curbside_pickup() {
            return is_curbside_pickup;
        }

        public String getCustomer_checked_in() {
            return customer_checked_in;
        }
    }
}
