/*
 * Acts as a separate plug-in that uses the API. onEnable registers the object as listener for its
 * own handlers, and each handler appends its event to ApiTest.heard. The MHLoseHeatEvent handler
 * also sets the new heat to 77, and ApiTest reads this back as the player's heat.
 */
package com.midetra.MinionsAndHunger;

import static com.midetra.MinionsAndHunger.ApiTest.heard;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import com.midetra.MinionsAndHunger.Events.MHGainHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHGameSecondEvent;
import com.midetra.MinionsAndHunger.Events.MHGameStartEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHPlayCardEvent;
import com.midetra.MinionsAndHunger.Events.MHReanimationEvent;
import com.midetra.MinionsAndHunger.Events.MHRoundStartEvent;
import com.midetra.MinionsAndHunger.Events.MHSummonMinionEvent;
import com.midetra.MinionsAndHunger.Events.MHWinGameEvent;
import com.midetra.triggersUtility.ServerTimeUpdate;

/** ApiTest's other plug-in (a top-level class, loaded from its own folder): listens to every M&H event; keeps a lost heat at 77. */
public class ApiUser extends JavaPlugin implements Listener {
	@Override
	public void onEnable() {
		// Both arguments are this: the same object is the listener and the plugin that owns the
		// registration.
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler public void on(MHGameStartEvent e) { heard.add(e); }
	@EventHandler public void on(MHRoundStartEvent e) { heard.add(e); }
	@EventHandler public void on(MHSummonMinionEvent e) { heard.add(e); }
	@EventHandler public void on(MHGainHeatEvent e) { heard.add(e); }
	@EventHandler public void on(MHWinGameEvent e) { heard.add(e); }
	@EventHandler public void on(MHLoseGameEvent e) { heard.add(e); }
	@EventHandler public void on(MHPlayCardEvent e) { heard.add(e); }
	@EventHandler public void on(MHReanimationEvent e) { heard.add(e); }
	@EventHandler public void on(MHGameSecondEvent e) { heard.add(e); }
	@EventHandler public void on(ServerTimeUpdate e) { heard.add(e); }

	@EventHandler
	public void on(MHLoseHeatEvent e) {
		heard.add(e);
		// Set after the add; the list holds this same event object, so getOldHeat still reports
		// the heat before the loss.
		e.setNewHeat(77);
	}
}
