// Stand-in for the Minecraft server's network connection: each version's NetworkManager stand-in extends it. It gives
// the player a real Netty channel (EmbeddedChannel) whose pipeline holds the server's "decoder" (the client's request
// text to the version's PacketPlayInTabComplete), "encoder" (prints each packet the player receives) and
// "packet_handler" (this, handing each packet to the server).
package org.bukkit.craftbukkit;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;

public abstract class StandInConnection extends ChannelInboundHandlerAdapter {
    public Channel channel;
    private final StandInPlayer player;

    protected StandInConnection(StandInPlayer player) {
        this.player = player;
        channel = new EmbeddedChannel();
        channel.pipeline().addLast("decoder", new ChannelInboundHandlerAdapter() {
            @Override
            public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
                // Takes the whole buffer as the request's UTF-8 text, unlike Minecraft's decoder,
                // which reads a packet id and then the packet's fields.
                ByteBuf request = (ByteBuf) msg;
                try {
                    ctx.fireChannelRead(player.getServer().nms("PacketPlayInTabComplete").getConstructor(String.class).newInstance(request.toString(StandardCharsets.UTF_8)));
                } finally {
                    request.release();
                }
            }
        });
        channel.pipeline().addLast("encoder", new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
                // Prints the packet and completes the write, unlike Minecraft's encoder, which
                // serialises the packet to bytes.
                player.receive(String.valueOf(msg));
                promise.setSuccess();
            }
        });
        channel.pipeline().addLast("packet_handler", this);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        player.getServer().receive(player, msg);
    }
}
