/*
 * Role data the game submits. The uid, server id, role id, role name and level have setters.
 * loginTimes, duration, totalMoneys, totalPowers, heroLevel and totalStars have only getters, so
 * the setters here cannot give them a value and they read null after an object is filled through
 * setters alone.
 */
package com.bravotec.yygamesdk.bean.cp;

/**
 * 游戏提交的角色信息
 */
public class RoleInfo {

    private String uid;
    private String gameServerId;
    private String roleId;
    private String roleName;
    private String roleLev;
    /**
     * Every field is a String, including counts, durations and levels, so numeric values are held
     * as text.
     */
    private String loginTimes;
    private String duration;
    private String totalMoneys;
    private String totalPowers;
    private String heroLevel;
    private String totalStars;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getLoginTimes() {
        return loginTimes;
    }

    public String getDuration() {
        return duration;
    }

    public String getTotalMoneys() {
        return totalMoneys;
    }

    public String getTotalPowers() {
        return totalPowers;
    }

    public String getHeroLevel() {
        return heroLevel;
    }

    public String getTotalStars() {
        return totalStars;
    }
}
