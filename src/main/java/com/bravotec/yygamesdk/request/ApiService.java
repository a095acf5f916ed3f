package com.bravotec.yygamesdk.request;

import b.a.k;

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

import f.z.l;

import org.json.JSONObject;

/**
 * Every method takes the whole request body as one JSON string built by a manager class. Paths are
 * relative to the base URL set in RequestManager.getApi.
 */
public interface ApiService {

    /**
     * Methods typed with a bare ResultContent carry no parsed body type; the typed ones tell
     * callers which body class to expect.
     */
    @l("api/user/v1/login")
    k<ResultContent<ResultLoginBody>> login(@f.z.a_2 String json);

    @l("api/user/v1/updatePwd")
    k<ResultContent> updatePassword(@f.z.a_2 String json);

    @l("api/user/v1/register")
    k<ResultContent<ResultLoginBody>> register(@f.z.a_2 String json);

    @l("api/user/v1/bindPhone")
    k<ResultContent> bindPhone(@f.z.a_2 String json);

    @l("api/user/v1/checkToken")
    k<ResultContent<ResultCheckTokenBody>> checkToken(@f.z.a_2 String json);

    @l("api/user/v1/checkUserPhone")
    k<ResultContent<ResultCheckUserPhoneBody>> checkUserPhone(@f.z.a_2 String json);

    @l("api/user/v1/getAuth")
    k<ResultContent<ResultAuthBody>> getAuth(@f.z.a_2 String json);

    /**
     * forgetPassword and sendSms return a raw JSONObject body rather than a bean class.
     */
    @l("api/user/v1/forget")
    k<ResultContent<JSONObject>> forgetPassword(@f.z.a_2 String json);

    @l("api/user/v1/getNameList")
    k<ResultContent<ResultGetNameList>> getNameList(@f.z.a_2 String json);

    @l("api/user/v1/authentication")
    k<ResultContent> authentication(@f.z.a_2 String json);

    @l("api/user/v1/getUserTotalAmount")
    k<ResultContent> getUserTotalAmount(@f.z.a_2 String json);

    @l("api/sms/v1/send")
    k<ResultContent<JSONObject>> sendSms(@f.z.a_2 String json);

    @l("api/coinRedPack/v1/sendCoinRedPack")
    k<ResultContent> sendCoinRedPack(@f.z.a_2 String json);

    @l("api/coinRedPack/v1/receiveCoinRedPack")
    k<ResultContent> receiveCoinRedPack(@f.z.a_2 String json);

    @l("api/coinRedPack/v1/getReceiveInfo")
    k<ResultContent<ResultBingoReceive>> getReceiveInfo(@f.z.a_2 String json);

    @l("api/coinRedPack/v1/getCoinRedPackList")
    k<ResultContent<ResultBingoList>> getCoinRedPackList(@f.z.a_2 String json);

    @l("api/coinRedPack/v1/getCoinChangeLog")
    k<ResultContent<ResultBingoConvertBody>> getCoinChangeLog(@f.z.a_2 String json);

    @l("api/coinRedPack/v1/conversion")
    k<ResultContent> convertCoin(@f.z.a_2 String json);

    @l("api/coinRedPack/v1/init")
    k<ResultContent> initCoinRedPack(@f.z.a_2 String json);

    @l("api/pay/v1/payCheck")
    k<ResultContent<ResultPayCheckBody>> payCheck(@f.z.a_2 String json);

    /**
     * aliPayInit and aliTxPayInit share ResultAlipayInitBody, so payOrder's callback handles
     * either branch the same way.
     */
    @l("api/pay/v1/ali/asdk")
    k<ResultContent<ResultAlipayInitBody>> aliPayInit(@f.z.a_2 String json);

    @l("api/pay/v1/ali/tx/asdk")
    k<ResultContent<ResultAlipayInitBody>> aliTxPayInit(@f.z.a_2 String json);

    @l("api/gameCenter/v1/getGameList")
    k<ResultContent<ResultGameBody>> getGameList(@f.z.a_2 String json);

    @l("api/gameCenter/v1/getCreateRoleReward")
    k<ResultContent> getCreateRoleReward(@f.z.a_2 String json);

    @l("api/game/v1/sendAppsInfo")
    k<ResultContent> sendAppsInfo(@f.z.a_2 String json);

    @l("api/game/v1/active")
    k<ResultContent<ResultInitBody>> activateGame(@f.z.a_2 String json);

    /**
     * sendServer and sendRedPacketServer share a signature; reportRoleInfo chooses between them.
     */
    @l("api/game/v1/sendServer")
    k<ResultContent> sendServer(@f.z.a_2 String json);

    @l("api/game/v1/redpacket/sendServer")
    k<ResultContent> sendRedPacketServer(@f.z.a_2 String json);

    /**
     * Path strings must match the server exactly, so keep them as written.
     */
    @l("api/wallet/v1/decut")
    k<ResultContent> deductWallet(@f.z.a_2 String json);

    @l("api/wallet/v1/find")
    k<ResultContent<ResultGetPlatformBalanceBody>> findPlatformBalance(@f.z.a_2 String json);
}
