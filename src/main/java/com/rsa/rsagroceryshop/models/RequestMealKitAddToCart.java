package com.rsa.rsagroceryshop.models;

/**
 * One chosen option value of a meal kit, as the cart stores it.
 */
public class RequestMealKitAddToCart {
    private String id;
    private String option_id;
    private String label;
    private String value;
    private String price;
    private String is_add_option_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_add_option_price() {
        return is_add_option_price;
    }

    public void setIs_add_option_price(String is_add_option_price) {
        this.is_add_option_price = is_add_option_price;
    }

    /**
     * A probe carries one key and matches the entries that share it: the value id when set, else
     * the option id, else the pricing flag.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RequestMealKitAddToCart)) {
            return false;
        }
        RequestMealKitAddToCart other = (RequestMealKitAddToCart) o;
        if (id != null) {
            return id.equals(other.id);
        }
        if (option_id != null) {
            return option_id.equals(other.option_id);
        }
        return is_add_option_price != null && is_add_option_price.equals(other.is_add_option_price);
    }
}
