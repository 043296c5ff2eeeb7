// Stand-in of server internals (no registry serves it): net.minecraft.nbt.NBTTagList (ListTag), an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList {
    private final List<Object> list = new ArrayList<Object>();

    public boolean add(String value) {
        return list.add(value);
    }

    public boolean add(NBTTagCompound value) {
        return list.add(value);
    }

    public int size() {
        return list.size();
    }

    public Object get(int index) {
        return list.get(index);
    }

    public NBTTagList copy() {
        NBTTagList copy = new NBTTagList();
        for (Object value : list) {
            copy.list.add(NBTTagCompound.copyValue(value));
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                out.append(',');
            }
            out.append(NBTTagCompound.format(list.get(i)));
        }
        return out.append(']').toString();
    }
}
