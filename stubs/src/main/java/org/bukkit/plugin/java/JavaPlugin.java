package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

// Stand-in for a plug-in's main class, which the server creates from its plugin.yml.
public class JavaPlugin {

    private Logger logger;

    /**
     * Bukkit has no such factory; here the server builds each plug-in through it, by its
     * no-argument constructor.
     */
    public static JavaPlugin create(String main, String name) throws ReflectiveOperationException {
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.logger = Logger.getLogger(name);
        return plugin;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
