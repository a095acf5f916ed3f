package com.bravotec.yygamesdk.request.http.log;

/**
 * The prefix that the request log lines carry (the screen that last set it).
 */
public class LogConfig {

    private static final LogConfig instance = new LogConfig();

    private String prefix = "";

    public static LogConfig getInstance() {
        return instance;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
