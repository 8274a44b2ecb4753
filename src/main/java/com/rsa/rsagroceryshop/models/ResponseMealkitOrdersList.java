/*
 * Holds one reply from the meal kit orders endpoints: a status, a message and a list of order
 * rows. AogApi returns this type for both /mealkit/orders and /mealkit/im-here, so a check-in
 * reply is read with the same fields as the list. Each row keeps every value as a string, exactly
 * as the server sent it, including counts and totals.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * One page of meal kit orders.
 */
public class ResponseMealkitOrdersList {
    private String status;
    private String message;
    /**
     * Gson leaves this null when the reply has no data key, so a caller must check it before
     * iterating.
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
        private String shipping_timing_method;
        /**
         * Meal kit rows have this field and shipping_timing_method on top of the fields of a
         * grocery order row in ResponseMyOrdersList.
         */
        private String mealkit_asap_time;
        private String shipping_date;
        private String shipping_time;
        private String total_items_count;
        private String grand_total;
        /**
         * This is the raw payment status; the grocery row has payment_status_name instead.
         */
        private String payment_status;
        private String status;
        private String order_status_id;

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

        public String getShipping_timing_method() {
            return shipping_timing_method;
        }

        public String getMealkit_asap_time() {
            return mealkit_asap_time;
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

        public String getPayment_status() {
            return payment_status;
        }

        public String getStatus() {
            return status;
        }

        public String getOrder_status_id() {
            return order_status_id;
        }
    }
}
