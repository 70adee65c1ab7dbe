/*
 * Wraps the payment and wallet endpoints as Rx observables. Each method passes an endpoint name
 * through buildApiUrl, a parameter map (null when the call takes none) and a Gson TypeToken type
 * to the inherited fetchSingle, which uses that type for the response. The two record methods page
 * with start and num.
 */
package com.obtara.module.room.pay.api;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.pay.PayChannel;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.room.pay.mvp.model.BalanceModel;
import com.obtara.module.room.pay.mvp.model.ExchangeCoinModel;
import com.obtara.module.room.pay.mvp.model.GoldCoinModel;
import com.obtara.module.room.pay.mvp.model.PayRecordModel;

import java.util.HashMap;
import java.util.List;

public class PayAPI extends BaseApi {
    /**
     * The caller supplies the endpoint name; the anonymous HashMap subclass's initializer sends
     * selectedPosition as "type" and customize as "custom_money".
     */
    public rx.Observable<JsonObject> createOrder(String apiMethod, String payProductId, final int selectedPosition, final int customize) {
        return fetchSingle(buildApiUrl(apiMethod),
                new HashMap<String, Object>(){{
                    put("productid", payProductId);
                    put("custom_money", customize);
                    put("type", selectedPosition);
                }},
                new TypeToken<JsonObject>() {}.getType());
    }

    /**
     * start and num are sent unchanged as the page offset and size.
     */
    public rx.Observable<List<PayRecordModel>> getExchangeRecords(int start, int num) {
        return fetchSingle(buildApiUrl("payment.order.getexchangegoldcoinmsg"),
                MapUtil.toMultiUniversalMap(MapUtil.KV.of("start", start), MapUtil.KV.of("num", num)),
                new TypeToken<List<PayRecordModel>>() {
                }.getType());
    }

    /**
     * Takes no parameters; the response is read as one BalanceModel.
     */
    public rx.Observable<BalanceModel> getBalance() {
        return fetchSingle(buildApiUrl("payment.wallet.getBalanceAndPoints"), null,
                new TypeToken<BalanceModel>() {}.getType());
    }

    public rx.Observable<List<ExchangeCoinModel>> getExchangeCoinConfigs() {
        return fetchSingle(buildApiUrl("payment.wallet.getExchangeCoinConfigList"), null,
                new TypeToken<List<ExchangeCoinModel>>() {}.getType());
    }

    public rx.Observable<List<GoldCoinModel>> getGoldCoinConfigs() {
        return fetchSingle(buildApiUrl("payment.order.getgoldcoinconfiglist"), null,
                new TypeToken<List<GoldCoinModel>>() {}.getType());
    }

    public rx.Observable<List<PayChannel>> getPayChannels() {
        return fetchSingle(buildApiUrl("payment.order.getpaychannels"), null,
                new TypeToken<List<PayChannel>>() {}.getType());
    }

    public rx.Observable<List<PayRecordModel>> getBoughtGoldCoinRecords(int start, int num) {
        return fetchSingle(buildApiUrl("payment.order.getboughtgoldcoinmsg"), MapUtil.toMultiUniversalMap(MapUtil.KV.of("start", start), MapUtil.KV.of("num", num)),
                new TypeToken<List<PayRecordModel>>() {}.getType());
    }

    /**
     * points is sent as a string under "points"; the response type is plain Object.
     */
    public rx.Observable<Object> transferPointsToBalance(String points) {
        return  fetchSingle(buildApiUrl("payment.wallet.transferPointsToBalance"), MapUtil.toMultiUniversalMap(MapUtil.KV.of("points", points)),
                new TypeToken<Object>() {}.getType());

    }
}
