package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Stand-in for a player's inventory: storage, armour (helmet to boots) and the off hand.
public class PlayerInventory {

    private final List<ItemStack> storage = new ArrayList<>();
    private ItemStack[] armor = new ItemStack[4];
    private ItemStack offHand;

    /**
     * Empties storage only, unlike Bukkit, where clear also empties the armour and off-hand slots.
     */
    public void clear() {
        storage.clear();
    }

    public void addItem(ItemStack... items) {
        storage.addAll(Arrays.asList(items));
    }

    public ItemStack[] getContents() {
        return storage.toArray(new ItemStack[0]);
    }

    public ItemStack[] getArmorContents() {
        return armor;
    }

    public void setArmorContents(ItemStack[] items) {
        armor = items == null ? new ItemStack[4] : items.clone();
    }

    public void setHelmet(ItemStack item) {
        armor[0] = item;
    }

    public void setChestplate(ItemStack item) {
        armor[1] = item;
    }

    public void setLeggings(ItemStack item) {
        armor[2] = item;
    }

    public void setBoots(ItemStack item) {
        armor[3] = item;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }
}
