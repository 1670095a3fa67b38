/*
 * Inbound handler shared by the datagram channels of UDPCService and UDPDService. It copies each
 * datagram, reads the packet ID from the header, looks up the matching RequestHandler and passes
 * it the bytes. A successful accept marks the device connected. A failure marks it disconnected
 * and notifies the callback with an error. The entry is removed either way.
 */
package com.jalralor.netservice.services.udp;

import com.jalralor.core.util.RT;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.utils.RequestHandler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import java.util.Map;

public class UDPClientHandler extends SimpleChannelInboundHandler<DatagramPacket> {

    /**
     * The 4-byte ID ends the 12-byte header, so it sits at bytes 8 to 11.
     */
    private static final int SIZE_ID_PACKAGE = 4;
    private final Map<Integer, RequestHandler> requests;
    private static final int HEADER_LENGTH = 12;

    UDPClientHandler(Map<Integer, RequestHandler> requests) {
        this.requests = requests;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext channel, DatagramPacket msg)
            throws Exception {
        final ByteBuf content = msg.content();
        final byte[] bytes = new byte[content.readableBytes()];
        // Copies from absolute index 0 without moving the reader index.
        content.getBytes(0, bytes);
        final int id = parseID(bytes);
        final RequestHandler h = getRequestHandler(id);
        // An unknown or already expired ID means the reply is ignored.
        if (h == null) {
            requests.remove(id);
            return;
        }
        try {
            h.accept(bytes);
            h.getDevice().setConnect(true);
        } catch (Exception e) {
            h.getDevice().setConnect(false);
            h.nullifyOnReceive("Ошибка разбора пакета");
            RLogger.printStackTrace(e);
        } finally {
            // Removal in finally frees the slot even when accept throws.
            requests.remove(id);
        }
    }

    private RequestHandler getRequestHandler(int id) {
        try {
            return requests.get(id);
        } catch (Exception e) {
            RLogger.printStackTrace(e);
        }
        return null;
    }

    // the packet ID occupies the last bytes of the header
    private static int parseID(byte[] pack) throws Exception {
        // Takes bytes 8 to 11 (12 − 4 to 12). pourByteArray fills the array to 4 bytes with zeros
        // before conversion to an int.
        byte[] idPack = RT.getSubByteArray(pack, HEADER_LENGTH - SIZE_ID_PACKAGE, HEADER_LENGTH);
        return RT.bytesToInt(RT.pourByteArray(SIZE_ID_PACKAGE, idPack, (byte) 0));
    }
}
