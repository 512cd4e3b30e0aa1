package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

// Stand-in for a player. The messages it is sent are printed and kept, so that tests can read them.
public class Player extends LivingEntity implements CommandSender {

    public final List<String> messages = new ArrayList<>();

    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean online = true;

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    // The same name always gives the same UUID.
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("to " + name + ": " + message);
        messages.add(message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
