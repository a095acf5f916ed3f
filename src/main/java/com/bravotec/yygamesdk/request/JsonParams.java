package com.bravotec.yygamesdk.request;

import android.util.Base64;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.util.StringAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the request bodies: the JSON of the sorted fields, plus the device ids for the SDK
 * server.
 */
public class JsonParams {

    private static final JsonParams instance = new JsonParams();

    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory()).create();

    public static JsonParams getInstance() {
        return instance;
    }

    /**
     * URL-safe Base64 of the UTF-8 text, as sent for the encoded calls and in "?jsonData=".
     */
    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * The fields with the device ids; a field of the same name given by the caller wins.
     */
    public String buildParams(Map<String, String> params) {
        TreeMap<String, String> all = new TreeMap<>();
        all.put("imei", AppConfig.getImei());
        all.put("mac", AppConfig.getMac());
        all.put("androidId", AppConfig.getAndroidId());
        all.put("oaid", AppConfig.getOaid());
        all.putAll(params);
        return toJson(all);
    }

    public String buildTokenParams(Map<String, String> params, String token) {
        TreeMap<String, String> all = new TreeMap<>(params);
        all.put("token", token);
        return buildParams(all);
    }

    /**
     * The task server's form: the fields alone.
     */
    public String buildPacketParams(Map<String, String> params) {
        return toJson(new TreeMap<>(params));
    }

    /**
     * The top-up web page's order: the logged-in user and the amount.
     */
    public String buildPayParams(String amount) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", AppConfig.getInstance().getUid());
        params.put("userName", AppConfig.getInstance().getUserName());
        params.put("orderAmount", amount);
        return buildParams(params);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
