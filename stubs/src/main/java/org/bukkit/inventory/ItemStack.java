package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

// Stand-in for a stack of items: type, amount, enchantments with their levels, and meta.
public class ItemStack {

    private final Material type;
    private final int amount;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
        meta = type == Material.SPLASH_POTION ? new PotionMeta() : new ItemMeta();
    }

    public Material getType() {
        return type;
    }

    // Here only gear takes an enchantment; the server refuses the rest.
    public void addEnchantment(Enchantment enchantment, int level) {
        if (!type.name().matches("NETHERITE_.*|MACE|DIAMOND_AXE")) {
            throw new IllegalArgumentException(enchantment + " on " + type);
        }
        addUnsafeEnchantment(enchantment, level);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    // A copy: a change counts only once it is set back.
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.enchantments.putAll(enchantments);
        copy.meta = meta.clone();
        return copy;
    }

    // For example "SPLASH_POTION x3 {VANISHING_CURSE=1} STRENGTH".
    @Override
    public String toString() {
        return type + " x" + amount + (enchantments.isEmpty() ? "" : " " + enchantments) + meta;
    }
}
