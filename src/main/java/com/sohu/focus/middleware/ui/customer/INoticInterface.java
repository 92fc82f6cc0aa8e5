/*
 * Declares one callback, notic, which receives an int index.
 */
package com.sohu.focus.middleware.ui.customer;

public interface INoticInterface {
    public void notic(int index);
}
