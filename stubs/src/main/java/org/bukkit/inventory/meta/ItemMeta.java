package org.bukkit.inventory.meta;

// Stand-in for an item's meta; plain items carry nothing in it.
public class ItemMeta implements Cloneable {

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "";
    }
}
