/*
 * Plain data holder for one add-on item, with a getter and setter for every field. It keeps
 * identifiers, name, photo, cart, category-name and price values as strings, and an int cart flag
 * that starts at 0.
 */
package com.ralberia.customer.bean;

public class Add_on_bean {
    /**
     * Fields are package-private, so classes in this package can read or write them without going
     * through the accessors.
     */
    String id;
    String addoncategory_id;
    String name;
    String photo;
    String cart;
    String addonproductpricing_id;
    /**
     * The price is kept as text; nothing here parses or checks it, so callers must convert it
     * before doing arithmetic.
     */
    String selling_price;
    String c_name;
    /**
     * Stays 0 until setIs_in_cart is called; the setter accepts any int, with no range check.
     */
    int is_in_cart = 0;

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public int getIs_in_cart() {
        return is_in_cart;
    }

    public void setIs_in_cart(int is_in_cart) {
        this.is_in_cart = is_in_cart;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddoncategory_id() {
        return addoncategory_id;
    }

    public void setAddoncategory_id(String addoncategory_id) {
        this.addoncategory_id = addoncategory_id;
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

    public String getCart() {
        return cart;
    }

    public void setCart(String cart) {
        this.cart = cart;
    }

    public String getAddonproductpricing_id() {
        return addonproductpricing_id;
    }

    public void setAddonproductpricing_id(String addonproductpricing_id) {
        this.addonproductpricing_id = addonproductpricing_id;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }


}
