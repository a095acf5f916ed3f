/*
 * Reply body for the coin red-pack list: the user's current coin count and one Data row per pack.
 * Each row carries the pack's fields plus a client-only headId. Setters exist only for fetched,
 * expired, remain_pack_count, random_coin, the three trap fields and headId. Those are the values
 * a row can be changed to after it is built. Ids, names, amounts and counts keep the values they
 * arrived with.
 */
package com.bravotec.yygamesdk.bean.result;

import java.util.List;

/**
 * 币红包列表与当前金币数
 */
public class ResultBingoList {

    /**
     * An int, while each pack's coin_amount is a String, so coin numbers come in two types.
     */
    private int now_coin_num;
    private List<Data> coin_red_pack_list;

    public int getNow_coin_num() {
        return now_coin_num;
    }

    public List<Data> getCoin_red_pack_list() {
        return coin_red_pack_list;
    }

    /**
     * 一个币红包；headId只在客户端使用
     */
    public static class Data {

        private String pack_id;
        /**
         * self_pack, fetched, expired and hit_trap are ints, and an int field that was never set
         * reads 0.
         */
        private int self_pack;
        private int fetched;
        private int expired;
        private int remain_pack_count;
        private String user_name;
        private String coin_amount;
        private int pack_count;
        private int require_coin_amount;
        /**
         * Also a String, unlike the int trap fields around it.
         */
        private String hit_trap_rate;
        private int random_coin;
        private int hit_trap;
        private int hit_trap_coin;
        /**
         * Stays 0 until setHeadId is called.
         */
        private int headId;

        public String getPack_id() {
            return pack_id;
        }

        public int getSelf_pack() {
            return self_pack;
        }

        public int getFetched() {
            return fetched;
        }

        public void setFetched(int fetched) {
            this.fetched = fetched;
        }

        public int getExpired() {
            return expired;
        }

        public void setExpired(int expired) {
            this.expired = expired;
        }

        public int getRemain_pack_count() {
            return remain_pack_count;
        }

        public void setRemain_pack_count(int remain_pack_count) {
            this.remain_pack_count = remain_pack_count;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCoin_amount() {
            return coin_amount;
        }

        public int getPack_count() {
            return pack_count;
        }

        public int getRequire_coin_amount() {
            return require_coin_amount;
        }

        public String getHit_trap_rate() {
            return hit_trap_rate;
        }

        public void setHit_trap_rate(String hit_trap_rate) {
            this.hit_trap_rate = hit_trap_rate;
        }

        public int getRandom_coin() {
            return random_coin;
        }

        public void setRandom_coin(int random_coin) {
            this.random_coin = random_coin;
        }

        public int getHit_trap() {
            return hit_trap;
        }

        public void setHit_trap(int hit_trap) {
            this.hit_trap = hit_trap;
        }

        public int getHit_trap_coin() {
            return hit_trap_coin;
        }

        public void setHit_trap_coin(int hit_trap_coin) {
            this.hit_trap_coin = hit_trap_coin;
        }

        public int getHeadId() {
            return headId;
        }

        public void setHeadId(int headId) {
            this.headId = headId;
        }
    }
}
