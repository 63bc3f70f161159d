// Stand-in for CraftBukkit's player: each version's CraftPlayer stand-in extends it. Everything the player receives
// is printed as "[name] ...".
package org.bukkit.craftbukkit;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;
import org.bukkit.World;
import org.bukkit.entity.Player;

public abstract class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final World world;

    protected StandInPlayer(StandInServer server, String name, World world) {
        this.server = server;
        this.name = name;
        this.world = world;
    }

    public abstract Channel getChannel();

    public StandInServer getServer() {
        return server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only exact grants made with perm count, unlike Bukkit, which also applies permission
        // defaults such as op.
        return server.hasPermission(name, permission);
    }

    @Override
    public void sendMessage(String message) {
        receive("chat: " + message);
    }

    public void receive(String what) {
        server.print("[" + name + "] " + what);
    }

    public void sendTabRequest(String text) {
        EmbeddedChannel channel = (EmbeddedChannel) getChannel();
        channel.writeInbound(Unpooled.copiedBuffer(text, StandardCharsets.UTF_8));
        channel.checkException();
    }
}
