package org.bukkit.command;

// Stand-in for whoever types a command: a player or the console.
public interface CommandSender {

    // The console has every permission; a player overrides this.
    default boolean hasPermission(String permission) {
        return true;
    }

    void sendMessage(String message);
}
