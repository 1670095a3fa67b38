/*
 * Runs a TCP server for one client. setServerPort must come before openSocket, and waitingClient
 * blocks until a client connects, then sets process; sendMessage writes to that client. While
 * process is set, run waits for incoming data and logs the non-empty lines among twenty reads per
 * pass. close stops both sockets, ends the loops and interrupts the thread. resetService clears
 * every field, so the port and socket must be set up again.
 */
package com.jalralor.netservice.services.autoinformer;

import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;
import com.jalralor.logger.RLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class AutoinformerService extends ServiceThread {

    /**
     * Declared here, so run and close in this class use this field rather than any inherited exit.
     */
    private boolean exit = false;
    private Integer port = null;
    private ServerSocket socket;
    private Socket clientSocket;
    private OutputStream outputStream;

    public void setServerPort(int port){
        this.port = port;
    }

    public void openSocket() throws IOException {
        // With no port set, unboxing the null Integer throws NullPointerException.
        this.socket = new ServerSocket(port);
        RLogger.msg("Сервер запущен для автоинформатора запущен. Порт: " + port);
    }

    public void stopSocket() throws IOException {
        process = false;
        if(clientSocket != null){
            try {clientSocket.close();} catch (IOException e) {throw new IOException(e);}
        }
        if(socket != null){
            try {socket.close();} catch (IOException e) {throw new IOException(e);}
        }
    }

    public void waitingClient() throws IOException {
        clientSocket = socket.accept();
        RLogger.msg("Подключился:" + clientSocket.getInetAddress().getHostAddress() + ":" + clientSocket.getPort());
        outputStream = clientSocket.getOutputStream();
        process = true;
    }

    public void sendMessage(String msg) throws IOException {
        outputStream.write((msg).getBytes("windows-1251"));
        // Each message ends with byte 13, a carriage return, after the windows-1251 text.
        outputStream.write((byte) 13);
        outputStream.flush();
    }

    @Override
    public void run() {
        while (!exit){
            while(process){
                try {
                    int attempts = 0;
                    InputStream dataInputStream = null;
                    dataInputStream = clientSocket.getInputStream();
                    // Polls every 10 ms and gives up after 1000 tries, about 10 s, then reads
                    // anyway.
                    while (dataInputStream.available() == 0 && attempts < 1000) {
                        attempts++;
                        sleepExIgnore(10);
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(dataInputStream, "windows-1251"));
                    // readLine blocks until a line ends. A null at end of stream is skipped, but
                    // the loop still makes all 20 calls.
                    for (int i = 0; i < 20; i++) {
                        String s = reader.readLine();
                        if (s != null && !s.isEmpty()) RLogger.msg("Ответ:" + s);
                    }
                } catch (IOException e) {
                    RLogger.printStackTrace(e);
                }
            }
            sleepExIgnore(100);
        }
    }

    @Override
    public Runnable close() {
        return () -> {
            // Set before stopSocket clears process, so run leaves both loops.
            exit = true;
            try {
                stopSocket();
            } catch (IOException ioException) {
                RLogger.printStackTrace(ioException);
            }
            interrupt();
        };
    }

    @Override
    public void resetService() throws RestartServiceException {
        super.resetService();
        try{
            close().run();
            exit = false;
            port = null;
            socket = null;
            clientSocket = null;
            outputStream = null;
        }catch (Exception e){
            throw new RestartServiceException(this);
        }
    }
}
