package org.bukkit.event.entity;

import org.bukkit.entity.Player;

// Stand-in for a player's death; handlers of EntityDeathEvent see it too.
public class PlayerDeathEvent extends EntityDeathEvent {

    public PlayerDeathEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }
}
