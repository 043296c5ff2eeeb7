// Stand-in of the Bukkit server API (no registry serves it): keeps metadata per subject, one value per owning plug-in.
package org.bukkit.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public abstract class MetadataStoreBase<T> {
    private final Map<String, Map<Plugin, MetadataValue>> metadataMap = new HashMap<String, Map<Plugin, MetadataValue>>();

    public synchronized void setMetadata(T subject, String metadataKey, MetadataValue newMetadataValue) {
        // A null value throws NullPointerException and a null owning plug-in is stored as a key,
        // where Bukkit rejects both with IllegalArgumentException; entries sit in a LinkedHashMap,
        // not Bukkit's WeakHashMap.
        Plugin owningPlugin = newMetadataValue.getOwningPlugin();
        String key = disambiguate(subject, metadataKey);
        Map<Plugin, MetadataValue> entry = metadataMap.get(key);
        if (entry == null) {
            entry = new LinkedHashMap<Plugin, MetadataValue>(1);
            metadataMap.put(key, entry);
        }
        entry.put(owningPlugin, newMetadataValue);
    }

    public synchronized List<MetadataValue> getMetadata(T subject, String metadataKey) {
        String key = disambiguate(subject, metadataKey);
        Map<Plugin, MetadataValue> entry = metadataMap.get(key);
        if (entry != null) {
            return Collections.unmodifiableList(new ArrayList<MetadataValue>(entry.values()));
        }
        return Collections.emptyList();
    }

    public synchronized boolean hasMetadata(T subject, String metadataKey) {
        String key = disambiguate(subject, metadataKey);
        return metadataMap.containsKey(key);
    }

    public synchronized void removeMetadata(T subject, String metadataKey, Plugin owningPlugin) {
        String key = disambiguate(subject, metadataKey);
        Map<Plugin, MetadataValue> entry = metadataMap.get(key);
        if (entry == null) {
            return;
        }
        entry.remove(owningPlugin);
        if (entry.isEmpty()) {
            metadataMap.remove(key);
        }
    }

    protected abstract String disambiguate(T subject, String metadataKey);
}
