/*
 * Groups one product's display values with its list of variants. get_Children returns the same
 * ArrayList that set_Children stored, not a copy, so a change made through either reference shows
 * in the other.
 */
package com.ralberia.customer.bean;

import java.util.ArrayList;

/**
 * One product of a product list, holding its variants as children. selling_price is the
 * product's minimum price as text.
 */
public class Product_bean {
    private String id;
    private String productcategory_id;
    private String name;
    private String photo;
    private String selling_price;
    /**
     * children is null until set_Children runs, so a caller that iterates get_Children must set
     * the list first.
     */
    private ArrayList<Product_varient_bean> children;

    public void setId(String id) {
        this.id = id;
    }

    public String getProductcategory_id() {
        return productcategory_id;
    }

    public void setProductcategory_id(String productcategory_id) {
        this.productcategory_id = productcategory_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        // The price is stored as received, and nothing here derives it from the children's prices.
        this.selling_price = selling_price;
    }

    public ArrayList<Product_varient_bean> get_Children() {
        return children;
    }

    public void set_Children(ArrayList<Product_varient_bean> children) {
        this.children = children;
    }
}
