/*
 * Builds media and report requests on top of BaseApi. addReport sends device details along with a
 * report and delivers the result to a Volley handler. getFinishPageGifs uses the inherited
 * fetchSingle. The two video-toy methods wrap a GET request inside Observable.create, so the
 * request is built and queued only when the observable is subscribed, and each subscription sends
 * its own request.
 */
package com.tortavio.api;

import android.os.Build;
import android.text.TextUtils;

import com.tortavio.models.OfficialSrcModel;
import com.tortavio.models.PropTabInfo;
import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.utils.DeviceInfo;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.obtara.module.core.api.base.BaseApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaAPI  extends BaseApi {

	/**
	 * The two report type ints are sent as "type" and "subtype", and the optional others map
	 * supplies extra parameters.
	 */
	public void addReport(Object tag, String report, int report_type1,int report_type2, String action_id, String client_id, HashMap<String, String> others, com.android.volley.p.b.BaseVolleyHandler<Object> listener)
	{
		String std_client_id = client_id;
		// A null or empty client id falls back to DeviceInfo.getMacAddress().
		if(TextUtils.isEmpty(client_id)){
			std_client_id = DeviceInfo.getMacAddress();
		}
		String url = buildApiUrl("report.report.addReport");
		com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildDefaultRequest(url, listener);
		request.addParam("actionid",action_id);
		request.addParam("clientid",std_client_id);
		request.addParam("type",Integer.valueOf(report_type1));
		request.addParam("subtype",Integer.valueOf(report_type2));
		// Brand and model are joined without a separator, so brand "Acme" and model "X1" are sent
		// as "AcmeX1".
		request.addParam("model", Build.BRAND +Build.MODEL );
		request.addParam("sdk",Build.VERSION.SDK_INT+"");
		request.addParam("sysversion",Build.VERSION.RELEASE);
		request.addParam("content",report);
		request.withoutCache();
		request.setErrorHandler(loginExpiredHandler);
		// A null map skips the extra parameters, and the defaults above are sent alone.
		if(others !=null){
			request.withParams(others);
		}
		// The request is queued under the caller's tag; the outcome reaches the listener through
		// the default request built above.
		ApiClient.addRequestWithContext(request,tag);
	}

	public rx.Observable<List<OfficialSrcModel>> getFinishPageGifs(final String type) {
		final String url = buildApiUrl("resource.media.getFinishPageGif");
		final Map<String, String> params = MapUtil.toMap("type", type);
		final Type xType = new TypeToken<List<OfficialSrcModel>>() {}.getType();
		return fetchSingle(url, params, xType);
	}
	
	public rx.Observable<List<EffectAsset>> getVideoToys(final String version) {
	    // Building the request inside call delays all network work until subscription, so an
	    // observable that is never subscribed sends nothing.
	    return rx.Observable.create(new rx.Observable.OnSubscribe<List<EffectAsset>>() {
            @Override
            public void call(rx.Subscriber<? super List<EffectAsset>> subscriber) {

                String url = buildApiUrl("resource.media.getVideoToy");
                Type xtype = new TypeToken<List<EffectAsset>>() {}.getType();
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance()
                        .buildGetRequest(url, xtype, createSubscriber(subscriber, true));
                // The version argument is sent under the parameter name "key".
                request.addParam("key",version);
                // 24 * 60 * 60 * 1000L comes to 86,400,000 ms, which is one day.
                request.setHardTtl(24 * 60 * 60 * 1000L);

                // The request is queued with a SubscriptionHandle that wraps this subscriber as
                // its tag.
                ApiClient.addRequestWithTag(request,new SubscriptionHandle(subscriber));
            }
        });
	}

	public rx.Observable<List<PropTabInfo>> getVideoToyItems() {
	    return rx.Observable.create(new rx.Observable.OnSubscribe<List<PropTabInfo>>() {
            @Override
            public void call(rx.Subscriber<? super List<PropTabInfo>> subscriber) {
                String url = buildApiUrl("resource.media.getVideoToyItem");
                Type xtype = new TypeToken<List<PropTabInfo>>() {}.getType();
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance()
                        .buildGetRequest(url, xtype, createSubscriber(subscriber, true));
                // Uses the same one-day hard TTL as getVideoToys; unlike that method, this request
                // has no parameters.
                request.setHardTtl(24 * 60 * 60 * 1000L);
                ApiClient.addRequestWithTag(request,new SubscriptionHandle(subscriber));
            }
        });
    }


}
