package com.ralberia.customer.Enum;

import com.ralberia.customer.utility.MyApplication;

import java.util.Locale;

/**
 * Store server endpoints. Each URL is MyApplication.BASE_URL followed by the member's name in
 * lower case, read at call time, so FEEDBACK_Close gives BASE_URL + "feedback_close".
 */
public enum Url_list {
    ADDRESS_LIST,
    ADD_ADDRESS,
    ADD_CART,
    ADD_ON_CATEGORY,
    CATEGORY_LIST,
    CHECK_OUT,
    CREATE_ORDER,
    EDIT_ADDRESS,
    FEEDBACK,
    FEEDBACK_Close,
    KYC_ADD,
    LOGIN,
    MY_CART,
    MY_ORDERS,
    NOTIFICATION_TOKEN,
    ORDER_DETAILS,
    PAYMENT_INIT,
    PAYMENT_RESPONSE,
    PRODUCT_LIST,
    PROFILE_PHOTO_UPLOAD,
    REMOVE_CART,
    SAVE_NAME,
    SEARCH_PRODUCT_LIST,
    TRACKING,
    TRANSACTION,
    UPDATE_DEFAULT_ADDRESS,
    USER_DETAILS,
    USER_DETAILS_UPDATE;

    public String getURL() {
        return MyApplication.BASE_URL + name().toLowerCase(Locale.ROOT);
    }
}
