// Stand-in for the focus framework's FocusResponseError (that library is not served here), for running the app under Robolectric.
package com.sohu.focus.framework.loader;

public class FocusResponseError {

    /** Why a request failed; http.Request maps Volley's error types onto these. */
    public enum CODE {
        NetworkError, TimeoutError, ServerError, AuthFailureError, ParseError, UnknownError
    }
}
