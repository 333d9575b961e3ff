/*
 * Declares an empty class with no fields or methods.
 */
package com.ralberia.customer.utility;

public class MyWorker  {
}
