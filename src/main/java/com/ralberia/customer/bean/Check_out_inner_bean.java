/*
 * Empty class with no fields or methods.
 */
package com.ralberia.customer.bean;

public class Check_out_inner_bean {
}
