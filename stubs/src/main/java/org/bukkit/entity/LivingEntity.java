package org.bukkit.entity;

// Stand-in for a mob or player that can die, with the player who killed it, if any.
public class LivingEntity {

    private Player killer;

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
