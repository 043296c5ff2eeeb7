/*
 * Server-version hook for CraftBukkit v1_19_R1 that overrides the VersionHook operations. Pathing
 * and item serialization cast the Bukkit entity or item to its server-internal handle and call
 * that type's methods directly. The other members use the public Bukkit and Spigot APIs or return
 * fixed values, such as the orange trim pane and the zombified piglin entity type.
 */
package com.midetra.MinionsAndHunger.Compatibility;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.level.pathfinder.PathEntity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Version119 extends VersionHook{

	public Version119(String version) {
		super(version);
	}
	

	// Paths the entity's navigation towards the target location
	@Override
	public void minionMove(Location target,Entity entity) {
		// Entities whose handle is not EntityInsentient are ignored, and the second call runs only
		// on a non-null path; the speed is fixed at 1.0 here, unlike pathToTarget.
		if(((CraftEntity)entity).getHandle() instanceof EntityInsentient){
            EntityInsentient nmsEntity = ((EntityInsentient)((CraftEntity)entity).getHandle());
            PathEntity path = nmsEntity.D().a(target.getX(), target.getY(), target.getZ(), 1);
            if(path!=null) nmsEntity.D().a(path, 1.0);
       }

    }
	
	@Override
	public void distanceFix(LivingEntity lent) {
        
        AttributeInstance attribute = lent.getAttribute(Attribute.GENERIC_FOLLOW_RANGE);
        // Overwrites the follow-range base value with 512, whatever the entity had before.
        attribute.setBaseValue(512.0);

    }
	
	@Override
	public void skeletonFix(LivingEntity lent) {
    	
    }
	
	@Override
	public void sendPlayerActionBar(Player player, String message) {
      // Goes through the Spigot chat API as an action-bar message, which appears above the hotbar
      // and not in the chat log.
      player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
	}
	
	@Override
	public Material getTrimPane() {
		return Material.ORANGE_STAINED_GLASS_PANE;
	}


	@Override
	public String convertItemStackToJsonRegular(ItemStack itemStack) {
		//ItemStack(CraftItemStack) -> IItemStack(NMSItemStack) -> NBTCompound -> String
		net.minecraft.world.item.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(itemStack);
		NBTTagCompound compound = new NBTTagCompound();
		compound = nmsItemStack.b(compound);
		return compound.toString();
	}


	@Override
	public EntityType pigmenType() {
		// Resolved by name at runtime; Enum.valueOf throws IllegalArgumentException if the
		// server's EntityType has no such constant.
		return EntityType.valueOf("ZOMBIFIED_PIGLIN");
	}

	@Override
	public void pathToTarget(LivingEntity lent, Location target, double speed) {
		if(((CraftEntity)lent).getHandle() instanceof EntityInsentient){
			EntityInsentient nmsEntity = ((EntityInsentient)((CraftEntity)lent).getHandle());
			PathEntity path = nmsEntity.D().a(target.getX(), target.getY(), target.getZ(), 1);
			// Same steps as minionMove, but the caller chooses the speed.
			if(path != null) nmsEntity.D().a(path, speed);
		}
	}

	@Override
	public void stopPathing(LivingEntity lent) {
		if(((CraftEntity)lent).getHandle() instanceof EntityInsentient){
			EntityInsentient nmsEntity = ((EntityInsentient)((CraftEntity)lent).getHandle());
			PathEntity path = nmsEntity.D().j();
			// Only insentient entities are touched, and the second call runs only when the first
			// returns non-null.
			if(path != null) nmsEntity.D().n();
		}
	}
}
