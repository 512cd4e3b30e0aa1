package org.bukkit.enchantments;

// Stand-in for the enchantments that the plug-ins name.
public enum Enchantment {
    PROTECTION, SHARPNESS, FIRE_ASPECT, UNBREAKING, MENDING, VANISHING_CURSE
}
