/*
 * Holds one variant as text identifiers, names and prices, plus two int values. Setters store
 * their arguments unchanged and getters return them, and nothing ties is_in_cart to is_in_stock or
 * limits its range.
 */
package com.ralberia.customer.bean;

/**
 * One variant of a product with its pricing and stockist. is_in_cart (the quantity in the cart)
 * and expand are ints; every other value is a String.
 */
public class Product_varient_bean {
    private String id;
    private String product_id;
    private String name;
    private int expand;
    /**
     * As an int, is_in_cart reads 0 when it was never set, while each String field reads null.
     */
    private int is_in_cart;
    private String is_in_stock;
    /**
     * productvariantpricing_id is a separate value from id, and both are stored exactly as given.
     */
    private String productvariantpricing_id;
    /**
     * mrp and selling_price are both text, so comparing them needs parsing: as Strings, "100"
     * sorts before "99".
     */
    private String mrp;
    private String selling_price;
    /**
     * stokist_id is held per variant, so variants of one product can carry different values.
     */
    private String stokist_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    public int getIs_in_cart() {
        return is_in_cart;
    }

    public void setIs_in_cart(int is_in_cart) {
        this.is_in_cart = is_in_cart;
    }

    public void setIs_in_stock(String is_in_stock) {
        this.is_in_stock = is_in_stock;
    }

    public String getProductvariantpricing_id() {
        return productvariantpricing_id;
    }

    public void setProductvariantpricing_id(String productvariantpricing_id) {
        this.productvariantpricing_id = productvariantpricing_id;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getStokist_id() {
        return stokist_id;
    }

    public void setStokist_id(String stokist_id) {
        this.stokist_id = stokist_id;
    }
}
