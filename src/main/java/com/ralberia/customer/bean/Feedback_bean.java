package com.ralberia.customer.bean;

/**
 * One feedback option: its label and whether it is selected ("Yes" or "No").
 */
public class Feedback_bean {
    private String name;
    private String is_select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }
}
