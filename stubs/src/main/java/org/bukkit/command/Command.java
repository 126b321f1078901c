// Stand-in for the game server's API (see README): a command.
package org.bukkit.command;

public abstract class Command {
}
