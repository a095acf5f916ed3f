/*
 * Reply body for one page of the game list: the games plus old_game_id. Each Data row is one game
 * with its id, name, icon and package URLs, user count, package size, reward texts and an int
 * status. Every field is read-only, and every count or size is held as a String.
 */
package com.bravotec.yygamesdk.bean.result;

import java.util.List;

/**
 * 游戏中心列表；old_game_id是下一页的起点
 */
public class ResultGameBody {

    private List<Data> game_list;
    private String old_game_id;

    public List<Data> getGame_list() {
        return game_list;
    }

    public String getOld_game_id() {
        return old_game_id;
    }

    /**
     * 一个游戏；status 1 可领取、2 已领取
     */
    public static class Data {

        private String game_id;
        private String name;
        private String icon_url;
        private String user_count;
        private String pack_size;
        private String total_reward;
        private String create_role_reward;
        /**
         * An int that reads 0 when unset, which is neither of the two values named in the class
         * comment.
         */
        private int status;
        private String pack_name;
        private String pack_url;

        public String getGame_id() {
            return game_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getUser_count() {
            return user_count;
        }

        public String getPack_size() {
            return pack_size;
        }

        public String getTotal_reward() {
            return total_reward;
        }

        public String getCreate_role_reward() {
            return create_role_reward;
        }

        public int getStatus() {
            return status;
        }

        public String getPack_name() {
            return pack_name;
        }

        public String getPack_url() {
            return pack_url;
        }
    }
}
