package com.jalralor.netservice.services.udpinstall;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Класс сервиса записи данных на устройство
 */
public class UDPIService implements ServiceStrategy {

    static final int SERVER_SOCKET_PORT = 5001;
    static final int MAX_PACKET_SIZE = 2048;
    private DatagramSocket socket;

    /**
     * Time to wait from target. Default 500L.
     */
    public ValueProperty<Long> waitFirst = new ValueProperty<>(500L);
    /**
     * Time to wait from target. Default 25L.
     */
    public ValueProperty<Long> waitSecond = new ValueProperty<>(25L);
    /**
     * Socket time out property. Default 500
     */
    public ValueProperty<Integer> socketTimeout = new ValueProperty<>(500);
    /**
     * Модель прошивки. По умолчанию - пустая строка
     */
    public ValueProperty<String> MODEL_VERSION = new ValueProperty<>("");

    /**
     * Конструктор
     * @throws java.lang.Exception exception
     */
    public UDPIService() throws Exception {
        afterReset();
    }

    @Override
    public Runnable close() {
        // The socket can be null if afterReset failed to open it. Closing is then skipped.
        return () -> {
            if (socket != null) {
                socket.close();
            }
        };
    }

    @Override
    public void resetService() throws RestartServiceException {
        try {
            close().run();
            // Properties are replaced rather than reset in place. Listeners on the old instances
            // are dropped, and afterReset registers a fresh one on the new socketTimeout. Code
            // still holding the old objects no longer affects this service.
            socket = null;

            // reset property
            waitFirst = new ValueProperty<>(500L);
            waitSecond = new ValueProperty<>(25L);
            socketTimeout = new ValueProperty<>(500);
            MODEL_VERSION = new ValueProperty<>("");

            afterReset();
        } catch (Exception e) {
            throw new RestartServiceException(e);
        }
    }

    @Override
    public void afterReset() {
        ServiceStrategy.super.afterReset();
        try {
            // Failures here are only logged, so socket can stay null after this call.
            socket = new DatagramSocket();

            // Later timeout changes go to whichever socket the field holds at that moment.
            socketTimeout.addListener(nv -> {
                try {
                    socket.setSoTimeout(nv);
                } catch (SocketException e) {
                    RLogger.printStackTrace(e);
                }
            });

            // Socket time out - если за указанное время нет ответа, выбрасывается
            // java.net.SocketTimeoutException — это подкласс java.io.InterruptedIOException
            socket.setSoTimeout(socketTimeout.get());
        } catch (Exception e) {
            RLogger.printStackTrace(e);
        }
    }

    /**
     * Запись.
     *
     * @param device на которую записываем
     * @param sign   метод записи
     * @param data - данные для записи
     * @param callback CallBack
     * @throws Exception e
     */
    public void flashDevice(DeviceData device, InstallingSign sign, byte[] data, ProgressCallback callback) throws Exception {
        flashDevice(device, sign, data, callback, false);
    }

    /**
     * Запись.
     *
     * @param device на которую записываем
     * @param sign   метод записи
     * @param data - данные для записи
     * @param callback CallBack
     * @param broadcast широковещательная запись
     * @throws Exception e
     */
    public void flashDevice(DeviceData device, InstallingSign sign, byte[] data, ProgressCallback callback, boolean broadcast) throws Exception {
        RLogger.showLocation();
        // This ITE2 has empty hooks and only carries the shared arguments to the installer
        // classes.
        ITE2 values = new ITE2(this, socket, device, sign, data, callback) {
            protected void initialize() {
                // empty
            }

            @Override
            protected void installing() {
                // empty
            }
        };

        // EEPROM clearing ignores the image size and returns before controller type detection.
        if (sign == InstallingSign.EEPROM) {
            new ClearEEProm(values).installing();
            RLogger.hideLocation();
            return;
        }

        // The controller type is chosen from the image length alone.
        TypeController type = TypeController.getTypeByImage(data.length);

        ITE2Calling flashing;
        try {
            if (sign == InstallingSign.FPGA_EXT) {
                flashing = new FpgaFlashing(values);
                // The FPGA size is the data length rounded up to whole KiB.
                flashing.initialize(getSizeByData(data.length), broadcast);
            } else {
                if (sign == InstallingSign.IMAGE && type == TypeController.ITE2S) {
                    flashing = new ITE2Flashing(values);
                    // An ITE2S image uses that controller's image size instead of sign.targetSize.
                    flashing.initialize(TypeController.ITE2S.image, broadcast);
                } else {
                    flashing = new ITE2Flashing(values);
                    flashing.initialize(sign.targetSize, broadcast);
                }
            }
            flashing.installing();
        } catch (Exception e) {
            RLogger.err(e.getMessage());
            RLogger.hideLocation();
            // Callers get a plain Exception with the message only. The original type and cause are
            // not kept.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Rounds length up to a multiple of 1024: 3000 gives 3072, 2048 stays 2048, 0 stays 0.
     */
    private int getSizeByData(int length) {
        int k = length / 1024;
        if (k * 1024 == length) {
            return k * 1024;
        }
        do {
            k++;
        } while (k * 1024 < length);
        return k * 1024;
    }

    /**
     * Определение модели микросхемы по её идентификатору
     * @param model chip id in hex
     * @return chip type or null
     */
    protected static String parseIte2sModel(String model) {
        // Matching is case-sensitive, so lower-case ids also return null. A null id throws
        // NullPointerException from the switch.
        switch (model) {
            case "1F4501":
                return "AT25DF081A";
            case "C22014":
                return "MX25L8006E";
            case "1F8501":
                return "AT25SF081";
            case "C84014":
                return "25Q80BSIG";
            case "EF4018":
                return "W25Q128BV";
            case "EF3013":
                return "W25X40BV";
        }
        return null;
    }

}
