package me.Entity303.AntiPluginLookUp.ProtocolLib;

import java.util.List;
import java.util.stream.Collectors;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import me.Entity303.AntiPluginLookUp.Main.aplu;
import me.Entity303.AntiPluginLookUp.Utils.TabCompleteSender;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * ProtocolLib's listener for the client's tab-complete requests, with the rules of the Netty handlers: a command
 * request from a player without the bypass permission never reaches the server; it is answered with the whitelisted
 * commands (none while the whitelist is off), or with the online players' names after a space.
 */
class ProtocolLibTab$1 extends PacketAdapter {
    final aplu val$plugin;
    final ProtocolLibTab this$0;

    ProtocolLibTab$1(ProtocolLibTab this$0, Plugin plugin, ListenerPriority priority, PacketType[] types, aplu val$plugin) {
        super(plugin, priority, types);
        this.this$0 = this$0;
        this.val$plugin = val$plugin;
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
        Player player = event.getPlayer();
        String text = event.getPacket().getStrings().read(0);
        if (!text.startsWith("/") || player.hasPermission("antipluginlookup.bypass")) {
            return;
        }
        event.setCancelled(true);
        TabCompleteSender tabCompleteSender = val$plugin.getTabCompleteSender();
        if (!text.contains(" ")) {
            if (aplu.isWhitelistEnabled()) {
                if (tabCompleteSender.isCommand(text)) {
                    tabCompleteSender.sendTabComplete(player, text);
                } else {
                    tabCompleteSender.sendTabComplete(player);
                }
            }
            return;
        }
        List<String> names = Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).collect(Collectors.toList());
        List<String> matching = names.stream().filter(name -> name.toLowerCase().startsWith(text.substring(text.lastIndexOf(' ') + 1).toLowerCase())).collect(Collectors.toList());
        tabCompleteSender.sendCustomTabComplete(player, (matching.isEmpty() ? names : matching).toArray(new String[0]));
    }
}
