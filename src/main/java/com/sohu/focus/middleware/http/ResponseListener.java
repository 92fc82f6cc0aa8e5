/*
 * Receives the result of a typed load: fresh data with its data time, cached data, or an error
 * code.
 */
package com.sohu.focus.middleware.http;

import com.sohu.focus.framework.loader.FocusResponseError;

public interface ResponseListener<T> {

    void loadFinish(T resource, long dataTime);

    void loadFromCache(T resource, long dataTime);

    void loadError(FocusResponseError.CODE error);
}
