/*
 * Declares an empty public class with no fields or methods.
 */
package com.sohu.focus.middleware.ui.personcenter.fragment;

public class BeeRecordAdapter {
}
