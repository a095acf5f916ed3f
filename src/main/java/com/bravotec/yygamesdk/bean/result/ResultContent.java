package com.bravotec.yygamesdk.bean.result;

/**
 * Every server reply: {"head":{"responseCode":"00000","responseMsg":"..."},"body":...}. "00000"
 * is success; any other code is an error the calling screen handles. Without a type argument the
 * body is what Gson makes of untyped JSON (a map for an object, a String for a string).
 */
public class ResultContent<T> {

    private Head head;
    private T body;

    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    public static class Head {

        private String responseCode;
        private String responseMsg;

        public String getResponseCode() {
            return responseCode;
        }

        public String getResponseMsg() {
            return responseMsg;
        }
    }
}
