/*
 * Wraps a product row that records whether the product is in the wish list and in the cart, and in
 * what quantity; two rows count as the same product when their product ids match.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Products shown beside a meal kit.
 */
public class ResponseSimilarProductList {

    public class Data {
        private String product_id;
        private String in_wishlist;
        private String in_cart;
        private String quantity;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getIn_wishlist() {
            return in_wishlist;
        }

        public void setIn_wishlist(String in_wishlist) {
            this.in_wishlist = in_wishlist;
        }

        public void setIn_cart(String in_cart) {
            this.in_cart = in_cart;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        @Override
        public boolean equals(Object o) {
            // Rows are equal only when this row has a non-null product_id that matches the
            // other's. Two rows for product "7" match; a row with a null id equals nothing, not
            // even itself.
            return o instanceof Data && product_id != null && product_id.equals(((Data) o).product_id);
        }
    }
}
