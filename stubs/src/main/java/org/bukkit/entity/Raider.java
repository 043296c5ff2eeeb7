// Stand-in of the Bukkit server API (no registry serves it): a raid member.
package org.bukkit.entity;

public interface Raider extends Monster {
    boolean isPatrolLeader();
    void setPatrolLeader(boolean leader);
    boolean isCanJoinRaid();
    void setCanJoinRaid(boolean join);
}
