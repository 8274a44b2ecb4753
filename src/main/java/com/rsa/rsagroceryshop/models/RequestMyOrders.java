/*
 * MyOrderListActivity builds it in newRequest and fills every field each time. page_no is the
 * current page number as text, and order_id is null for page loads and holds the row's order for
 * reorder and check-in.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Asks for one page of the member's orders, or names one order with order_id.
 */
public class RequestMyOrders {
    private String clientStoreId;
    private String rsa_client_id;
    private String member_number;
    private String page_no;
    private String order_id;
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

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
