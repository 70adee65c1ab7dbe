/*
 * Serializable carrier that pairs a BaseMessage with a URL and a validation string through plain
 * accessors; it has no database or JSON annotations.
 */
package com.obtara.module.im.message.models;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@SuppressWarnings("serial")
public class HTTPRequest implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
	private static final long serialVersionUID = 7788599983008004091L;
	/**
	 * Serialized along with the request, so a non-null value must itself be Serializable or Java
	 * serialization fails.
	 */
	private BaseMessage httpMessage;
	private String url;
	private String validation;
	
	
	public BaseMessage getHttpMessage() {
		return httpMessage;
	}
	public String getUrl() {
		return url;
	}
	public String getValidation() {
		return validation;
	}
	public void setHttpMessage(BaseMessage httpMessage) {
		this.httpMessage = httpMessage;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setValidation(String validation) {
		this.validation = validation;
	}
	
	
}
