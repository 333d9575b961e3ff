package com.ralberia.customer.bean;

/**
 * One cart line: the product, its variant (p_name), pricing and stockist. Every field is a String.
 */
public class Cart_bean {
    /**
     * A holder for one cart line, with each value set separately and null until set. Nothing links
     * the fields, so product, variant and pricing ids aren't checked against each other.
     */
    private String id;
    /**
     * Quantity is text, so arithmetic needs parsing. For example, Integer.parseInt("2") gives 2,
     * while an empty or null value throws.
     */
    private String quantity;
    private String stokist_id;
    private String product_id;
    private String name;
    private String photo;
    /**
     * productvariant_id and productvariantpricing_id are separate ids. A cart line keeps both the
     * variant and the price row it was priced from.
     */
    private String productvariant_id;
    private String p_name;
    private String productvariantpricing_id;
    private String mrp;
    /**
     * The selling price is text. A line total is not kept here and must be computed by parsing it
     * together with quantity.
     */
    private String selling_price;

    public void setId(String id) {
        this.id = id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStokist_id() {
        return stokist_id;
    }

    public void setStokist_id(String stokist_id) {
        this.stokist_id = stokist_id;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProductvariant_id() {
        return productvariant_id;
    }

    public void setProductvariant_id(String productvariant_id) {
        this.productvariant_id = productvariant_id;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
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
}
