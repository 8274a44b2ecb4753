/*
 * Filled whole in the constructor of MealkitMyCartActivity's cart task, from the stored user, the
 * client_id string resource, Utility.device_type and the app version.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Asks for the member's meal kit cart.
 */
public class RequestMyCart {
    private String clientStoreId;
    private String rsa_client_id;
    private String member_number;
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

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
