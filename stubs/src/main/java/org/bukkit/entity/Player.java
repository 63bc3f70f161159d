// Stand-in for the Bukkit API's Player interface; org.bukkit.craftbukkit.StandInPlayer implements it.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
}
