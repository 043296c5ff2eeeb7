/*
 * Summons a wolf ally named Dogmeat one block above the player when the card is played. It
 * registers the wolf with the team's build map, tags it as an Ally, raises its health, and passes
 * it to MASet's shared ally AI and respawn helpers.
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

public class Dogmeat extends MHCardEntry {
    
    public Dogmeat()
    { 
        super("Merchants & Allies", "Dogmeat", "Supply", 2,"Epic", " Mans best friend. Summon an ally who will follow you and attack nearby enemies.", null, null, 2, null);
        addEffect("Ally");
        addEffect("Rigged");
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card){
     Location spawnLocation = mPlayer.getPlayer().getLocation();
     spawnLocation.setY(spawnLocation.getY() + 1);
     LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WOLF);
     lent.setCustomName("" + ChatColor.AQUA + ChatColor.BOLD + "Dogmeat");
     lent.setCustomNameVisible(true);
     mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

     lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));
     // Adds 10 to the wolf's max health through a modifier keyed by the wolf's own UUID. Raising
     // the maximum leaves current health unchanged, so the next line fills it to the new value.
     AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 10, AttributeModifier.Operation.ADD_NUMBER);
     lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
     lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
     MASet.enableAllyAI(lent,mPlayer,true,4, false,false);

     // This entry and the played card go along with the wolf, so MASet can tie any respawn back to
     // this card and player.
     MASet.enableAllyRespawn(lent,this,card,mPlayer);
    }
}
