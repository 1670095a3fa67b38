/*
 * Service thread that, while enabled, sends the local current time shifted by modifyTime seconds
 * to the chosen device through U653Client, and stores each reply in answerTime. Between sends it
 * sleeps for waiting milliseconds. While disabled, it sleeps until setProcess or close interrupts
 * it. resetService restores the default interval, shift and empty answer, and removes all property
 * listeners.
 */
package com.jalralor.netservice.services.udp;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.DateBoard;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsDateTime;

/**
 * Определяет задачу, которая с заданным интервалом обновляет время на подключенном к сети устройстве
 *
 */
public final class UDPDateTimeSync extends ServiceThread {

    /**
     * Fetched once when the class initialises, so UDPCService must be available through Services
     * by then.
     */
    private static final U653Client client = Services.get(UDPCService.class).getClient(U653Client.class);

    private boolean exit = false, process = false;

    /**
     * Определяет время ожидания между запросами
     */
    public final ValueProperty<Long> waiting = new ValueProperty<>(1000 * 60 * 60L);
    /**
     * Содержит значение для сдвига времени в секундах
     */
    public final ValueProperty<Integer> modifyTime = new ValueProperty<>(0);
    /**
     * Содержит ответ устройства на установку времени
     */
    public final ValueProperty<AnsDateTime> answerTime = new ValueProperty<>();
    /**
     * Содержит устройство, которое вызывается с интервалом
     */
    private ValueProperty<Device> device;

    /**
     * Создает задачу на обработку с интервалом запросов 1 час
     */
    private UDPDateTimeSync() {
    }

    @Override
    public void run() {
        while (!exit) {
            while (process) {
                // With no device set, nothing is sent, but the thread still waits out the
                // interval.
                if (device != null && !device.isEmpty()) {
                    final DateBoard dateBoard = new DateBoard();
                    try {
                        dateBoard.initNowTime();
                        // The shift is in seconds, e.g. −3600 sends a time one hour earlier.
                        dateBoard.addSeconds(modifyTime.get());
                        // Each reply is written into answerTime, so its listeners see every
                        // answer.
                        client.others.setDate((DeviceData) device.get(), dateBoard, answerTime::set);
                    } catch (Exception e) {
                        RLogger.printStackTrace(e);
                    }
                }
                try {
                    // waiting is read every round, but changing it does not interrupt the current
                    // sleep. The new interval applies only after that sleep ends.
                    Thread.sleep(waiting.get());
                } catch (InterruptedException e1) {
                }
            }
            if (!exit)
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e1) {
                }
        }
    }

    public void setDevice(Device device) {
        // The first call creates a property. Later calls reuse it, so listeners on it are kept.
        if (this.device == null) {
            this.device = new ValueProperty<>(device);
        } else this.device.set(device);
    }

    public void setDevice(ValueProperty<Device> device) {
        // Shares the caller's property, so its later changes are picked up on the next round.
        this.device = device;
    }

    public void setMinutes(int minutes) {
        // E.g. 15 minutes gives 900000 ms.
        this.waiting.set(minutes * 1000L * 60L);
    }

    public void setHours(int hours) {
        // E.g. 2 hours gives 7200000 ms.
        this.waiting.set(hours * 1000L * 60L * 60L);
    }

    /**
     * Включает или выключает выполнение задачи с указанным интервалом, метод interrupt() прерывает текущее ожидание потока
     *
     * @param process true задача в исполнении
     */

    @Override
    public void setProcess(boolean process) {
        this.process = process;
        interrupt();
    }

    /**
     * Закрывает службу
     */
    @Override
    public Runnable close() {
        return () -> {
            exit = true;
            process = false;
            interrupt();
        };
    }

    /**
     * Сбрасывает службу
     *
     * @throws RestartServiceException
     */
    @Override
    public void resetService() throws RestartServiceException {
        super.resetService();
        try {
            close().run();
            exit = false;
            process = false;
            // Defaults match the field initialisers: one hour, no shift, no answer, no device.
            // Listeners are removed so old subscribers get no further updates.
            waiting.set(1000 * 60 * 60L);
            waiting.removeAllListeners();
            modifyTime.set(0);
            modifyTime.removeAllListeners();
            answerTime.set(null);
            answerTime.removeAllListeners();
            device = null;
        } catch (Exception e) {
            // The exception is built from this service rather than from the caught exception.
            throw new RestartServiceException(this);
        }
    }
}
