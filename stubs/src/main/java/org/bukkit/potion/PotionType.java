package org.bukkit.potion;

// Stand-in for the potion types that the plug-ins name.
public enum PotionType {
    STRENGTH, SWIFTNESS, REGENERATION
}
