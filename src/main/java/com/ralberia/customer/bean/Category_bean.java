/*
 * A holder for one category with string fields that stay null until set; no field is checked or
 * converted.
 */
package com.ralberia.customer.bean;

/**
 * One main category shown on the home screen. Every field is a String.
 */
public class Category_bean {
    private String id;
    private String name;
    /**
     * Slug and type can only be set here, since no getters are defined for them.
     */
    private String slug;
    private String photo;
    private String type;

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

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
