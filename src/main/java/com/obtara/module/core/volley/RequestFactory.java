/*
 * Builds ApiRequest objects for API calls and sets the errorHandler inherited from HttpApi on each
 * request its own bodies build. Every method first hands its arguments and a numeric id to
 * PatchProxy.proxy; when the returned result is supported, that result is returned and the rest of
 * the body is skipped. BaseVolleyHandler overloads unwrap the handler with getResponseListener()
 * and attach a new VolleyPatchHolder, while VolleySubscriber overloads pass the subscriber to
 * ApiRequest as is. buildGetRequest and buildDefaultRequest construct nothing themselves: both
 * chain down to the four-argument buildPostRequest.
 */
package com.obtara.module.core.volley;

import com.android.volley.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.api.HttpApi;

import java.lang.reflect.Type;

public class RequestFactory extends HttpApi {
	/**
	 * Created on the first getInstance() call that PatchProxy does not answer, then returned by
	 * every later such call.
	 */
	private static RequestFactory instance;
	/**
	 * Passed to every PatchProxy.proxy call in this class; being static, one value serves all
	 * instances.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public static RequestFactory getInstance() {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 15770, new Class[] {}, RequestFactory.class);
		if (ret.isSupported) {
			return (RequestFactory) ret.result;
		}

		if (null == instance) {
			instance = new RequestFactory();
		}
		return instance;
	}

	/**
	 * Uses the ApiRequest constructor that takes no Request.Method, so the HTTP method is whatever
	 * that constructor picks.
	 */
	public <K> com.android.volley.jsonrequest.ApiRequest buildRequest(String action, Type requestType, com.android.volley.p.b.BaseVolleyHandler<K> listener) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { action, requestType, listener }, this, changeQuickRedirect, false, 15773, new Class[] { String.class,
				Type.class, com.android.volley.p.b.BaseVolleyHandler.class }, com.android.volley.jsonrequest.ApiRequest.class);
		if (ret.isSupported) {
			return (com.android.volley.jsonrequest.ApiRequest) ret.result;
		}
		// A null listener is passed as null. Otherwise listener.getResponseListener() is passed, together with a
		// fresh VolleyPatchHolder.
		com.android.volley.jsonrequest.ApiRequest apiRequest = new com.android.volley.jsonrequest.ApiRequest(action, requestType, (null == listener ? null
				: listener.getResponseListener()), new VolleyPatchHolder());

		// errorHandler is the field inherited from HttpApi, set after construction so the request
		// carries it before it is returned for queueing.
		apiRequest.setErrorHandler(errorHandler);
		return apiRequest;
	}

	/**
	 * Builds a POST with no body: buildDefaultRequest("x", T, h) becomes new ApiRequest(POST, "x",
	 * null, T, h.getResponseListener(), new VolleyPatchHolder()). The four-argument
	 * buildPostRequest already sets errorHandler, so the call below sets the same handler again.
	 */
	public <K> com.android.volley.jsonrequest.ApiRequest buildDefaultRequest(String action, Type requestType, com.android.volley.p.b.BaseVolleyHandler<K> listener) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { action, requestType, listener }, this, changeQuickRedirect, false, 15775, new Class[] { String.class,
				Type.class, com.android.volley.p.b.BaseVolleyHandler.class }, com.android.volley.jsonrequest.ApiRequest.class);
		if (ret.isSupported) {
			return (com.android.volley.jsonrequest.ApiRequest) ret.result;
		}

		// The null literal cannot pick the three-argument overload; four arguments match only
		// buildPostRequest(String, byte[], Type, BaseVolleyHandler), so null becomes the request
		// body.
		com.android.volley.jsonrequest.ApiRequest apiRequest = buildPostRequest(action, null, requestType, listener);
		apiRequest.setErrorHandler(errorHandler);
		return apiRequest;
	}

	/**
	 * Passes a null type to buildDefaultRequest, and that chain ends in the four-argument
	 * buildPostRequest, so the built request uses Request.Method.POST with null data and a null
	 * response type.
	 */
	public <K> com.android.volley.jsonrequest.ApiRequest buildGetRequest(String action, com.android.volley.p.b.BaseVolleyHandler<K> listener) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { action, listener }, this, changeQuickRedirect, false, 15774, new Class[] { String.class,
				com.android.volley.p.b.BaseVolleyHandler.class }, com.android.volley.jsonrequest.ApiRequest.class);
		if (ret.isSupported) {
			return (com.android.volley.jsonrequest.ApiRequest) ret.result;
		}

		com.android.volley.jsonrequest.ApiRequest apiRequest = buildDefaultRequest(action, null, listener);
		apiRequest.setErrorHandler(errorHandler);
		return apiRequest;
	}

	/**
	 * Takes no body bytes, unlike the other buildPostRequest, and does no null check on the
	 * listener: a null subscriber reaches ApiRequest unchanged.
	 */
	public <K> com.android.volley.jsonrequest.ApiRequest buildPostRequest(String action, Type resultType, com.android.volley.p.b.VolleySubscriber listener) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { action, resultType, listener }, this, changeQuickRedirect, false, 15780, new Class[] { String.class,
				Type.class, com.android.volley.p.b.VolleySubscriber.class }, com.android.volley.jsonrequest.ApiRequest.class);
		if (ret.isSupported) {
			return (com.android.volley.jsonrequest.ApiRequest) ret.result;
		}

		// The VolleySubscriber is passed as is, unlike the BaseVolleyHandler overloads, which pass
		// its getResponseListener() and add a VolleyPatchHolder.
		com.android.volley.jsonrequest.ApiRequest apiRequest = new com.android.volley.jsonrequest.ApiRequest(Request.Method.POST, action, resultType, listener);
		apiRequest.setErrorHandler(errorHandler);
		return apiRequest;
	}

	/**
	 * requestData may be null, as buildDefaultRequest passes it; a null listener is handled as in
	 * buildRequest(String, Type, BaseVolleyHandler).
	 */
	public <K> com.android.volley.jsonrequest.ApiRequest buildPostRequest(String action, byte[] requestData, Type requestType,
			com.android.volley.p.b.BaseVolleyHandler<K> listener) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { action, requestData, requestType, listener }, this, changeQuickRedirect, false, 15776, new Class[] { String.class,
				byte[].class, Type.class, com.android.volley.p.b.BaseVolleyHandler.class }, com.android.volley.jsonrequest.ApiRequest.class);
		if (ret.isSupported) {
			return (com.android.volley.jsonrequest.ApiRequest) ret.result;
		}

		// A new VolleyPatchHolder is made per request, so no two requests built here share one.
		com.android.volley.jsonrequest.ApiRequest apiRequest = new com.android.volley.jsonrequest.ApiRequest(Request.Method.POST, action, requestData, requestType, (listener == null ? null
				: listener.getResponseListener()), new VolleyPatchHolder());
		apiRequest.setErrorHandler(errorHandler);
		return apiRequest;
	}

	/**
	 * When the second argument's static type is Class, as in buildRequest(a, Foo.class, s), Java
	 * picks this overload over the Type one because Class<T> is the more specific parameter.
	 */
	public <T> com.android.volley.jsonrequest.ApiRequest buildRequest(String action, Class<T> resultClass, com.android.volley.p.b.VolleySubscriber listener) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { action, resultClass, listener }, this, changeQuickRedirect, false, 15778, new Class[] { String.class,
				Class.class, com.android.volley.p.b.VolleySubscriber.class }, com.android.volley.jsonrequest.ApiRequest.class);
		if (ret.isSupported) {
			return (com.android.volley.jsonrequest.ApiRequest) ret.result;
		}

		// GET here, whereas the buildPostRequest overloads use POST.
		com.android.volley.jsonrequest.ApiRequest apiRequest = new com.android.volley.jsonrequest.ApiRequest(Request.Method.GET, action, resultClass, listener);
		apiRequest.setErrorHandler(errorHandler);
		return apiRequest;
	}

	/**
	 * Same GET construction as the Class overload, chosen for arguments whose static type is Type
	 * rather than Class.
	 */
	public <T> com.android.volley.jsonrequest.ApiRequest buildRequest(String action, Type resultType, com.android.volley.p.b.VolleySubscriber listener) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { action, resultType, listener }, this, changeQuickRedirect, false, 15779, new Class[] { String.class,
				Type.class, com.android.volley.p.b.VolleySubscriber.class }, com.android.volley.jsonrequest.ApiRequest.class);
		if (ret.isSupported) {
			return (com.android.volley.jsonrequest.ApiRequest) ret.result;
		}

		com.android.volley.jsonrequest.ApiRequest apiRequest = new com.android.volley.jsonrequest.ApiRequest(Request.Method.GET, action, resultType, listener);
		apiRequest.setErrorHandler(errorHandler);
		return apiRequest;
	}
}
