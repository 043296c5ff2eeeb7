// Stand-in of CraftBukkit (no registry serves it): metadata of the blocks of one world, kept by coordinates.
package org.bukkit.craftbukkit.v1_19_R1.metadata;

import org.bukkit.block.Block;
import org.bukkit.metadata.MetadataStoreBase;

public class BlockMetadataStore extends MetadataStoreBase<Block> {
    @Override
    protected String disambiguate(Block block, String metadataKey) {
        return block.getX() + ":" + block.getY() + ":" + block.getZ() + ":" + metadataKey;
    }
}
