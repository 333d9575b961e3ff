/*
 * A plain holder for one address record, filled field by field through setters. There is no
 * constructor, validation or conversion, so any field never set stays null. Coordinates, ids and
 * the default flag are all kept as text, and callers must parse them.
 */
package com.ralberia.customer.bean;

/**
 * One saved delivery address as the address list returns it. Every field is a String.
 */
public class Address_bean {
    private String id;
    private String user_id;
    /**
     * Latitude and longitude are text, so numeric use needs parsing. For example,
     * Double.parseDouble("12.97") gives 12.97, while a null field throws.
     */
    private String latitude;
    private String longitude;
    private String address_nickname;
    /**
     * Only the ids of the state and city are kept here, not their names.
     */
    private String state_id;
    private String city_id;
    private String buliding_name;
    private String floor_name;
    private String street_name;
    private String area;
    private String land_mark;
    private String postal_code;
    /**
     * The type and default flag are raw strings whose values aren't checked here, so comparisons
     * must match exactly what the source sends.
     */
    private String address_type;
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress_nickname() {
        return address_nickname;
    }

    public void setAddress_nickname(String address_nickname) {
        this.address_nickname = address_nickname;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getBuliding_name() {
        return buliding_name;
    }

    public void setBuliding_name(String buliding_name) {
        this.buliding_name = buliding_name;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }

    public String getStreet_name() {
        return street_name;
    }

    public void setStreet_name(String street_name) {
        this.street_name = street_name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLand_mark() {
        return land_mark;
    }

    public void setLand_mark(String land_mark) {
        this.land_mark = land_mark;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getAddress_type() {
        return address_type;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
