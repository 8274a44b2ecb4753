/*
 * A request body with setters only, so its values leave the app only through the serialization of
 * its fields. The store, member, client, device and version fields match those of the other
 * requests here.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Names one product of the member's cart or wish list.
 */
public class RequestAddToWishList {
    private String clientStoreId;
    private String rsa_client_id;
    private String member_number;
    /**
     * The one product that the cart or wish list change applies to.
     */
    private String product_id;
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

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
