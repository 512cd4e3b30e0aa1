/*
 * Runs a timed Juggernaut event on a Bukkit server. An admin command picks one random online
 * player as the juggernaut and makes every other online player a participant. A once-per-second
 * countdown then gives the juggernaut 60 seconds before a kit is equipped, after which a second
 * once-per-second task counts down 900 seconds while the death listener records participants
 * killed by the juggernaut. The event ends through stopEvent when the timer expires, an admin
 * stops it, or the juggernaut quits, and the result depends on whether every participant was
 * killed. The juggernaut reference, the two UUID sets and the two task handles are shared state
 * that stopEvent and cancelTimers reset.
 */
package com.ixteno.smp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitTask;

/**
 * Serves as both the plugin and its own event listener, and holds at most one event at a time.
 */
public class juggernaut extends JavaPlugin implements Listener {

    /**
     * Null whenever no event is active, and both listeners use that as their guard.
     */
    private Player juggernaut;

    /**
     * Non-null only while its countdown is scheduled; startEvent treats either handle being
     * non-null as an event already running, so each must be reset to null when its task ends.
     */
    private BukkitTask preparationTimer;
    private BukkitTask eventTimer;

    private int preparationTimeLeft;
    private int timeLeft; // 15 minutes = 900 seconds

    private final Random random = new Random();
    /**
     * Filled once at start from the online players other than the juggernaut; players who join
     * later are never added.
     */
    private final Set<UUID> participants = new HashSet<>();
    /**
     * Holds participants killed by the juggernaut; a set keeps a player who dies twice from
     * counting twice.
     */
    private final Set<UUID> killedPlayers = new HashSet<>();

    @Override
    public void onEnable() {
        // Registers this plugin as its own listener so death and quit events reach the handlers
        // below.
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("Juggernaut enabled!");
    }

    @Override
    public void onDisable() {
        // Cancels the tasks without going through stopEvent, so shutdown changes no inventory and
        // broadcasts nothing.
        cancelTimers();
        juggernaut = null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("juggernaut.admin")) {
            sender.sendMessage("§cYou don't have permission!");
            return true;
        }

        // Any argument count other than one, including none, shows the usage, and returning true
        // keeps Bukkit from printing its own usage text.
        if (args.length != 1) {
            sender.sendMessage("§e/juggernaut start");
            sender.sendMessage("§e/juggernaut stop");
            return true;
        }

        if (args[0].equalsIgnoreCase("start")) {
            startEvent();
        } else if (args[0].equalsIgnoreCase("stop")) {
            stopEvent("Event cancelled by an administrator.");
        } else {
            sender.sendMessage("§cUnknown subcommand.");
        }

        return true;
    }

    private void startEvent() {
        if (preparationTimer != null || eventTimer != null) {
            Bukkit.broadcastMessage("§cAn event is already running!");
            return;
        }

        // Copied into a list so a random index can be picked from it.
        List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());

        // With a single player the participant set would be empty, and stopEvent never counts an
        // empty set as a win.
        if (players.size() < 2) {
            Bukkit.broadcastMessage("§cAt least 2 players are required!");
            return;
        }

        juggernaut = players.get(random.nextInt(players.size()));
        participants.clear();
        killedPlayers.clear();

        for (Player player : players) {
            if (!player.equals(juggernaut)) {
                participants.add(player.getUniqueId());
            }
        }

        preparationTimeLeft = 60;

        // Announcement
        Bukkit.broadcastMessage("§4§lJUGGERNAUT EVENT!");
        Bukkit.broadcastMessage("§cSelected Juggernaut: §e" + juggernaut.getName());
        Bukkit.broadcastMessage("§eThe Juggernaut has 60 seconds to prepare!");

        juggernaut.sendMessage("§4§lJUGGERNAUT!");
        juggernaut.sendMessage("§eYou have §c60 seconds §eto clear your inventory!");

        // Preparation countdown
        preparationTimer = Bukkit.getScheduler().runTaskTimer(this, () -> {
            // The task first runs after 20 ticks and then every 20 ticks, and the value drops
            // before the check, so the kit arrives on the 60th run.
            preparationTimeLeft--;

            if (preparationTimeLeft <= 0) {
                // The task cancels itself and clears the handle before giveKit, which may call
                // stopEvent, and before startMainTimer sets eventTimer.
                preparationTimer.cancel();
                preparationTimer = null;

                giveKit();
                startMainTimer();
                return;
            }

            // Notifies at each multiple of ten and at every second from 10 down to 1, for example
            // 50, 40, 30, 20, 10, 9, and so on to 1.
            if (preparationTimeLeft <= 10 || preparationTimeLeft % 10 == 0) {
                juggernaut.sendMessage(
                        "§4[JUGGERNAUT] §eKit arrives in §c" + preparationTimeLeft + " seconds!"
                );
            }

        }, 20L, 20L);
    }

    private void giveKit() {

        // Handles the juggernaut being gone when the countdown ends by ending the event instead of
        // equipping anyone.
        if (juggernaut == null || !juggernaut.isOnline()) {
            stopEvent("The selected player left the server!");
            return;
        }

        // Wipes the main inventory, armour and offhand so the kit replaces whatever was gathered
        // during preparation.
        juggernaut.getInventory().clear();
        juggernaut.getInventory().setArmorContents(null);
        juggernaut.getInventory().setItemInOffHand(null);

        // ARMOR
        ItemStack helmet = enchanted(Material.NETHERITE_HELMET, Enchantment.PROTECTION, 4);
        ItemStack chestplate = enchanted(Material.NETHERITE_CHESTPLATE, Enchantment.PROTECTION, 4);
        ItemStack leggings = enchanted(Material.NETHERITE_LEGGINGS, Enchantment.PROTECTION, 4);
        ItemStack boots = enchanted(Material.NETHERITE_BOOTS, Enchantment.PROTECTION, 4);

        helmet.addEnchantment(Enchantment.UNBREAKING, 3);
        helmet.addEnchantment(Enchantment.MENDING, 1);

        chestplate.addEnchantment(Enchantment.UNBREAKING, 3);
        chestplate.addEnchantment(Enchantment.MENDING, 1);

        leggings.addEnchantment(Enchantment.UNBREAKING, 3);
        leggings.addEnchantment(Enchantment.MENDING, 1);

        boots.addEnchantment(Enchantment.UNBREAKING, 3);
        boots.addEnchantment(Enchantment.MENDING, 1);

        // Curse of Vanishing makes these pieces disappear on death instead of dropping.
        addVanishing(helmet);
        addVanishing(chestplate);
        addVanishing(leggings);
        addVanishing(boots);

        juggernaut.getInventory().setHelmet(helmet);
        juggernaut.getInventory().setChestplate(chestplate);
        juggernaut.getInventory().setLeggings(leggings);
        juggernaut.getInventory().setBoots(boots);

        // WEAPONS
        ItemStack sword = enchanted(Material.NETHERITE_SWORD, Enchantment.SHARPNESS, 5);
        sword.addEnchantment(Enchantment.FIRE_ASPECT, 2);
        sword.addEnchantment(Enchantment.UNBREAKING, 3);
        sword.addEnchantment(Enchantment.MENDING, 1);

        // addItem puts the vanishing curse on everything except the mace, so the mace is the only
        // kit item that can drop on death.
        addItem(sword);
        addItem(new ItemStack(Material.MACE));
        addItem(new ItemStack(Material.DIAMOND_AXE));

        // OFFHAND TOTEM
        ItemStack offhandTotem = new ItemStack(Material.TOTEM_OF_UNDYING);
        // Cursed here directly because the offhand slot is set without going through addItem.
        addVanishing(offhandTotem);
        juggernaut.getInventory().setItemInOffHand(offhandTotem);

        // ITEMS
        add(Material.TOTEM_OF_UNDYING, 2);
        add(Material.GOLDEN_APPLE, 64);
        add(Material.ENCHANTED_GOLDEN_APPLE, 16);
        add(Material.COBWEB, 16);
        add(Material.WIND_CHARGE, 64);
        add(Material.OMINOUS_BOTTLE, 8);

        // POTIONS
        addPotion(PotionType.STRENGTH, 3);
        addPotion(PotionType.SWIFTNESS, 6);
        addPotion(PotionType.REGENERATION, 6);

        Bukkit.broadcastMessage("§4§lJUGGERNAUT EVENT HAS STARTED!");
        juggernaut.sendMessage("§aYour Juggernaut kit has been given!");
    }

    /**
     * Builds an item with one enchantment through addEnchantment, which rejects a level above that
     * enchantment's maximum or an item it cannot apply to.
     */
    private ItemStack enchanted(Material material, Enchantment enchantment, int level) {
        ItemStack item = new ItemStack(material);
        item.addEnchantment(enchantment, level);
        return item;
    }

    private void addVanishing(ItemStack item) {
        // addUnsafeEnchantment skips the applicability check, so the curse can also go on totems,
        // food, potions and other items.
        item.addUnsafeEnchantment(Enchantment.VANISHING_CURSE, 1);
    }

    private void add(Material material, int amount) {
        addItem(new ItemStack(material, amount));
    }

    private void addItem(ItemStack item) {
        if (item.getType() != Material.MACE) {
            addVanishing(item);
        }
        juggernaut.getInventory().addItem(item);
    }

    private void addPotion(PotionType type, int amount) {
        // Creates one stack of the given size, all sharing the single base potion type set below.
        ItemStack potion = new ItemStack(Material.SPLASH_POTION, amount);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();

        meta.setBasePotionType(type);
        // Writing the meta back is what makes the base type appear on the stack.
        potion.setItemMeta(meta);

        addItem(potion);
    }

    private void startMainTimer() {
        // Counts 900 one-second runs, which the expiry message in the task calls 15 minutes.
        timeLeft = 900;

        eventTimer = Bukkit.getScheduler().runTaskTimer(this, () -> {
            timeLeft--;

            if (timeLeft <= 0) {
                // stopEvent cancels this very task, so the lambda returns right after it.
                stopEvent("The 15-minute timer has expired!");
                return;
            }

            // Announces every whole minute, at 30 seconds and at each of the last 10 seconds; for
            // example 840 shows 14:00 and 30 shows 00:30.
            if (timeLeft <= 10
                    || timeLeft % 60 == 0
                    || timeLeft == 30) {

                Bukkit.broadcastMessage(
                        "§4[JUGGERNAUT] §eTime remaining: §c" + formatTime(timeLeft)
                );
            }

        }, 20L, 20L);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {

        if (juggernaut == null) return;

        // getKiller is null for deaths not caused by a player, and those deaths are ignored.
        Player killer = event.getEntity().getKiller();

        if (killer == null) return;
        if (!killer.getUniqueId().equals(juggernaut.getUniqueId())) return;

        UUID victim = event.getEntity().getUniqueId();

        if (participants.contains(victim)) {
            // add returns false for a victim already recorded, so each participant is announced
            // once, as in (2/5).
            if (killedPlayers.add(victim)) {
                Bukkit.broadcastMessage(
                        "§4[JUGGERNAUT] §e" + event.getEntity().getName()
                                + " §chas been eliminated! §7("
                                + killedPlayers.size() + "/" + participants.size() + ")"
                );
            }
        }
    }

    private void stopEvent(String reason) {
        // Cancelling first keeps either countdown from firing again while the state is torn down.
        cancelTimers();

        if (juggernaut != null) {
            // A win needs every participant UUID in killedPlayers, and the isEmpty check keeps an
            // empty participant set from counting as one.
            boolean won = !participants.isEmpty()
                    && killedPlayers.containsAll(participants);

            // An offline juggernaut, as on the quit path, gets no inventory change, only the
            // reason broadcast.
            if (juggernaut.isOnline()) {
                if (won) {
                    ItemStack mace = null;

                    // Copies the first mace found before the inventory is cleared; if there is
                    // none, a new unenchanted mace is given instead.
                    for (ItemStack item : juggernaut.getInventory().getContents()) {
                        if (item != null && item.getType() == Material.MACE) {
                            mace = item.clone();
                            break;
                        }
                    }

                    if (mace == null) {
                        mace = new ItemStack(Material.MACE);
                    }

                    juggernaut.getInventory().clear();
                    juggernaut.getInventory().setArmorContents(null);
                    juggernaut.getInventory().setItemInOffHand(null);
                    juggernaut.getInventory().addItem(mace);

                    Bukkit.broadcastMessage("§a§lJUGGERNAUT VICTORY!");
                    Bukkit.broadcastMessage("§eThe Juggernaut eliminated EVERY participant!");

                    juggernaut.sendMessage("§aYou won! Your mace has been saved.");
                } else {
                    juggernaut.getInventory().clear();
                    juggernaut.getInventory().setArmorContents(null);
                    juggernaut.getInventory().setItemInOffHand(null);

                    Bukkit.broadcastMessage("§c§lJUGGERNAUT DEFEATED!");
                    Bukkit.broadcastMessage("§eThe Juggernaut failed to eliminate everyone!");

                    juggernaut.sendMessage("§cYou lost! Your entire inventory has been cleared.");
                }
            }

            Bukkit.broadcastMessage("§4[JUGGERNAUT] §c" + reason);
        }

        // Resetting the shared state makes both listeners ignore events until the next start, and
        // a stop command while idle only runs this reset.
        juggernaut = null;
        participants.clear();
        killedPlayers.clear();

        timeLeft = 0;
        preparationTimeLeft = 0;
    }

    private void cancelTimers() {
        if (preparationTimer != null) {
            preparationTimer.cancel();
            preparationTimer = null;
        }

        if (eventTimer != null) {
            eventTimer.cancel();
            eventTimer = null;
        }
    }

    private String formatTime(int seconds) {
        // For example, 125 seconds gives 2 and 5, formatted as 02:05.
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        return String.format("%02d:%02d", minutes, remainingSeconds);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Only the juggernaut leaving ends the event; a participant who leaves stays in
        // participants, so a win still needs that player's kill already recorded.
        if (juggernaut != null && event.getPlayer().equals(juggernaut)) {
            stopEvent("The selected Juggernaut left the server!");
        }
    }
}
