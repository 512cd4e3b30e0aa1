package org.bukkit.inventory;

import java.util.List;

// Stand-in for a villager's trade: what it takes and what it gives.
public class MerchantRecipe {

    private final List<ItemStack> ingredients;
    private final ItemStack result;

    public MerchantRecipe(List<ItemStack> ingredients, ItemStack result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    public List<ItemStack> getIngredients() {
        return ingredients;
    }

    public ItemStack getResult() {
        return result;
    }
}
