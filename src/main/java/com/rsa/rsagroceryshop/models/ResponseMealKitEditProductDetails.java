/*
 * Holds the answer to a meal kit details request: the status and message, and the product in data.
 * The product's custom_options list holds one Custom_options per option, each with its own Values.
 * Values carry a selected flag and setters for id, value and is_default, so the screen can change
 * choices in place. Their equals compares only is_default, so a probe in indexOf or contains finds
 * a default value.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * A meal kit product with its options; for a cart line also the saved options and note.
 */
public class ResponseMealKitEditProductDetails {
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
        private String name;
        private String image_medium;
        private String price1;
        private String price2;
        private String price3;
        private String price4;
        private String sku;
        private String like_code;
        private String description;
        private String mark_as_age_restricted_department_message;
        private String item_note;
        /**
         * Typed as Object, so any JSON shape the parser produces is kept. Callers must check its
         * runtime type before using it.
         */
        private Object custom_options_arr;
        /**
         * The options to show for the product, each with the values to choose from.
         */
        private ArrayList<Custom_options> custom_options;

        public String getName() {
            return name;
        }

        public String getImage_medium() {
            return image_medium;
        }

        public String getPrice1() {
            return price1;
        }

        public String getPrice2() {
            return price2;
        }

        public String getPrice3() {
            return price3;
        }

        public String getPrice4() {
            return price4;
        }

        public String getSku() {
            return sku;
        }

        public String getLike_code() {
            return like_code;
        }

        public String getDescription() {
            return description;
        }

        public String getMark_as_age_restricted_department_message() {
            return mark_as_age_restricted_department_message;
        }

        public String getItem_note() {
            return item_note;
        }

        public Object getCustom_options_arr() {
            return custom_options_arr;
        }

        public ArrayList<Custom_options> getCustom_options() {
            return custom_options;
        }
    }

    /**
     * type is dropdown, checkbox or radio; is_add_option_price "1" adds a value's price to
     * the base, "0" makes it the base.
     */
    public class Custom_options {
        private String id;
        private String title;
        private String type;
        private String position;
        /**
         * Kept as text from the server, like is_add_option_price, so callers compare strings
         * rather than booleans.
         */
        private String is_required;
        private String is_add_option_price;
        private ArrayList<Values> values;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getPosition() {
            return position;
        }

        public String getIs_required() {
            return is_required;
        }

        public String getIs_add_option_price() {
            return is_add_option_price;
        }

        public ArrayList<Values> getValues() {
            return values;
        }
    }

    /**
     * One value to choose within an option; MealkitSpinnerAdapter shows these in a dropdown.
     */
    public class Values {
        private String id;
        private String option_id;
        private String value;
        /**
         * Text that MealkitSpinnerAdapter parses with Double.parseDouble only when it isn't empty.
         */
        private String price;
        private String is_default;
        private String position;
        /**
         * Unlike the other fields it is a boolean, false until the screen sets it, and it tracks
         * the user's current choice.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOption_id() {
            return option_id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPrice() {
            return price;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getPosition() {
            return position;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Matches on is_default, so a probe with is_default "1" finds the default value.
         */
        @Override
        public boolean equals(Object o) {
            // All fields other than is_default are ignored, so any two values whose is_default is
            // "0" count as equal. A Values whose is_default is null matches nothing, not even
            // itself.
            return o instanceof Values && is_default != null && is_default.equals(((Values) o).is_default);
        }
    }
}
