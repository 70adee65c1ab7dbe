package com.tortavio.api;

import android.os.Build;
import android.text.TextUtils;

import com.tortavio.models.OfficialSrcModel;
import com.tortavio.models.PropTabInfo;
import com.tortavio.shootvideo.EffectAsset;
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

	public void addReport(Object tag, String report, int report_type1,int report_type2, String action_id, String client_id, HashMap<String, String> others, com.android.volley.p.b.a<Object> listener)
	{
		String std_client_id = client_id;
		// A null or empty client id falls back to DeviceInfo.getMacAddress2().
		if(TextUtils.isEmpty(client_id)){
			std_client_id = DeviceInfo.getMacAddress2();
		}
		String url = buildApiUrl("report.report.addReport");
		com.android.volley.o.a request = RequestFactory.getInstance().buildDefaultRequest(url, listener);
		request.a_5("actionid",action_id);
		request.a_5("clientid",std_client_id);
		request.a("type",Integer.valueOf(report_type1));
		request.a("subtype",Integer.valueOf(report_type2));
		// Brand and model are joined with no separator, so brand "Ab" and model "C1" give "AbC1".
		request.a_5("model", Build.BRAND +Build.MODEL );
		// The SDK level is sent as a string, so 30 becomes "30".
		request.a_5("sdk",Build.VERSION.SDK_INT+"");
		request.a_5("sysversion",Build.VERSION.RELEASE);
		request.a_5("content",report);
		request.C();
		request.a(loginExpiredHandler);
		// The extra parameters are added after the fixed ones. A null map adds nothing.
		if(others !=null){
			request.b_4(others);
		}
		ApiClient.addRequestWithContext(request,tag);
	}

	public rx.d<List<OfficialSrcModel>> getFinishPageGifs(final String type) {
		final String url = buildApiUrl("resource.media.getFinishPageGif");
		// The type is the only parameter sent.
		final Map<String, String> params = MapUtil.toMap("type", type);
		final Type xType = new TypeToken<List<OfficialSrcModel>>() {}.getType();
		return fetchSingle(url, params, xType);
	}
	
	public rx.d<List<EffectAsset>> getVideoToys(final String version) {
	    // The request is built and queued inside call, once for each subscriber.
	    return rx.d.a(new rx.d.a<List<EffectAsset>>() {
            @Override
            public void call(rx.j_2<? super List<EffectAsset>> subscriber) {

                String url = buildApiUrl("resource.media.getVideoToy");
                Type xtype = new TypeToken<List<EffectAsset>>() {}.getType();
                com.android.volley.o.a request = RequestFactory.getInstance()
                        .buildGetRequest(url, xtype, createSubscriber(subscriber, true));
                // The version is sent under the name "key".
                request.a_5("key",version);
                // 24*60*60*1000L = 86,400,000 ms, which is one day.
                request.a(24 * 60 * 60 * 1000L);

                ApiClient.addRequestWithTag(request,new SubscriptionHandle(subscriber));
            }
        });
	}

	public rx.d<List<PropTabInfo>> getVideoToyItems() {
	    return rx.d.a(new rx.d.a<List<PropTabInfo>>() {
            @Override
            public void call(rx.j_2<? super List<PropTabInfo>> subscriber) {
                String url = buildApiUrl("resource.media.getVideoToyItem");
                Type xtype = new TypeToken<List<PropTabInfo>>() {}.getType();
                com.android.volley.o.a request = RequestFactory.getInstance()
                        .buildGetRequest(url, xtype, createSubscriber(subscriber, true));
                // 24*60*60*1000L = 86,400,000 ms, which is one day.
                request.a(24 * 60 * 60 * 1000L);
                ApiClient.addRequestWithTag(request,new SubscriptionHandle(subscriber));
            }
        });
    }


}
