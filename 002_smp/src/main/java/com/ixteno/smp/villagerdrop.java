/*
 * Adds extra drops when a player kills a villager: every ingredient and result of each of its
 * trades gets its own 25% roll to drop a copy. The plugin registers itself as the listener on
 * enable.
 */
package com.ixteno.smp;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class villagerdrop extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("villagerdrop enabled!");
    }

    @EventHandler
    public void onVillagerDeath(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof Villager villager)) {
            return;
        }
        // getKiller is null unless a player killed the villager, so other deaths add no extra
        // drops.
        if (villager.getKiller() == null) {
            return;
        }

        for (MerchantRecipe recipe : villager.getRecipes()) {
            for (ItemStack ingredient : recipe.getIngredients()) {
                // Each ingredient rolls separately, so a two-ingredient trade can drop none, one
                // or both.
                tryDrop(event, ingredient);
            }
            tryDrop(event, recipe.getResult());
        }
    }

    // Adds a copy of the item to the drops with a 25% chance.
    private void tryDrop(EntityDeathEvent event, ItemStack item) {
        if (item == null || item.getType().isAir()) {
            return;
        }
        if (ThreadLocalRandom.current().nextDouble() < 0.25) {
            // The drop is a clone, so the trade's own item stack is left as it was.
            event.getDrops().add(item.clone());
        }
    }
}
