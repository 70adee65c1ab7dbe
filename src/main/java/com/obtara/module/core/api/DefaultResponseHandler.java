/*
 * Empty marker passed as the fourth ApiRequest argument by RequestFactory.
 */
package com.obtara.module.core.api;

public class DefaultResponseHandler implements com.android.volley.jsonrequest.RequestTag
{
}
