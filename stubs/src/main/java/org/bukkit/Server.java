/*
 * Unlike Bukkit, where Server is an interface with a separate plug-in manager and scheduler, this
 * class is all three, and time passes only when tick is called.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Minecraft server: loads every plugin.yml on the class path, runs the plug-ins'
// commands, events and timers, and reads console commands from standard input (see README.md).
public class Server {

    public final CommandSender console = System.out::println;

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private long currentTick;

    public Server() throws Exception {
        Bukkit.server = this;
        Enumeration<URL> files = getClass().getClassLoader().getResources("plugin.yml");
        while (files.hasMoreElements()) {
            Map<String, Object> yml;
            try (InputStream in = files.nextElement().openStream()) {
                yml = new Yaml().load(in);
            }
            JavaPlugin plugin = JavaPlugin.create((String) yml.get("main"), (String) yml.get("name"));
            Map<?, ?> listed = (Map<?, ?>) yml.getOrDefault("commands", Map.of());
            listed.keySet().forEach(label -> commands.put((String) label, plugin));
            plugins.add(plugin);
            plugin.onEnable();
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.console(line.trim().split("\\s+"));
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    private void console(String[] words) {
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "quit" -> quit(words[1]);
            case "as" -> command(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "kill" -> kill(words[1], words.length > 2 ? words[2] : null);
            case "villager" -> System.out.println("Drops: " + villager(players.get(words[1]),
                    Stream.of(words).skip(2).map(Server::trade).toList()));
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "inv" -> inv(players.get(words[1]).getInventory());
            default -> command(console, words);
        }
    }

    // The server is its own plug-in manager.
    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    // The event reaches every handler whose parameter type it is an instance of.
    private void fire(Object event) {
        // Handlers run in registration order with no priorities, and an exception escapes the
        // event; Bukkit sorts by priority and logs a handler's exception instead.
        handlers.forEach((method, listener) -> {
            try {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask timer = new BukkitTask(task, currentTick + delay, period);
        tasks.add(timer);
        return timer;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            // A copy, since a task may cancel itself or start another while it runs.
            for (BukkitTask task : new ArrayList<>(tasks)) {
                task.tick(currentTick);
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }

    public List<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public void broadcastMessage(String message) {
        System.out.println(message);
        getOnlinePlayers().forEach(player -> player.messages.add(message));
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op);
        players.put(name, player);
        System.out.println(name + " joined");
        return player;
    }

    public void quit(String name) {
        Player player = players.get(name);
        player.setOnline(false);
        System.out.println(name + " left");
        fire(new PlayerQuitEvent(player));
    }

    public void command(CommandSender sender, String... words) {
        String label = words[0].substring(1);
        JavaPlugin plugin = commands.get(label);
        if (!words[0].startsWith("/") || plugin == null) {
            sender.sendMessage("Unknown command: " + String.join(" ", words));
            return;
        }
        // The return value is ignored; Bukkit sends the plugin.yml usage text when onCommand
        // returns false.
        plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length));
    }

    public void kill(String victim, String killer) {
        Player player = players.get(victim);
        player.setKiller(players.get(killer));
        System.out.println(victim + " died");
        fire(new PlayerDeathEvent(player));
    }

    // A villager with these trades dies; returns its drops.
    public List<ItemStack> villager(Player killer, List<MerchantRecipe> trades) {
        Villager villager = new Villager();
        villager.getRecipes().addAll(trades);
        villager.setKiller(killer);
        EntityDeathEvent event = new EntityDeathEvent(villager);
        fire(event);
        return event.getDrops();
    }

    private static MerchantRecipe trade(String text) {
        String[] sides = text.split(">");
        return new MerchantRecipe(Stream.of(sides[0].split("\\+")).map(Server::stack).toList(), stack(sides[1]));
    }

    private static ItemStack stack(String text) {
        String[] parts = text.split(":");
        return new ItemStack(Material.valueOf(parts[0]), Integer.parseInt(parts[1]));
    }

    private void inv(PlayerInventory inventory) {
        System.out.println("armour: " + Arrays.toString(inventory.getArmorContents()));
        System.out.println("off hand: " + inventory.getItemInOffHand());
        Stream.of(inventory.getContents()).forEach(System.out::println);
    }

    public void stop() {
        // Only onDisable runs: unlike Bukkit, disabling here neither cancels the plug-in's tasks
        // nor unregisters its listeners, so ticks still run them.
        plugins.forEach(JavaPlugin::onDisable);
    }
}
