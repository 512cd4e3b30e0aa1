package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.MerchantRecipe;

// Stand-in for a villager and its trades.
public class Villager extends LivingEntity {

    private final List<MerchantRecipe> recipes = new ArrayList<>();

    public List<MerchantRecipe> getRecipes() {
        return recipes;
    }
}
