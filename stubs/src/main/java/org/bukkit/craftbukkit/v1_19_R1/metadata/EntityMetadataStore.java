// Stand-in of CraftBukkit (no registry serves it): metadata of entities, kept by unique id (so it outlives a re-join).
package org.bukkit.craftbukkit.v1_19_R1.metadata;

import org.bukkit.entity.Entity;
import org.bukkit.metadata.MetadataStoreBase;

public class EntityMetadataStore extends MetadataStoreBase<Entity> {
    @Override
    protected String disambiguate(Entity entity, String metadataKey) {
        return entity.getUniqueId().toString() + ":" + metadataKey;
    }
}
