// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.event.weather.WeatherChangeEvent
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class WeatherChangeEvent extends WeatherEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private boolean canceled;
    private final boolean to;
    private final Cause cause;

    public WeatherChangeEvent(World world, boolean to, Cause cause) {
        super(world);
        this.to = to;
        this.cause = cause;
    }

    @Deprecated
    public WeatherChangeEvent(World world, boolean to) {
        this(world, to, Cause.UNKNOWN);
    }

    @Override
    public boolean isCancelled() {
        return canceled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        canceled = cancel;
    }

    public boolean toWeatherState() {
        return to;
    }

    public Cause getCause() {
        return cause;
    }

    public enum Cause {
        COMMAND,
        NATURAL,
        SLEEP,
        PLUGIN,
        UNKNOWN
    }
}
