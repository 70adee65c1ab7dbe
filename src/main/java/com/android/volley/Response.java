package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> {
    /**
     * Callback interface for delivering parsed responses.
     */
    public interface Listener<T> {
        /**
         * Called when a response is received.
         */
        public void onResponse(T response);
    }

    /**
     * Callback interface for delivering error responses.
     */
    public interface ErrorListener {
        /**
         * Callback method that an error has occurred.
         */
        public void onErrorResponse(VolleyError error);
    }

    /**
     * Returns a successful response containing the parsed result.
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** The parsed result of this response, or null if in error. */
    private T result = null;

    /** Cache metadata for this response, or null if in error. */
    private Cache.Entry cacheEntry = null;

    /**
     * null == success
     */
    private VolleyError error = null;

    /**
     * Public flag; neither factory sets it, so it stays false unless a caller assigns it.
     */
    public boolean intermediate = false;
    
    /**
     * Stays 0 unless setCode is called, because neither factory sets it.
     */
    private int code;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Success depends only on error being null, so error(null) gives a response that reports
        // success with a null result.
        return error == null;
    }


    /**
     * Private; build instances through success() or error() only.
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public Cache.Entry getCacheEntry(){
    	return this.cacheEntry;
    }
    
    public Response<T> setCode(int code){
    	this.code = code;
    	return this;
    }
    
    /**
     * The setters change this instance in place and return it for chaining. Setting a result on an
     * error response leaves error set, so isSuccess stays false.
     */
    public Response<T> setCacheEntry(Cache.Entry cacheEntry){
    	this.cacheEntry = cacheEntry;
    	return this;
    }
    
    
    public Response<T> setResult(T result){
    	this.result = result;
    	return this;
    }
    
    public VolleyError getError(){
    	return error;
    }
    
    public T getResult(){
    	return this.result;
    }
    
    public int getCode() {
		return code;
	}
    
    
}
