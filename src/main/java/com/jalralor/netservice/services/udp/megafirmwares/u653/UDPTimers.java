/*
 * Reads and writes device timers through UDPSend. All set overloads turn their arguments into a
 * Timer array plus an int index array and end in the four-argument set that builds SetTimer.
 * launchSirena and setState first build partly filled Timer objects.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653;

import com.jalralor.netservice.services.udp.megafirmwares.UDPSend;
import com.jalralor.netservice.services.udp.utils.Answer;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsTimer;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetTimer;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetTimer;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerState;

import java.util.ArrayList;

/*Управление таймерам*/
public final class UDPTimers {

    private final UDPSend s;

    protected UDPTimers(UDPSend s) {
        this.s = s;
    }

    /*Запрос на считывание таймера (таймеров)*/
    public void get(DeviceData d, Answer<AnsTimer> ans, byte... indexes) throws Exception {
        // indexes select the timers to read; when none are given, GetTimer gets an empty array.
        s.send(d, new GetTimer(indexes), ans);
    }

    /**
     * With no answer handler, null fills the Answer slot ahead of the varargs indexes.
     */
    public void set(DeviceData d, Timer[] timers, int... indexes) throws Exception {
        set(d, timers, null, indexes);
    }


    /*Изменить таймеры
     * в таймер можно записывать только заданные поля*/
    public void set(DeviceData d, Timer[] timers,
                    Answer<AnsTimer> ans, int... indexes) throws Exception {
        // Every other set overload, launchSirena and setState end in this send.
        s.send(d, new SetTimer(indexes, timers), ans);
    }

    public void set(DeviceData d, int index, Timer timer) throws Exception {
        set(d, index, timer, null);
    }

    /**
     * Wraps one timer and one index into single-element arrays.
     */
    public void set(DeviceData d, int index, Timer timer,
                    Answer<AnsTimer> ans) throws Exception {
        set(d, new Timer[]{timer}, ans, index);
    }

    public void set(DeviceData d, int[] indexes, ArrayList<Timer> timers) throws Exception {
        set(d, indexes, timers, null);
    }

    public void set(DeviceData d,
                    int[] indexes, ArrayList<Timer> timers,
                    Answer<AnsTimer> ans) throws Exception {
        // Copies the list into an array, keeping list order, before sending.
        Timer[] data = timers.toArray(new Timer[timers.size()]);
        set(d, data, ans, indexes);
    }

    /*Путем записи таймера запустить сирену*/
    public void launchSirena(DeviceData d, int id) throws Exception {
        launchSirena(d, id, null);
    }

    /**
     * id is narrowed to byte and then widened back to int for the index, so 0 to 127 pass
     * unchanged while 200 becomes -56.
     */
    public void launchSirena(DeviceData d, int id,
                             Answer<AnsTimer> ans) throws Exception {
        Timer timer = new Timer(0, 0, 1);
        //Сбросим настройки. Зададим только нужный нам запуск таймера
        timer.setFlags(false, true, false, false, false, (short) 0);
        timer.setFields(true);
        timer.setState(TimerState.RUN);
        set(d, (byte) id, timer, ans);
    }

    /*Поменять состояние таймеру*/
    public void setState(DeviceData d, int[] ids, TimerState state) throws Exception {
        setState(d, ids, state, null);
    }

    /**
     * One Timer instance fills every slot, so each listed id gets the same state. An empty ids
     * array still sends a SetTimer with no entries.
     */
    public void setState(DeviceData d, int[] ids, TimerState state,
                         Answer<AnsTimer> ans) throws Exception {
        Timer[] timers = new Timer[ids.length];
        Timer timer = new Timer();
        timer.setState(state);
        timer.setFields(true, false, false, false, false);
        for (int i = 0; i < timers.length; i++)
            timers[i] = timer;
        set(d, timers, ans, ids);
    }

    public void setState(DeviceData d, byte id, TimerState state) throws Exception {
        setState(d, id, state, null);
    }

    /**
     * Single-id variant: the byte id widens to int and goes through the one-timer set.
     */
    public void setState(DeviceData d, byte id, TimerState state,
                         Answer<AnsTimer> ans) throws Exception {
        Timer timer = new Timer();
        timer.setState(state);
        timer.setFields(true, false, false, false, false);
        set(d, id, timer, ans);
    }

}
