/*
 * Summons a pillager ally called Mercenary Ranger just above the player and registers it with the
 * team's build map. It tags the pillager, adds 20 max health, and passes it to MASet's ally AI and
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
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;

public class MercenaryRanger extends MHCardEntry {
    
    public MercenaryRanger()
    { 
        super("Merchants & Allies", "Mercenary Ranger", "Supply", 2,"Rare", "Summon an mercenary ranger who will defend your base area. They take 1 gold ingot per round.", null, null, 2, null);
        addEffect("Ally");
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card){
     Location spawnLocation = mPlayer.getPlayer().getLocation();
     spawnLocation.setY(spawnLocation.getY() + 1);
     LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.PILLAGER);
     lent.setCustomName("" + ChatColor.AQUA + ChatColor.BOLD + "Mercenary Ranger");
     lent.setCustomNameVisible(true);
     mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

     lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));
     // Besides the shared Ally tag, it carries a Merc tag, which sets it apart from the set's
     // other allies for any code that reads that metadata key.
     lent.setMetadata("Merc", new FixedMetadataValue(MHMain.getPlugin(), "Merc"));
     // Adds 20 to max health under a modifier keyed by the entity's UUID. Current health does not
     // follow a raised maximum, so setHealth fills it to the new value.
     AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 20, AttributeModifier.Operation.ADD_NUMBER);
     lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
     lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
     // Uses the same helper as the other allies in this set, with the flag and number arguments
     // that MASet reads for this ally.
     MASet.enableAllyAI(lent,mPlayer,false,2, false,true);

     MASet.enableAllyRespawn(lent,this,card,mPlayer);
    }
}
