package com.ralberia.customer.bean;

/**
 * One add-on category, shown as a tab on the add-on screen.
 */
public class Add_on_category_bean {
    private String id;
    private String name;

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
}
