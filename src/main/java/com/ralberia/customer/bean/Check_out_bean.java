/*
 * A holder for one checkout or order line, set field by field with no checks. Only quantity,
 * selling price, variant name and product name can be read back. The other fields are set only.
 */
package com.ralberia.customer.bean;

/**
 * One checkout or order line: the product, its variant (pv_name), price and stockist (s_name).
 * Every field is a String.
 */
public class Check_out_bean {
    private String id;
    /**
     * Quantity and price are text, so a line total needs parsing. For example, quantity "3" and
     * price "49.5" give 148.5 once both are parsed.
     */
    private String quantity;
    private String type;
    private String productvariantpricing_id;
    private String mrp;
    private String selling_price;
    private String productvariant_id;
    private String pv_name;
    private String product_id;
    private String name;
    private String photo;
    /**
     * stokist_id and s_name describe the same stockist, as an id and a display name, but nothing
     * here keeps them consistent.
     */
    private String stokist_id;
    private String s_name;

    public void setId(String id) {
        this.id = id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setType(String type) {
        this.type = type;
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

    public void setProductvariant_id(String productvariant_id) {
        this.productvariant_id = productvariant_id;
    }

    public String getPv_name() {
        return pv_name;
    }

    public void setPv_name(String pv_name) {
        this.pv_name = pv_name;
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

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setStokist_id(String stokist_id) {
        this.stokist_id = stokist_id;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }
}
