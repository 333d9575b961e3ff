package com.ralberia.customer.bean;

/**
 * Row type of the cigarette and hookah lists. The code reads and writes no field of it.
 */
public class Cigarette_fragment_bean {
}
