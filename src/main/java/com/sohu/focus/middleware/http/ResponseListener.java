package com.sohu.focus.middleware.http;

import com.sohu.focus.framework.loader.FocusResponseError;

public interface ResponseListener<T> {

    void loadFinish(T resource, long count);

    void loadFromCache(T resource, long count);

    void loadError(FocusResponseError.CODE error);
}
