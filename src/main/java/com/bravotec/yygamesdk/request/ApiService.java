/*
 * Declares the remote HTTP calls that RequestManager makes: each method POSTs one String body to a
 * fixed relative path and returns an RxJava Observable of ResultContent. When ResultContent has a
 * type argument, it names the bean the payload is read into. Raw ResultContent methods declare no
 * payload type. Paths are grouped by prefix into user, sms, coinRedPack, pay, gameCenter, game and
 * wallet calls.
 */
package com.bravotec.yygamesdk.request;

import io.reactivex.Observable;

import com.bravotec.yygamesdk.bean.result.ResultAlipayInitBody;
import com.bravotec.yygamesdk.bean.result.ResultAuthBody;
import com.bravotec.yygamesdk.bean.result.ResultBingoConvertBody;
import com.bravotec.yygamesdk.bean.result.ResultBingoList;
import com.bravotec.yygamesdk.bean.result.ResultBingoReceive;
import com.bravotec.yygamesdk.bean.result.ResultCheckTokenBody;
import com.bravotec.yygamesdk.bean.result.ResultCheckUserPhoneBody;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultGameBody;
import com.bravotec.yygamesdk.bean.result.ResultGetNameList;
import com.bravotec.yygamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.bravotec.yygamesdk.bean.result.ResultInitBody;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.bean.result.ResultPayCheckBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import org.json.JSONObject;

/**
 * RequestManager.getApi turns this interface into a working client with Retrofit's create. No path
 * starts with a slash, so each one is appended to the base URL given there.
 */
public interface ApiService {

    /**
     * register uses the same ResultLoginBody payload type, so both calls return the same body
     * shape.
     */
    @POST("api/user/v1/login")
    Observable<ResultContent<ResultLoginBody>> login(@Body String json);

    @POST("api/user/v1/updatePwd")
    Observable<ResultContent> updatePassword(@Body String json);

    @POST("api/user/v1/register")
    Observable<ResultContent<ResultLoginBody>> register(@Body String json);

    @POST("api/user/v1/bindPhone")
    Observable<ResultContent> bindPhone(@Body String json);

    @POST("api/user/v1/checkToken")
    Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body String json);

    @POST("api/user/v1/checkUserPhone")
    Observable<ResultContent<ResultCheckUserPhoneBody>> checkUserPhone(@Body String json);

    @POST("api/user/v1/getAuth")
    Observable<ResultContent<ResultAuthBody>> getAuth(@Body String json);

    /**
     * forgetPassword and sendSms type their payload as a plain org.json JSONObject rather than a
     * result bean.
     */
    @POST("api/user/v1/forget")
    Observable<ResultContent<JSONObject>> forgetPassword(@Body String json);

    @POST("api/user/v1/getNameList")
    Observable<ResultContent<ResultGetNameList>> getNameList(@Body String json);

    /**
     * authentication and getUserTotalAmount return raw ResultContent, so callers get no typed
     * payload from these calls.
     */
    @POST("api/user/v1/authentication")
    Observable<ResultContent> authentication(@Body String json);

    @POST("api/user/v1/getUserTotalAmount")
    Observable<ResultContent> getUserTotalAmount(@Body String json);

    @POST("api/sms/v1/send")
    Observable<ResultContent<JSONObject>> sendSms(@Body String json);

    @POST("api/coinRedPack/v1/sendCoinRedPack")
    Observable<ResultContent> sendCoinRedPack(@Body String json);

    @POST("api/coinRedPack/v1/receiveCoinRedPack")
    Observable<ResultContent> receiveCoinRedPack(@Body String json);

    @POST("api/coinRedPack/v1/getReceiveInfo")
    Observable<ResultContent<ResultBingoReceive>> getReceiveInfo(@Body String json);

    @POST("api/coinRedPack/v1/getCoinRedPackList")
    Observable<ResultContent<ResultBingoList>> getCoinRedPackList(@Body String json);

    @POST("api/coinRedPack/v1/getCoinChangeLog")
    Observable<ResultContent<ResultBingoConvertBody>> getCoinChangeLog(@Body String json);

    @POST("api/coinRedPack/v1/conversion")
    Observable<ResultContent> convertCoin(@Body String json);

    @POST("api/coinRedPack/v1/init")
    Observable<ResultContent> initCoinRedPack(@Body String json);

    @POST("api/pay/v1/payCheck")
    Observable<ResultContent<ResultPayCheckBody>> payCheck(@Body String json);

    /**
     * aliPayInit and aliTxPayInit share the ResultAlipayInitBody result type.
     * RequestManager.payOrder sends the same body to one or the other depending on
     * AppConfig.txPayFlag.
     */
    @POST("api/pay/v1/ali/asdk")
    Observable<ResultContent<ResultAlipayInitBody>> aliPayInit(@Body String json);

    @POST("api/pay/v1/ali/tx/asdk")
    Observable<ResultContent<ResultAlipayInitBody>> aliTxPayInit(@Body String json);

    @POST("api/gameCenter/v1/getGameList")
    Observable<ResultContent<ResultGameBody>> getGameList(@Body String json);

    @POST("api/gameCenter/v1/getCreateRoleReward")
    Observable<ResultContent> getCreateRoleReward(@Body String json);

    @POST("api/game/v1/sendAppsInfo")
    Observable<ResultContent> sendAppsInfo(@Body String json);

    /**
     * RequestManager.init calls this endpoint, and its payload is read as ResultInitBody.
     */
    @POST("api/game/v1/active")
    Observable<ResultContent<ResultInitBody>> activateGame(@Body String json);

    @POST("api/game/v1/sendServer")
    Observable<ResultContent> sendServer(@Body String json);

    /**
     * RequestManager.reportRoleInfo calls either this endpoint or sendServer, chosen by
     * AppConfig.redpackEnabled, with the same encoded body.
     */
    @POST("api/game/v1/redpacket/sendServer")
    Observable<ResultContent> sendRedPacketServer(@Body String json);

    /**
     * The method name and the path segment differ. Renaming the method leaves the request
     * unchanged, but editing the path string changes the URL that is called.
     */
    @POST("api/wallet/v1/decut")
    Observable<ResultContent> deductWallet(@Body String json);

    @POST("api/wallet/v1/find")
    Observable<ResultContent<ResultGetPlatformBalanceBody>> findPlatformBalance(@Body String json);
}
