/*
 * Carries one order's values as plain text from whoever fills it to whoever reads it. Each setter
 * stores its argument as given and each getter returns the stored value, with no parsing, checks
 * or defaults, so a field that was never set reads back as null.
 */
package com.ralberia.customer.bean;

/**
 * One order of the user's order list with its current status. Every field is a String.
 */
public class Order_bean {
    private String id;
    private String order_date;
    private String order_time;
    private String payment_method;
    private String order_number;
    /**
     * gross_total stays text, and nothing here checks that it holds a number, so any sum or
     * comparison needs the caller to parse it first.
     */
    private String gross_total;
    private String items;
    /**
     * status_id and order_status are set separately and are never checked against each other.
     */
    private String status_id;
    private String order_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getGross_total() {
        return gross_total;
    }

    public void setGross_total(String gross_total) {
        this.gross_total = gross_total;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }
}
