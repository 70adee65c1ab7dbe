/*
 * Wraps the risk-user backend calls as rx Observables. Each method turns a method name into a URL
 * with HttpApi.buildUrl and puts its arguments in a map under snake_case keys. HttpApi then parses
 * the reply into the type held by a Gson TypeToken. Only faceVerify posts; every other call uses
 * getSingle. Calls that take no arguments pass null as the map.
 */
package com.obtara.module.liveness.api;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.HttpApi;
import com.obtara.module.liveness.model.AuthBizToken;
import com.obtara.module.liveness.model.AuthBooleanModel;
import com.obtara.module.liveness.model.AuthValidCount;
import com.obtara.module.liveness.model.FaceAuthInfo;

import java.util.HashMap;

public class LivenessAPI extends HttpApi {

    public rx.Observable<FaceAuthInfo> faceVerify(final String name, final String phone, final String idCardNum, final String sign,
                                         final String bizToken, final String delta) {
        // Double-brace initialization makes an anonymous HashMap subclass; the parameters are
        // final so its initializer block can read them.
        return HttpApi.postSingle(HttpApi.buildUrl("user.riskuser.faceverify"), new HashMap<String, Object>() {
            {
                put("name", name);
                put("phone", phone);
                put("id_card_number", idCardNum);
                put("sign", sign);
                put("biz_token", bizToken);
                put("delta",delta);
            }
        }, new TypeToken<FaceAuthInfo>() {
        }.getType());
    }

    /**
     * This returns the same FaceAuthInfo type as faceVerify but uses a String-valued map and GET.
     */
    public rx.Observable<FaceAuthInfo> getUserIdentifyToken(final String idCardNum, final String name, final String phone) {
        return HttpApi.getSingle(HttpApi.buildUrl("user.riskuser.getuseridentifytoken"), new HashMap<String, String>() {
            {
                put("name", name);
                put("phone", phone);
                put("id_card_number", idCardNum);
            }
        }, new TypeToken<FaceAuthInfo>() {
        }.getType());
    }

    public rx.Observable<AuthBooleanModel> consumeVerifyCredit() {
        // A null map is passed because this call takes no parameters of its own.
        return HttpApi.getSingle(HttpApi.buildUrl("user.riskuser.consumeverifycredit"), null, new TypeToken<AuthBooleanModel>() {
        }.getType());
    }

    public rx.Observable<String> getUserPhone() {
        // TypeToken<String> makes the reply parse straight into a plain String, not a model
        // object.
        return HttpApi.getSingle(HttpApi.buildUrl("user.riskuser.getuserphone"), null, new TypeToken<String>() {
        }.getType());
    }

    public rx.Observable<AuthValidCount> getVerifyAvailableCount() {
        // The result type AuthValidCount carries the remaining verification count from the server.
        return HttpApi.getSingle(HttpApi.buildUrl("user.riskuser.getverifyavailablecount"), null, new TypeToken<AuthValidCount>() {
        }.getType());
    }

    /**
     * Its keys match faceVerify's name, phone and id_card_number, plus a filename; it is sent with
     * GET.
     */
    public rx.Observable<AuthBooleanModel> auditFaceVerify(final String name, final String phone, final String idCardNumber, final String filename) {
        return HttpApi.getSingle(HttpApi.buildUrl("user.riskuser.auditfaceverify"), new HashMap<String, Object>() {
            {
                put("name", name);
                put("phone", phone);
                put("id_card_number", idCardNumber);
                put("filename", filename);
            }
        }, new TypeToken<AuthBooleanModel>() {
        }.getType());
    }

    /**
     * The certificate id goes under the key certid, not under id_card_number as in the other
     * calls.
     */
    public rx.Observable<AuthBizToken> getBizToken(final String certId, final String name, final String phone) {
        return HttpApi.getSingle(HttpApi.buildUrl("user.riskuser.getbiztoken"), new HashMap<String, String>() {
            {
                put("name", name);
                put("phone", phone);
                put("certid", certId);
            }
        }, new TypeToken<AuthBizToken>() {
        }.getType());
    }
}
