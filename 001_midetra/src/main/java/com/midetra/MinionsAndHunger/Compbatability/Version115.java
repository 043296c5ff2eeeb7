/*
 * Implements the VersionHook operations for v1_15_R1 servers by casting Bukkit entities and
 * players to their CraftBukkit handles. Unlike the older hooks, minionMove passes the target's raw
 * coordinates and a 1 straight to the navigation instead of building a BlockPosition. distanceFix
 * raises a mob's follow range to 512, skeletonFix works on a skeleton handle's navigation, and
 * sendPlayerActionBar builds a GAME_INFO chat packet from escaped JSON.
 */
package com.midetra.MinionsAndHunger.Compbatability;

import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.triggersUtility.TUMaths;

import net.minecraft.server.v1_15_R1.AttributeInstance;
import net.minecraft.server.v1_15_R1.ChatMessageType;
import net.minecraft.server.v1_15_R1.EntityInsentient;
import net.minecraft.server.v1_15_R1.GenericAttributes;
import net.minecraft.server.v1_15_R1.IChatBaseComponent;
import net.minecraft.server.v1_15_R1.PacketPlayOutChat;
import net.minecraft.server.v1_15_R1.PathEntity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftSkeleton;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Version115 extends VersionHook {

    /**
     * Hands the version label to VersionHook, which keeps it for getVersion.
     */
    public Version115(String version){super(version);}

    @Override
    public void minionMove(Location target, Entity entity){

        // The delay is 1L times TUMaths.rollRange(0,40) ticks, so minions ordered together start
        // at staggered times on the main thread.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
            @Override
            public void run() {
                // The entity type is tested when the task runs, not when it is scheduled; handles
                // that are not EntityInsentient are skipped.
                if (((CraftEntity) entity).getHandle() instanceof EntityInsentient) {
                    final EntityInsentient nmsEntity = (EntityInsentient) ((CraftEntity) entity).getHandle();
                    nmsEntity.onGround = true;

                    PathEntity path = nmsEntity.getNavigation().a(target.getX(), target.getY(), target.getZ(), 1);
                    // When navigation returns no path for the target, the mob is not moved.
                    if (path != null) {
                        nmsEntity.getNavigation().a(path, 1.0D);
                    }
                }
            }
        }, 1L * TUMaths.rollRange(0,40));

    }

    /*
      Fixes bug where entities are unable to follow when far enough away from player.
     */
    @Override
    public void distanceFix(LivingEntity lent){
        // The cast is unchecked, so lent must be backed by an EntityInsentient, or a
        // ClassCastException is thrown.
        AttributeInstance attributes2 = ((EntityInsentient) ((CraftEntity) lent).getHandle()).getAttributeInstance(GenericAttributes.FOLLOW_RANGE);
        attributes2.setValue(512.0D);
    }

    /**
     * lent must be a CraftSkeleton; any other entity makes the cast throw ClassCastException.
     */
    @Override
    public void skeletonFix(LivingEntity lent){
        ((CraftSkeleton) lent).getHandle().getNavigation().d(false);
    }

    @Override
    public void sendPlayerActionBar(Player player, String string){
        ChatMessageType b = ChatMessageType.GAME_INFO;
        // Escape the text so it cannot break out of the JSON string
        String escaped = string.replace("\\", "\\\\").replace("\"", "\\\"");
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // stay single; for input a"b the payload is {"text":"a\"b"}.
        PacketPlayOutChat packet = new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + escaped + "\"}"), b);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }

}
