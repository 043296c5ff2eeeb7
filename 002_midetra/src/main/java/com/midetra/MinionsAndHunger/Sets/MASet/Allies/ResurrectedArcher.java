/*
 * Summons a skeleton ally called Resurrected Archer just above the player and registers it with
 * the team's build map. It tags the skeleton as an Ally, adds 20 max health, and equips it with
 * armour partly dyed to the team's colour. It then passes the skeleton to MASet's ally AI and
 * respawn helpers.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Allies;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class ResurrectedArcher extends MHCardEntry {
    
    public ResurrectedArcher()
    { 
        super("Merchants & Allies", "Resurrected Archer", "Supply", 4,"Rare", "Summon a stationary ally who will shoot arrows at nearby enemies.", null, null, 2, null);
        addEffect("Ally");
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card){
     Location spawnLocation = mPlayer.getPlayer().getLocation();
     spawnLocation.setY(spawnLocation.getY() + 1);
     LivingEntity lent = (LivingEntity)spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.SKELETON);
     lent.setCustomName("" + ChatColor.AQUA + ChatColor.BOLD + "Resurrected Archer");
     lent.setCustomNameVisible(true);
     mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

     lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));
     // Adds 20 to max health under a modifier keyed by the skeleton's UUID. Current health does
     // not rise with the maximum, so the next line fills it.
     AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 20, AttributeModifier.Operation.ADD_NUMBER);
     lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
     lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
     // The helmet and leggings are plain iron and chainmail, while the chestplate and boots are
     // leather passed through MASet.addTeamColor with the player's team.
     lent.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
     lent.getEquipment().setChestplate(MASet.addTeamColor(new ItemStack(Material.LEATHER_CHESTPLATE),mPlayer.getTeam()));
     lent.getEquipment().setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS));
     lent.getEquipment().setBoots(MASet.addTeamColor(new ItemStack(Material.LEATHER_BOOTS),mPlayer.getTeam()));
     // Passes the same argument pattern as the other allies, here false, 4, true, true, which
     // MASet reads for this ally.
     MASet.enableAllyAI(lent,mPlayer, false,4, true,true);

     // This entry and the played card go with the skeleton, so MASet can tie any respawn back to
     // this card and player.
     MASet.enableAllyRespawn(lent,this,card,mPlayer);
    }
}
