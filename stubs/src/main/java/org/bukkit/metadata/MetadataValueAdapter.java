// Stand-in of the Bukkit server API (no registry serves it): conversions shared by metadata values.
package org.bukkit.metadata;

import java.lang.ref.WeakReference;
import org.bukkit.plugin.Plugin;

public abstract class MetadataValueAdapter implements MetadataValue {
    protected final WeakReference<Plugin> owningPlugin;

    protected MetadataValueAdapter(Plugin owningPlugin) {
        if (owningPlugin == null) {
            throw new IllegalArgumentException("owningPlugin cannot be null");
        }
        this.owningPlugin = new WeakReference<Plugin>(owningPlugin);
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin.get();
    }

    @Override
    public int asInt() {
        Object value = value();
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return 0;
    }

    @Override
    public float asFloat() {
        return (float) toDouble(value());
    }

    @Override
    public double asDouble() {
        return toDouble(value());
    }

    @Override
    public long asLong() {
        Object value = value();
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return 0;
    }

    @Override
    public short asShort() {
        // Narrows asInt, so a numeric string outside the short range wraps: "70000" gives 4464,
        // where Bukkit parses with Short.parseShort and returns 0.
        return (short) asInt();
    }

    @Override
    public byte asByte() {
        // Narrows asInt, so a numeric string outside the byte range wraps: "300" gives 44, where
        // Bukkit parses with Byte.parseByte and returns 0.
        return (byte) asInt();
    }

    @Override
    public boolean asBoolean() {
        Object value = value();
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return value != null;
    }

    @Override
    public String asString() {
        Object value = value();
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    private static double toDouble(Object object) {
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        try {
            return Double.parseDouble(object.toString());
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return 0;
    }
}
