/*
 * Sends device packets over a Netty datagram channel and matches replies to callbacks by packet
 * ID. send stamps the packet with the device MAC, board type and current counter value. It
 * registers a RequestHandler under that ID in the shared requests map, then writes the datagram to
 * the device IP on SERVER_SOCKET_PORT. UDPClientHandler and a periodic TimeoutChecker both receive
 * that same map. Client objects are cached per class name. afterResetCustom builds the channel,
 * the SearchDevices helper and the timeout task, and resetService tears these down and rebuilds
 * them.
 */
package com.jalralor.netservice.services.udp;

import com.jalralor.core.services.LocalCreateService;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.util.RT;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.megafirmwares.UDPClient;
import com.jalralor.netservice.services.udp.megafirmwares.UDPSend;
import com.jalralor.netservice.services.udp.utils.Answer;
import com.jalralor.netservice.services.udp.utils.RequestHandler;
import com.jalralor.netservice.services.udp.utils.TimeoutChecker;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFactory;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class UDPCService implements ServiceStrategy, UDPSend {
    
    /**
     * Keyed by class name, so there is one client instance per client type.
     */
    private Map<String, UDPClient> clients = new HashMap<>(1);
    
    /**
     * Destination port for send and for the SearchDevices broadcasts. setServerSocketPort can
     * change it.
     */
    protected int SERVER_SOCKET_PORT = 5001;
    private static final int MAX_PACKET_SIZE = 2048;
    private static final int DEFAULT_TIMEOUT = 500;
    private Channel channel;
    private volatile int packetID = 0;
    /**
     * Concurrent because the event-loop thread removes entries while callers add them.
     */
    private final Map<Integer, RequestHandler> requests = new ConcurrentHashMap<Integer, RequestHandler>();
    private EventLoopGroup workerGroup;
    SearchDevices searchDevices;
    /**
     * Notified from incrementID when the counter wraps.
     */
    private final List<ResetPacketID> resetPacketIDListeners = new ArrayList<>();
    
    public UDPCService() throws Exception {
        this(2500);
    }
    
    /**
     * Returns the cached instance for the class name, or builds one with localCreate. If creation
     * fails, it logs the error, returns null and caches nothing, so the next call tries again.
     */
    public synchronized <T extends UDPClient> T getClientAndroid(Class<T> client, LocalCreateService<T> localCreate) {
        if (clients.containsKey(client.getName())) return (T) clients.get(client.getName());
        try {
            T c = localCreate.create();
            clients.put(client.getName(), c);
            return c;
        } catch(Exception e){
            RLogger.printStackTrace(e);
        }
        return null;
    }
    
    /**
     * The reflective path needs a public constructor taking UDPSend, and passes this service as
     * that argument. Reflection failures are logged and give null.
     */
    public synchronized <T extends UDPClient> T getClient(Class<T> client) {
        UDPClient c = clients.get(client.getName());
        if (c != null) return (T) c;
        try {
            final Constructor<?> cs = client.getConstructor(UDPSend.class);
            final UDPClient newClient = (UDPClient) cs.newInstance(this);
            clients.put(client.getName(), newClient);
            return (T) newClient;
        } catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
            RLogger.printStackTrace(e);
        }
        return null;
    }
    
    public UDPCService(int timeout) throws Exception {
        afterResetCustom(timeout);
    }
    
    
    @Override
    public void send(DeviceData d, MegaPacket p, Answer<? extends ResponseMegaPacket> ans) throws Exception {
        p.setMac(d.getMac());
        p.setTypeBoard(d.getTypeBoard());
        // The ID written here equals the map key below because incrementID returns the value
        // before advancing, e.g. counter 7 gives packet ID 7, key 7, and then the counter becomes
        // 8.
        p.setId(packetID);
        final byte[] packet = p.getPacket();
        try {
            final ByteBuf byteBuf = channel.alloc().buffer(MAX_PACKET_SIZE);
            byteBuf.writeBytes(packet);
            ResponseMegaPacket ansPack = p.getAnswer();
            // The handler is registered before the write, so even a fast reply finds it.
            requests.put(incrementID(), new RequestHandler<>(d, ans, ansPack));
            channel.writeAndFlush(new DatagramPacket(byteBuf,
                    new InetSocketAddress(d.getIP().toInetAddress(), SERVER_SOCKET_PORT))).sync();
        } catch (Exception e) {
            // On failure, the entry for this packet ID is removed and its callback gets an error
            // message. Only the original message is rethrown.
            final RequestHandler<?> rh = requests.remove(p.getId());
            rh.nullifyOnReceive("Ошибка при отправке пакета");
            throw new Exception(e.getMessage());
        }
    }
    
    /**
     * Returns the current value and advances it. At Integer.MAX_VALUE the counter restarts at 0
     * and every ResetPacketID listener is notified.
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
     * Writes the decimal digits of packetID right-aligned, one digit per byte, e.g. 42 gives
     * {0,0,4,2}. Only IDs of up to four digits fit in the four bytes.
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
        // Returns a task instead of acting, and callers must run it. The task shuts down the event
        // loop group gracefully if one exists.
        return () -> {
            if (channel != null) {
                channel.closeFuture();
            }
            if (workerGroup != null) {
                workerGroup.shutdownGracefully();
            }
        };
    }
    
    @Override
    public void resetService() throws RestartServiceException {
        // Closes the old resources first. It then drops cached clients, pending requests and
        // listeners before rebuilding with a 2500 ms timeout. Any failure is wrapped in
        // RestartServiceException.
        try {
            close().run();
            clients = new HashMap<>(1);
            requests.clear();
            workerGroup = null;
            searchDevices = null;
            resetPacketIDListeners.clear();
            afterResetCustom(2500);
        } catch (Exception e) {
            throw new RestartServiceException(e);
        }
        
    }
    
    public void afterResetCustom(int timeout) {
        ServiceStrategy.super.afterReset();
        workerGroup = new NioEventLoopGroup();
        final Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(workerGroup);
        // The handler shares the requests map with send. Broadcast is enabled, so the channel may
        // target broadcast addresses.
        bootstrap.channelFactory((ChannelFactory<Channel>) NioDatagramChannel::new).handler(new UDPClientHandler(requests))
                .option(ChannelOption.SO_BROADCAST, true);
        try {
            // Port 0 binds to any free local port, since replies only need to find their way back
            // to it.
            channel = bootstrap.bind(0).sync().channel();
            // Created after the channel. SearchDevices opens its own socket from port 6000 upward.
            searchDevices = new SearchDevices(this);
        } catch (InterruptedException e) {
            workerGroup.shutdownGracefully();
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The timeout task runs at once and then every timeout ms, e.g. every 2500 ms with the
        // default constructor.
        workerGroup.scheduleAtFixedRate(new TimeoutChecker(requests, timeout),
                0, timeout, TimeUnit.MILLISECONDS);
    }
    
    
    int getPacketID() {
        return packetID;
    }
    
    void setPacketID(int packetID) {
        this.packetID = packetID;
    }
    
    @Override
    public SearchDevices getSearchDevices() {
        return searchDevices;
    }
    
    @Override
    public void addListenerResetPacketID(ResetPacketID l) {
        resetPacketIDListeners.add(l);
    }
    
    @Override
    public void removeListenerResetPackageID(ResetPacketID l) {
        resetPacketIDListeners.remove(l);
    }
    
    public void setServerSocketPort(int port) {
        this.SERVER_SOCKET_PORT = port;
    }
}
