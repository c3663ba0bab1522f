/*
 * A plain holder of role fields, all strings. Jao88 passes it unchanged to the channel's role
 * report hooks.
 */
package com.velraria.mid_common.config;

/**
 * The game role that a role report is about.
 */
public class RoleInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String level;
    public String createRoleTime;
}
