/*
 * Requests a device's configuration data over UDP and hands each reply to UpdateData or, for the
 * CNUM numbers, to Configuration.loadData. The constructor takes the device from the SBFactory
 * service and sends the first round of requests at once. receive can be called again and re-sends
 * only the requests whose flag is still false. Each reply callback takes the lock and rechecks its
 * flag so that only the first valid reply is used, then sets the flag. isAccepted reports whether
 * all nine flags are set and, when they are, marks the configuration with setUpdateSports(true).
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.NumTypes;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.indexes.ICnum;
import com.jalralor.stadiumboard.core.indexes.IRnum;
import com.jalralor.stadiumboard.core.indexes.IStr;

import java.util.ArrayList;

final class LoadData {
    /**
     * Service instances shared by all LoadData objects, obtained once at class load through
     * Services.getAndroid with a factory.
     */
    private static final SBFactory sb = Services.getAndroid(SBFactory.class, SBFactory::new);
    private static final U653Client service = ((UDPCService) Services.getAndroid(UDPCService.class, UDPCService::new)).getClient(U653Client.class);


    private final Object lock = new Object();
    private final Device d;
    private final Configuration cfg;
    private final UpdateData upd;
    private final ValueProperty<BoardActions> actions;

    protected LoadData(Configuration cfg, ValueProperty<BoardActions> actions) throws Exception {
        this.cfg = cfg;
        this.actions = actions;
        this.d = sb.getDevice();
        upd = new UpdateData();
        receive();
    }

    /**
     * One flag per expected reply, written under lock by the callbacks. A set flag stops the
     * request from being sent again and makes later replies of the same kind ignored.
     */
    private boolean strOne = false, strTwo = false, strThree = false, nvstr = false, rnums = false, timers = false, eeconsts = false, mode = false, cnums = false;


    public void receive() throws Exception {
        {
// тут отправляем запрос
            receiveStrings();

            // The reply counts only if it holds at least one string; an empty or failed reply
            // leaves nvstr false for the next receive.
            if (!nvstr)
                service.strings.getStrings(d, StringTypes.NVSTR, s -> {
                    synchronized (lock) {
                        if (!nvstr)
                            if (!s.isException()) {
                                if (s.getStrings().getStrings().length >= 1) {
                                    nvstr = true;
                                    upd.putNvstrMsg(s.getStrings());
                                }
                            }
                    }
                }, 0);
            if (!rnums)
                service.others.getNum(d, NumTypes.RNUM, n -> {
                    if (!n.isException()) {
                        synchronized (lock) {
                            if (!rnums) {
                                rnums = true;
                                upd.putRnumPack(n.getNums());
                            }
                        }
                    }
                }, IRnum.arr);
            // A timers reply is accepted only when it lists at least two timers.
            if (!timers)
                service.timers.get(d, t -> {
                    if (!t.isException()) {
                        synchronized (lock) {
                            if (!timers) {
                                ArrayList<Timer> list = t.getTimers();
                                if (list.size() >= 2) {
                                    timers = true;
                                    upd.putTimersPack(list);
                                }
                            }
                        }

                    }
                }, (byte) 0, (byte) 6);

            if (!eeconsts)
                service.others.getEEConsts(d, ee -> {
                    if (!ee.isException()) {
                        synchronized (lock) {
                            if (!eeconsts) {
                                eeconsts = true;
                                upd.putEEConsts(ee.getEEConstsData());
                            }

                        }

                    }
                });
            if (!mode)
                service.others.getMode(d, m -> {
                    if (!m.isException()) {
                        synchronized (lock) {
                            if (!mode) {
                                mode = true;
                                upd.putMode(m.getCurrentMode());
                            }

                        }

                    }
                });
            // CNUM numbers go straight to the Configuration rather than to UpdateData, where they
            // are decoded into the configuration flags.
            if (!cnums)
                service.others.getNum(d, NumTypes.CNUM, c -> {
                    synchronized (lock) {
                        if (!cnums)

                            if (!c.isException()) {
                                cnums = true;
                                cfg.loadData(c.getNums());
                            }

                    }
                }, ICnum.arr);
        }
    }

    /**
     * The string requests depend on the string type currently held in actions. For RSTRS, one
     * request over IStr.arrOneForRstrs must return at least 32 strings. Any other type sends three
     * requests that must return at least 8 strings each.
     */
    private void receiveStrings() throws Exception {
        StringTypes type = actions.get().stringType.get();
        if (type == StringTypes.RSTRS) {
            if (!strOne)
                service.strings.getStrings(d, type, s -> {
                    if (!s.isException()) {
                        synchronized (lock) {
                            if (!strOne) {
                                String[] arr = s.getStrings().getStrings();
                                if (arr.length >= 32) {
                                    strOne = true;
                                    upd.putRstrsPackOne(arr);
                                }
                            }
                        }
                    }
                }, IStr.arrOneForRstrs);
            // Marked as received without a reply, because RSTRS mode sends no second or third
            // request and isAccepted would otherwise never become true.
            strTwo = true;
            strThree = true;
        } else {
            if (!strOne)
                service.strings.getStrings(d, type, s -> {
                    if (!s.isException()) {
                        synchronized (lock) {
                            if (!strOne) {
                                String[] arr = s.getStrings().getStrings();
                                if (arr.length >= 8) {
                                    strOne = true;
                                    upd.putRstrPackOne(arr);
                                }
                            }
                        }
                    }
                }, IStr.arrOne);
            if (!strTwo)
                service.strings.getStrings(d, type, s -> {
                    if (!s.isException()) {
                        synchronized (lock) {
                            if (!strTwo) {
                                String[] arr = s.getStrings().getStrings();
                                if (arr.length >= 8) {
                                    strTwo = true;
                                    upd.putRstrPackTwo(arr);
                                }
                            }
                        }
                    }
                }, IStr.arrTwo);
            if (!strThree)
                service.strings.getStrings(d, type, s -> {
                    if (!s.isException()) {
                        synchronized (lock) {
                            if (!strThree) {
                                String[] arr = s.getStrings().getStrings();
                                if (arr.length >= 8) {
                                    strThree = true;
                                    upd.putRstrPackThree(arr);
                                }
                            }
                        }
                    }
                }, IStr.arrThree);
        }
    }

    /**
     * A true result also sets the configuration's updateSports flag; a false result leaves that
     * flag unchanged.
     */
    public boolean isAccepted() {
        synchronized (lock) {
            boolean ok = strOne && strTwo && strThree && nvstr && rnums && timers && eeconsts && mode && cnums;
            if (ok) {
                cfg.setUpdateSports(true);
            }
            return ok;
        }
    }

    /**
     * Logs all nine flags, showing which replies are still missing.
     */
    public void printValues() {
        RLogger.msg("Результат опроса данных: пакет строк 1 {%b}, пакет строк 2 {%b}, пакет строк 3 {%b}, бегущая строка {%b}, числа {%b}, таймеры {%b}, ее константы {%b}, режим {%b}, hardValues {%b}", strOne, strTwo, strThree, nvstr, rnums, timers, eeconsts, mode, cnums);
    }
}
