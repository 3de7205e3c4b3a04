/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixravia.handlers;

public class ConfustionHandler {}
