package com.sohu.focus.middleware.widget;

/**
 * An empty class with no fields or methods.
 */
public class CustomerListViewSwitcher {

}
