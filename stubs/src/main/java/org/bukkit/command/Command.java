package org.bukkit.command;

// Stand-in for a command that a plugin.yml lists; the plug-ins read nothing from it.
public class Command {
}
