/*
 * Reply body holding a list of coin-change entries. Each Data row has an id, an int change type,
 * an int update count, a long change_time and the resulting count as a String. Every field has a
 * getter only.
 */
package com.bravotec.yygamesdk.bean.result;

import java.util.List;

/**
 * 金币变动记录
 */
public class ResultBingoConvertBody {

    private List<Data> coin_change_log_list;

    public List<Data> getCoin_change_log_list() {
        return coin_change_log_list;
    }

    /**
     * 一条变动
     */
    public static class Data {

        private String id;
        private int change_type;
        private int update_num;
        private long change_time;
        private String now_num;

        public String getId() {
            return id;
        }

        public int getChange_type() {
            return change_type;
        }

        public int getUpdate_num() {
            return update_num;
        }

        public long getChange_time() {
            return change_time;
        }

        public String getNow_num() {
            return now_num;
        }
    }
}
