package com.bravotec.yygamesdk.request;

import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultPacketBody;
import com.bravotec.yygamesdk.bean.result.ResultPacketRecordBody;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The task (red-packet) server. Each method takes the JSON built by RequestPacketManager.
 */
public interface PacketApiService {

    @POST("task/v1/getAccountAndTaskInfo")
    Observable<ResultContent<ResultPacketBody>> getAccountAndTaskInfo(@Body String json);

    /**
     * The body of the reply is the new task balance.
     */
    @POST("task/v1/getTaskDetail")
    Observable<ResultContent> getTaskDetail(@Body String json);

    @POST("task/v1/withdraw")
    Observable<ResultContent> withdrawTaskAmount(@Body String json);

    @POST("task/v1/getTaskList")
    Observable<ResultContent<List<ResultPacketRecordBody>>> getTaskList(@Body String json);

    @POST("task/v1/sendSms")
    Observable<ResultContent> sendTaskSms(@Body String json);

    @POST("task/v1/verifySms")
    Observable<ResultContent> verifyTaskSms(@Body String json);
}
