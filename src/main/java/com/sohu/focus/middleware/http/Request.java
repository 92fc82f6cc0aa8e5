/*
 * exec wraps the builder in an inner Volley request and hands it to one lazily started queue that
 * every instance shares, along with one Jackson mapper. The queue's network thread sends it
 * through HttpURLConnection and turns HTTP status and I/O failures into Volley errors. The reply
 * body is parsed into the class given to clazz. Volley then calls deliverResponse or deliverError,
 * which pass the object or an error code to the listener.
 */
package com.sohu.focus.middleware.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.loader.FocusResponseError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request to the server, built in a chain:
 * new Request&lt;T&gt;(context).url(..).method(1 = POST, else GET).cache(..).clazz(X.class)
 * .postContent(form).setCookies(..).listener(..).exec().
 * The JSON reply is parsed into clazz; the listener hears loadFinish or loadError on the main
 * thread (also when exec() runs on another thread).
 * <p>
 * With the system property focus.server set (e.g. "http://127.0.0.1:34567"), the scheme and
 * host[:port] of every URL are replaced by it; path and query stay.
 */
public class Request<T> {

    /**
     * Unknown JSON fields are skipped instead of failing the parse, so replies may carry fields
     * the target class lacks.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static RequestQueue sQueue;

    private String mUrl;
    private int mMethod = com.android.volley.Request.Method.GET;
    private boolean mCache;
    private Class<?> mClazz;
    private String mPostContent;
    private String mCookies;
    private ResponseListener<T> mListener;

    /** The context is only the caller's; all requests share one queue. */
    public Request(Context context) {
    }

    public Request<T> url(String url) {
        mUrl = url;
        return this;
    }

    /** 1 is POST, anything else GET. */
    public Request<T> method(int method) {
        mMethod = method == 1 ? com.android.volley.Request.Method.POST : com.android.volley.Request.Method.GET;
        return this;
    }

    public Request<T> cache(boolean cache) {
        mCache = cache;
        return this;
    }

    /** The class the JSON reply is parsed into; the request takes that type from here on. */
    @SuppressWarnings("unchecked")
    public <E> Request<E> clazz(Class<E> clazz) {
        mClazz = clazz;
        return (Request<E>) this;
    }

    /** The POST body, a URL-encoded form. */
    public Request<T> postContent(String content) {
        mPostContent = content;
        return this;
    }

    /** Sent as the Cookie header, e.g. "ppinf=A;pprdig=B". */
    public Request<T> setCookies(String cookies) {
        mCookies = cookies;
        return this;
    }

    public Request<T> listener(ResponseListener<T> listener) {
        mListener = listener;
        return this;
    }

    /** Sends the request; the reply comes later, on the main thread. */
    public void exec() {
        // The method is copied here, but cookies, body, class and listener are read later from
        // this builder, so changing them after exec can still affect this request.
        VolleyRequest request = new VolleyRequest(serverUrl(mUrl));
        request.setShouldCache(mCache);
        // Ten-second timeout, no retries, backoff multiplier 1; performRequest reads the timeout
        // back through getTimeoutMs for both connect and read.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        queue().add(request);
    }

    /**
     * Synchronized so that two first calls from different threads start only one queue.
     */
    private static synchronized RequestQueue queue() {
        if (sQueue == null) {
            // Volley's own HTTP stacks need Apache HttpClient classes that this platform lacks,
            // so the queue sends through HttpURLConnection (and keeps no cache).
            sQueue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
            sQueue.start();
        }
        return sQueue;
    }

    /** The URL with scheme and host[:port] replaced by the focus.server property, when set. */
    static String serverUrl(String url) {
        String server = System.getProperty("focus.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int host = url.indexOf("://");
        if (host < 0) {
            return url;
        }
        int path = url.indexOf('/', host + 3);
        return path < 0 ? server : server + url.substring(path);
    }

    /**
     * Maps the Volley error class to the listener's code; a type not listed, such as a plain
     * VolleyError, becomes UnknownError.
     */
    private static FocusResponseError.CODE code(VolleyError error) {
        if (error instanceof NetworkError) {
            // Also NoConnectionError, a subclass.
            return FocusResponseError.CODE.NetworkError;
        } else if (error instanceof TimeoutError) {
            return FocusResponseError.CODE.TimeoutError;
        } else if (error instanceof AuthFailureError) {
            return FocusResponseError.CODE.AuthFailureError;
        } else if (error instanceof ServerError) {
            return FocusResponseError.CODE.ServerError;
        } else if (error instanceof ParseError) {
            return FocusResponseError.CODE.ParseError;
        }
        return FocusResponseError.CODE.UnknownError;
    }

    private class VolleyRequest extends com.android.volley.Request<T> {

        VolleyRequest(String url) {
            super(mMethod, url, null);
        }

        @Override
        public Map<String, String> getHeaders() {
            // With no cookies no header is sent; otherwise the only header is Cookie with the
            // given string.
            if (mCookies == null) {
                return Collections.emptyMap();
            }
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Cookie", mCookies);
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }

        @Override
        public byte[] getBody() {
            // Null when no content is set, and then performRequest writes no body and no
            // Content-Type, even for a POST.
            return mPostContent == null ? null : mPostContent.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is decoded as UTF-8 and read into mClazz, so clazz must have been
                // called before the reply arrives.
                T result = (T) MAPPER.readValue(new String(response.data, StandardCharsets.UTF_8), mClazz);
                // A body that parses to null, such as the JSON literal null, counts as a parse
                // error rather than a success.
                if (result == null) {
                    return Response.error(new ParseError(response));
                }
                // A null cache entry, so the reply is never stored.
                return Response.success(result, null);
            } catch (IOException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            if (mListener != null) {
                // The second argument is the delivery time in epoch milliseconds.
                mListener.loadFinish(response, System.currentTimeMillis());
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            if (mListener != null) {
                // Only the mapped code reaches the listener, not the status or body carried by the
                // error.
                mListener.loadError(code(error));
            }
        }
    }

    /** Volley's Network over HttpURLConnection. */
    private static class UrlConnectionNetwork implements Network {

        @Override
        public NetworkResponse performRequest(com.android.volley.Request<?> request) throws VolleyError {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                conn.setConnectTimeout(request.getTimeoutMs());
                conn.setReadTimeout(request.getTimeoutMs());
                conn.setUseCaches(false);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                // Only POST writes a body; any other method keeps HttpURLConnection's default GET.
                if (request.getMethod() == com.android.volley.Request.Method.POST) {
                    conn.setRequestMethod("POST");
                    byte[] body = request.getBody();
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", request.getBodyContentType());
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                }
                int status = conn.getResponseCode();
                // From 400 up getInputStream throws, so the error stream is read instead; it may
                // be null, which read turns into an empty body.
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                NetworkResponse response = new NetworkResponse(status, read(in),
                        Collections.<String, String>emptyMap(), false);
                // These Volley errors are not IOExceptions, so they pass the catches below. A 401
                // or 403 becomes AuthFailureError, and any other status outside 200-299, such as
                // 304 or 500, becomes ServerError; both carry status and body.
                if (status == 401 || status == 403) {
                    throw new AuthFailureError(response);
                }
                if (status < 200 || status > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (ConnectException | UnknownHostException e) {
                throw new NoConnectionError(e);
            } catch (IOException e) {
                throw new NetworkError(e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * Copies the stream in 4096-byte chunks and closes it; a null stream yields an empty
         * array.
         */
        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            return bytes.toByteArray();
        }
    }
}
