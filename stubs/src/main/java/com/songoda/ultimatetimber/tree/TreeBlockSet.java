// Stand-in of UltimateTimber (no registry serves it): the blocks of a tree, starting with the log that was broken.
// Iterating gives the blocks themselves (the project iterates it as blocks).
package com.songoda.ultimatetimber.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TreeBlockSet<BlockType> implements Iterable<BlockType> {
    private final ITreeBlock<BlockType> initialLogBlock;
    private final Set<ITreeBlock<BlockType>> treeBlocks = new LinkedHashSet<>();

    public TreeBlockSet(ITreeBlock<BlockType> initialLogBlock) {
        this.initialLogBlock = initialLogBlock;
        if (initialLogBlock != null) treeBlocks.add(initialLogBlock);
    }

    public ITreeBlock<BlockType> getInitialLogBlock() { return initialLogBlock; }
    public boolean add(ITreeBlock<BlockType> block) { return treeBlocks.add(block); }
    public boolean remove(ITreeBlock<BlockType> block) { return treeBlocks.remove(block); }
    public int size() { return treeBlocks.size(); }
    public Set<ITreeBlock<BlockType>> getAllTreeBlocks() { return new LinkedHashSet<>(treeBlocks); }

    @Override
    public Iterator<BlockType> iterator() {
        List<BlockType> blocks = new ArrayList<>();
        for (ITreeBlock<BlockType> b : treeBlocks) blocks.add(b.getBlock());
        return blocks.iterator();
    }
}
