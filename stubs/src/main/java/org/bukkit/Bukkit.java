package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

// Stand-in for the API's static entry to the running server.
public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    // The stand-in server is its own scheduler.
    public static Server getScheduler() {
        return server;
    }

    public static List<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }
}
