// Stand-in of the Bukkit server API (no registry serves it): a metadata value that never changes.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue extends MetadataValueAdapter {
    private final Object internalValue;

    public FixedMetadataValue(Plugin owningPlugin, final Object value) {
        super(owningPlugin);
        this.internalValue = value;
    }

    @Override
    public void invalidate() {
    }

    @Override
    public Object value() {
        return internalValue;
    }
}
