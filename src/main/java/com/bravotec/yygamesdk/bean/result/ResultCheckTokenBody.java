package com.bravotec.yygamesdk.bean.result;

/**
 * 验证token的返回数据；客户端只看返回码
 */
public class ResultCheckTokenBody {
}
