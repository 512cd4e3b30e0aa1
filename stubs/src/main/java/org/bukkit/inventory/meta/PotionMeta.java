package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionType;

// Stand-in for a potion's meta, holding its base type.
public class PotionMeta extends ItemMeta {

    private PotionType basePotionType;

    public void setBasePotionType(PotionType type) {
        basePotionType = type;
    }

    @Override
    public String toString() {
        return " " + basePotionType;
    }
}
