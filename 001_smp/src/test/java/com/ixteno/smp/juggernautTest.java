/*
 * Drives the /juggernaut plug-in through the stub server, checking the messages each player keeps
 * and the Juggernaut's inventory. Each test starts a fresh server with Alice as the only op,
 * beside Bob and Carol. The kit is expected by tick 1200 and defeat on tick 19200, which is those
 * 1200 plus fifteen minutes at 20 ticks a second.
 */
package com.ixteno.smp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class juggernautTest {

    private Server server;
    private Player alice;
    private List<Player> players;

    @BeforeEach
    void startServer() throws Exception {
        // Building a Server points Bukkit.server at it and enables the plug-ins again, so no timer
        // from an earlier test reaches this one.
        server = new Server();
        alice = server.join("Alice", true);
        players = List.of(alice, server.join("Bob", false), server.join("Carol", false));
    }

    // Alice starts the event; returns the player told that it is the Juggernaut.
    private Player start() {
        // Cleared first so the search below sees only this start's announcement; orElseThrow fails
        // the test when no player got it.
        players.forEach(player -> player.messages.clear());
        server.command(alice, "/juggernaut", "start");
        return players.stream().filter(player -> player.messages.contains("§4§lJUGGERNAUT!")).findFirst().orElseThrow();
    }

    private static String said(Player player, String part) {
        // Matching messages in the order received, printed as a list, so no match gives "[]".
        return player.messages.stream().filter(message -> message.contains(part)).toList().toString();
    }

    private static String items(Player player) {
        // Armour, then off hand, then storage; an empty inventory prints as [null, null, null,
        // null]null[].
        return Arrays.toString(player.getInventory().getArmorContents()) + player.getInventory().getItemInOffHand()
                + Arrays.toString(player.getInventory().getContents());
    }

    @Test
    void commandGate() {
        server.command(players.get(1), "/juggernaut", "start");
        // Bob is no op, so he gets only the refusal.
        assertEquals("[§cYou don't have permission!]", players.get(1).messages.toString());

        // With Bob and Carol gone, one player is online: no argument and an extra argument each
        // give the two usage lines, go is unknown, and start is refused for lack of players.
        server.quit("Bob");
        server.quit("Carol");
        server.command(alice, "/juggernaut");
        server.command(alice, "/juggernaut", "start", "now");
        server.command(alice, "/juggernaut", "go");
        server.command(alice, "/juggernaut", "start");
        assertEquals("[§e/juggernaut start, §e/juggernaut stop, §e/juggernaut start, §e/juggernaut stop, "
                + "§cUnknown subcommand., §cAt least 2 players are required!]", alice.messages.toString());
    }

    @Test
    void countdownAndKit() {
        Player juggernaut = start();
        // The emerald must be gone once the kit comes, since the loop below needs every stored
        // item but the mace to carry the vanishing curse.
        juggernaut.getInventory().addItem(new ItemStack(Material.EMERALD));
        server.tick(1200);

        for (Player player : players) {
            assertEquals(player == juggernaut ? "[50, 40, 30, 20, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1]" : "[]",
                    said(player, "Kit").replaceAll("§4\\[JUGGERNAUT] §eKit arrives in §c(\\d+) seconds!", "$1"));
        }
        String armour = " x1 {PROTECTION=4, UNBREAKING=3, MENDING=1, VANISHING_CURSE=1}";
        String curse = " {VANISHING_CURSE=1}";
        assertTrue(items(juggernaut).startsWith("[NETHERITE_HELMET" + armour + ", NETHERITE_CHESTPLATE" + armour
                + ", NETHERITE_LEGGINGS" + armour + ", NETHERITE_BOOTS" + armour + "]TOTEM_OF_UNDYING x1" + curse
                + "[NETHERITE_SWORD x1 {SHARPNESS=5, FIRE_ASPECT=2, UNBREAKING=3, MENDING=1, VANISHING_CURSE=1}"));
        assertTrue(items(juggernaut).endsWith("SPLASH_POTION x3" + curse + " STRENGTH, SPLASH_POTION x6" + curse
                + " SWIFTNESS, SPLASH_POTION x6" + curse + " REGENERATION]"));
        for (ItemStack item : juggernaut.getInventory().getContents()) {
            assertEquals(item.getType() != Material.MACE, item.toString().contains("VANISHING"));
        }

        server.command(alice, "/juggernaut", "start");
        assertEquals("[§cAn event is already running!]", said(alice, "already"));
    }

    @Test
    void eliminationsAndVictory() {
        Player juggernaut = start();
        String killer = juggernaut.getName();
        List<String> others = players.stream().filter(player -> player != juggernaut).map(Player::getName).toList();
        Player dave = server.join("Dave", false);
        server.tick(1200);

        // Only two of these deaths count: not Dave, who joined after the start, nor a death with
        // no killer or with another killer, nor the repeat, so the count runs 1/2 then 2/2.
        server.kill("Dave", killer);
        server.kill(others.get(0), null);
        server.kill(others.get(0), others.get(1));
        server.kill(others.get(0), killer);
        server.kill(others.get(0), killer);
        server.kill(others.get(1), killer);
        assertEquals("[" + others.get(0) + " (1/2), " + others.get(1) + " (2/2)]",
                said(dave, "eliminated").replaceAll("§4\\[JUGGERNAUT] §e(\\w+) §chas been eliminated! §7", "$1 "));

        // Each stored item gets UNBREAKING 1, so a mace with nothing else prints as MACE x1
        // {UNBREAKING=1}, all that may remain after the stop.
        for (ItemStack item : juggernaut.getInventory().getContents()) {
            item.addUnsafeEnchantment(Enchantment.UNBREAKING, 1);
        }
        server.command(alice, "/juggernaut", "stop");
        assertEquals("[§a§lJUGGERNAUT VICTORY!]", said(dave, "VICTORY"));
        assertEquals("[null, null, null, null]null[MACE x1 {UNBREAKING=1}]", items(juggernaut));
    }

    @Test
    void timerRunsOutInDefeat() {
        Player juggernaut = start();
        // One tick short of 19200: the time messages have begun but no result title has been sent.
        server.tick(19199);
        assertTrue(said(alice, "Time").startsWith("[§4[JUGGERNAUT] §eTime remaining: §c14:00,"));
        assertEquals("[]", said(alice, "§c§l"));

        server.tick(1);
        assertEquals("[null, null, null, null]null[]", items(juggernaut));
        assertEquals("[§c§lJUGGERNAUT DEFEATED!]", said(alice, "§c§l"));
        assertEquals("[§4[JUGGERNAUT] §cThe 15-minute timer has expired!]", said(alice, "expired"));
        // Starting again proves the defeat ended the event; otherwise Alice would be told one is
        // running and start would throw.
        start();
    }

    @Test
    void juggernautQuits() {
        Player juggernaut = start();
        server.quit(juggernaut.getName());
        Player other = players.get(juggernaut == players.get(1) ? 2 : 1);
        assertEquals("[§4[JUGGERNAUT] §cThe selected Juggernaut left the server!]", said(other, "left"));
        // No timer is left to give a kit later.
        start();
    }

    @Test
    void disablingStopsTimers() {
        Player juggernaut = start();
        server.tick(1200);
        // The stub's stop only calls onDisable and leaves tasks scheduled, so the unchanged count
        // shows the plug-in cancels its own timers.
        server.stop();
        int seen = juggernaut.messages.size();
        server.tick(1200);
        assertEquals(seen, juggernaut.messages.size());
    }
}
