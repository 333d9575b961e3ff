/*
 * Holds one tracking step's values as text and returns them unchanged. is_active is a String, so a
 * reader compares it as text, for example with "true".equals(...), and not as a boolean.
 */
package com.ralberia.customer.bean;

/**
 * One tracking step of an order. is_active is "true" once the step is reached.
 */
public class Status_bean {
    private String id;
    private String name;
    /**
     * created_at is stored as received and is never parsed.
     */
    private String created_at;
    private String is_active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }
}
