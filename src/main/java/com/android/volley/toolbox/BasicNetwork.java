/*
 * Sends a request through the HttpStack until it gets a response or an error. A socket timeout is
 * charged to the request's retry policy and the request is sent again, while connection and other
 * I/O failures end the call at once. Status codes decide whether the response is returned or
 * thrown inside an error.
 */
package com.android.volley.toolbox;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** Runs a request on the stack, retrying timeouts as its retry policy allows, and maps failures to the fork's errors. */
public class BasicNetwork implements Network {
    private final HttpStack stack;

    public BasicNetwork(HttpStack stack) {
        this.stack = stack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        while (true) {
            NetworkResponse response;
            try {
                response = stack.performRequest(request);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new TimeoutError());
                request.addMarker("socket-timeout-retry");
                continue;
            } catch (ConnectException | UnknownHostException e) {
                throw new NoConnectionError(e);
            } catch (IOException e) {
                throw new NetworkError(e);
            }
            // 401 and 403 are checked before the range test. Anything below 200, or 400 and above,
            // is a ServerError, so 404 and 500 throw while 200 and 304 return.
            int status = response.statusCode;
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AuthFailureError(response);
            } else if (status >= 400 || status < 200) {
                throw new ServerError(response);
            }
            return response;
        }
    }
}
