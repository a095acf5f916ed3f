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

    public void setCoin_change_log_list(List<Data> coin_change_log_list) {
        this.coin_change_log_list = coin_change_log_list;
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

        public void setId(String id) {
            this.id = id;
        }

        public int getChange_type() {
            return change_type;
        }

        public void setChange_type(int change_type) {
            this.change_type = change_type;
        }

        public int getUpdate_num() {
            return update_num;
        }

        public void setUpdate_num(int update_num) {
            this.update_num = update_num;
        }

        public long getChange_time() {
            return change_time;
        }

        public void setChange_time(long change_time) {
            this.change_time = change_time;
        }

        public String getNow_num() {
            return now_num;
        }

        public void setNow_num(String now_num) {
            this.now_num = now_num;
        }
    }
}
