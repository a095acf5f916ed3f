/*
 * Reply body listing who received coins from a pack. Each Data row holds a user name, a long
 * receive_time, the random coin amount and an int hit_trap, all read-only.
 */
package com.bravotec.yygamesdk.bean.result;

import java.util.List;

/**
 * 币红包的领取记录
 */
public class ResultBingoReceive {

    /**
     * Null until set; nothing here replaces a null list with an empty one.
     */
    private List<Data> receive_list;

    public List<Data> getReceive_list() {
        return receive_list;
    }

    /**
     * 一次领取
     */
    public static class Data {

        private String user_name;
        private long receive_time;
        private int random_coin;
        private int hit_trap;

        public String getUser_name() {
            return user_name;
        }

        public long getReceive_time() {
            return receive_time;
        }

        public int getRandom_coin() {
            return random_coin;
        }

        public int getHit_trap() {
            return hit_trap;
        }
    }
}
