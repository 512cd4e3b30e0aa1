package org.bukkit;

// Stand-in for the item types: those that the plug-ins name, with AIR and EMERALD for trades.
public enum Material {
    AIR, EMERALD, NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS,
    NETHERITE_SWORD, MACE, DIAMOND_AXE, TOTEM_OF_UNDYING, GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE,
    COBWEB, WIND_CHARGE, OMINOUS_BOTTLE, SPLASH_POTION;

    public boolean isAir() {
        return this == AIR;
    }
}
