/*
 * Kills a villager with one trade 400 times with Alice as the killer, and once each round with no
 * killer, expecting each ingredient and the result to drop now and then as copies, and nothing
 * from a killerless death.
 */
package com.ixteno.smp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.junit.jupiter.api.Test;

class villagerdropTest {

    @Test
    void tradeItemsDropAboutOneTimeInFour() throws Exception {
        Server server = new Server();
        Player alice = server.join("Alice", false);
        List<ItemStack> trade = List.of(new ItemStack(Material.EMERALD, 3), new ItemStack(Material.GOLDEN_APPLE),
                new ItemStack(Material.ENCHANTED_GOLDEN_APPLE));
        List<MerchantRecipe> recipes = List.of(new MerchantRecipe(trade.subList(0, 2), trade.get(2)));

        List<String> texts = trade.stream().map(ItemStack::toString).toList();
        int[] drops = new int[3];
        for (int i = 0; i < 400; i++) {
            for (ItemStack drop : server.villager(alice, recipes)) {
                // A drop matching no trade item gives index -1, and get then throws.
                int index = texts.indexOf(drop.toString());
                assertNotSame(trade.get(index), drop);
                drops[index]++;
            }
            assertEquals(List.of(), server.villager(null, recipes));
        }
        for (int count : drops) {
            // At one in four, 400 kills average 100 drops per item; the bounds leave wide room for
            // chance.
            assertTrue(count > 40 && count < 170, count + " of 400");
        }
        // A player's death reaches the villager handler too, which must pass it by.
        server.kill("Alice", null);
    }
}
