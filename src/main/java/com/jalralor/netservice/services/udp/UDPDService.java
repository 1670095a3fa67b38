/*
 * Debug variant of the packet transport. It uses the same Netty datagram channel, a shared request
 * map read by UDPClientHandler, and a periodic TimeoutChecker. Unlike UDPCService, it always sends
 * to port 5010. afterResetCustom builds the channel and timeout task and then creates the UDPDebug
 * client, which DebugPourBoard uses through the public client field. resetService closes
 * everything, including that client's port, and rebuilds it.
 */
package com.jalralor.netservice.services.udp;

import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.util.RT;
import com.jalralor.netservice.services.udp.utils.Answer;
import com.jalralor.netservice.services.udp.utils.RequestHandler;
import com.jalralor.netservice.services.udp.utils.TimeoutChecker;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class UDPDService implements ServiceStrategy {
    
    /**
     * Fixed destination port, which cannot be changed after construction.
     */
    protected static final int SERVER_SOCKET_PORT = 5010;
    private static final int MAX_PACKET_SIZE = 2048;
    private static final int DEFAULT_TIMEOUT = 500;
    private Channel channel;
    private volatile int packetID = 0;
    private final Map<Integer, RequestHandler> requests = new ConcurrentHashMap<Integer, RequestHandler>();
    private EventLoopGroup workerGroup;
    /**
     * Public so DebugPourBoard can reach it. A reset replaces it with a new instance.
     */
    public UDPDebug client;
    private final List<ResetPacketID> resetPacketIDListeners = new ArrayList<>();
    
    private UDPDService() throws Exception {
        this(2500);
    }
    
    private UDPDService(int timeout) throws Exception {
        afterResetCustom(timeout);
    }
    
    
    /**
     * Works like UDPCService.send: stamps MAC, board type and counter, registers a handler, then
     * writes the datagram.
     */
    void send(Device d, MegaPacket p, Answer<? extends ResponseMegaPacket> ans) throws Exception {
        p.setMac(d.getMac());
        p.setTypeBoard(d.getTypeBoard());
        p.setId(packetID);
        final byte[] packet = p.getPacket();
        try {
            final ByteBuf byteBuf = channel.alloc().buffer(MAX_PACKET_SIZE);
            byteBuf.writeBytes(packet);
            // The key equals the ID stamped above, because incrementID returns the value before
            // advancing.
            requests.put(incrementID(), new RequestHandler<>(d, ans, p.getAnswer()));
            channel.writeAndFlush(new DatagramPacket(byteBuf, new InetSocketAddress(d.getIP().toInetAddress(), SERVER_SOCKET_PORT))).sync();
        } catch (Exception e) {
            // On failure the entry is only removed, and its callback receives no message.
            requests.remove(p.getId());
            throw new Exception(e.getMessage());
        }
    }
    
    /**
     * Returns the current value and advances it. At Integer.MAX_VALUE it restarts at 0 and
     * notifies all listeners.
     */
    protected int incrementID() {
        if (packetID != Integer.MAX_VALUE) {
            return packetID++;
        } else {
            packetID = 0;
            for (int i = 0; i < resetPacketIDListeners.size(); i++) {
                resetPacketIDListeners.get(i).reset();
            }
            return packetID;
        }
    }
    
    /**
     * Decimal digits of packetID, right-aligned one per byte, e.g. 1234 gives {1,2,3,4}. Only IDs
     * of up to four digits fit.
     */
    protected byte[] getParceID() {
        byte[] byte_id = new byte[4];
        String string_id = Integer.toString(packetID);
        int token = string_id.length() - 1;
        int unit = 3;
        while (token >= 0) {
            byte_id[unit] = (byte) RT.charToDigit(string_id.charAt(token));
            token--;
            unit--;
        }
        return byte_id;
    }
    
    @Override
    public Runnable close() {
        // Besides the event loop group, the task also closes the debug client's port.
        return () -> {
			if (channel != null)
				channel.closeFuture();
			if (workerGroup != null)
				workerGroup.shutdownGracefully();
			if (client != null)
				client.closePort();
		};
    }
    
    @Override
    public void resetService() throws RestartServiceException {
        // Closes the old resources and clears requests and listeners. The old client is dropped
        // before afterResetCustom creates a new one.
        try {
            close().run();
            requests.clear();
            workerGroup = null;
            client = null;
            resetPacketIDListeners.clear();
            afterResetCustom(2500);
        } catch (Exception e) {
            throw new RestartServiceException(e);
        }
    }
    
    public void afterResetCustom(int timeout) throws SocketException {
        ServiceStrategy.super.afterReset();
        workerGroup = new NioEventLoopGroup();
        final Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(workerGroup);
        // Broadcast is enabled, and the handler shares the requests map with send.
        bootstrap.channel(NioDatagramChannel.class).handler(new UDPClientHandler(requests)).option(ChannelOption.SO_BROADCAST, true);
        try {
            // Port 0 binds to any free local port.
            channel = bootstrap.bind(0).sync().channel();
        } catch (InterruptedException e) {
            workerGroup.shutdownGracefully();
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The checker runs at once and then every timeout ms, e.g. 2500.
        workerGroup.scheduleAtFixedRate(new TimeoutChecker(requests, timeout), 0, timeout, TimeUnit.MILLISECONDS);
        // Created last, after the channel and timeout task exist.
        client = new UDPDebug(this);
    }
    
    
    int getPacketID() {
        return packetID;
    }
    
    void setPacketID(int packetID) {
        this.packetID = packetID;
    }

    public  void addListenerResetPacketID(ResetPacketID l) {
        resetPacketIDListeners.add(l);
    }

    public  void removeListenerResetPackageID(ResetPacketID l) {
        resetPacketIDListeners.remove(l);
    }
    
}
