/*
 * Turns operator actions for a sports scoreboard into changes of shared board state and commands
 * to board devices. Most setters first check that a device is selected and no update is in
 * progress. They then write the new value into the ValuesSB or Team properties and pass a lambda
 * to SendQuery, which calls the U653Client string, number, timer or mode commands for a Device.
 * All collaborators come from Services in the constructor, so every instance works on the same
 * factory, values and client. Ski starts run on a background thread that waits for the start time,
 * starts the timeout timer through SkisThread, then loads and runs the main timer.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.SetterEx;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.services.udp.utils.Answer;
import com.jalralor.netservice.udp.UDPFont;
import com.jalralor.netservice.udp.megafirmware.NumTypes;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsStr;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsTimer;
import com.jalralor.netservice.udp.packetcomponents.EEConstsData;
import com.jalralor.netservice.udp.packetcomponents.NumData;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.packetcomponents.StrDataItem;
import com.jalralor.netservice.udp.packetcomponents.TimeType;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerData;
import com.jalralor.netservice.udp.packetcomponents.TimerState;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.extradevices.ExtraDevices;
import com.jalralor.stadiumboard.core.game.DeletionsTimer;
import com.jalralor.stadiumboard.core.game.SkisThread;
import com.jalralor.stadiumboard.core.nvstrlist.Nvstr;
import com.jalralor.stadiumboard.core.nvstrlist.StringSender;
import com.jalralor.stadiumboard.core.utils.DeletionsTime;
import com.jalralor.stadiumboard.core.utils.TeamType;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for the board control actions; being abstract, it is used only through subclasses, which
 * can reach all fields below.
 */
public abstract class BoardActions {
    protected final SBFactory sb;
    protected final ValuesSB values;
    protected final AttackBoard attackBoard;
    protected final StringSender stringSender;
    /**
     * Set while the settings are being updated; isRun and most setters refuse to change the board
     * while it is true.
     */
    protected final ReadOnlyValueProperty<Boolean> isUpdate;
    protected final ValueProperty<Device> device;
    /**
     * Extra devices from ExtraDevices; they are handed to SendQuery together with the main device
     * property.
     */
    protected final List<Device> extraDevices;
    public final U653Client client;
    protected final SendQuery query;

    /**
     * String table used for most string commands; the nvstr methods and the attack board save and
     * read always use NVSTR instead.
     */
    public final ValueProperty<StringTypes> stringType = new ValueProperty<>(StringTypes.RSTR);
    public final SkisThread skisThread;

    /**
     * The order of steps matters: values, attackBoard, isUpdate and device are all taken from sb,
     * so sb must be fetched first. query is built last because it needs both the device property
     * and the extra device list.
     */
    public BoardActions() {
        skisThread = Services.get(SkisThread.class);
        // Uses the Android variant of the service lookup, with the constructor reference supplied
        // as the factory.
        sb = Services.getAndroid(SBFactory.class, SBFactory::new);
        values = sb.getValues();
        attackBoard = sb.getValuesAB();
        stringSender = Services.getAndroid(StringSender.class, StringSender::new);

        isUpdate = sb.getSettings().isUpdate;
        device = sb.deviceValueProperty();

        extraDevices = Services.getAndroid(ExtraDevices.class, ExtraDevices::new).getList();

        client = Services.getAndroid(UDPCService.class, UDPCService::new).getClient(U653Client.class);

        query = new SendQuery(device, extraDevices);
    }


    /**
     * Увеличивает номер спортсмена
     */
    public void incrementAthleticsSportsman() {
        // The bounds check is left to setAthleticsSportsman, so decrementing from 0 gives -1 and
        // is ignored there.
        setAthleticsSportsman(values.athleticsSportsman.get() + 1);
    }


    /**
     * Уменьшает номер спортсмена
     */
    public void decrementAthleticsSportsman() {
        setAthleticsSportsman(values.athleticsSportsman.get() - 1);
    }

    /**
     * Устанавливает спортсмена
     *
     * @param athleticsSportsman новое значение
     */
    public void setAthleticsSportsman(int athleticsSportsman) {
        // With no device or while updating, nothing changes, not even the local value.
        if (device.isEmpty() || isUpdate.get()) {
            return;
        }
        if (athleticsSportsman < 0) {
            return;
        }

        values.athleticsSportsman.set(athleticsSportsman);
        // The sportsman number goes to numeric slot 29 as an RNUM value.
        query.send(d -> client.others.setNum(d, 29, athleticsSportsman, NumTypes.RNUM));
    }


    /**
     * Увеличивает номер попытки
     */
    public void incrementAthleticsAttempt() {
        setAthleticsAttempt(values.athleticsAttempt.get() + 1);
    }


    /**
     * Уменьшает номер попытки
     */
    public void decrementAthleticsAttempt() {
        setAthleticsAttempt(values.athleticsAttempt.get() - 1);
    }

    /**
     * Устанавливает попытку
     *
     * @param athleticsAttempt новое значение
     */
    public void setAthleticsAttempt(int athleticsAttempt) {
        if (device.isEmpty() || isUpdate.get()) {
            return;
        }
        // Only the attempts 0 to 9 are accepted; for example an increment from 9 asks for 10 and
        // is dropped.
        if (athleticsAttempt < 0 || athleticsAttempt >= 10) {
            return;
        }

        values.athleticsAttempt.set(athleticsAttempt);
        query.send(d -> client.others.setNum(d, 30, athleticsAttempt, NumTypes.RNUM));
    }

    /**
     * Устанавливаем результат
     *
     * @param athleticsResult Результат
     */
    public void setAthleticsResult(String athleticsResult) {
        if (device.isEmpty() || isUpdate.get()) {
            return;
        }
        values.athleticsResult.set(athleticsResult);
        // The result text is written to string slot 18 of the current string type.
        StrDataItem strItem = new StrDataItem(athleticsResult, 18);
        query.send(d -> client.strings.set(d, strItem, stringType.get()));

    }

    /**
     * Устанавливает текущий период
     *
     * @param isPlus     флаг + или -
     */
    public void setPoint(boolean isPlus) {
        // Only the device is checked here; the update flag is tested later in sendPoint, so during
        // an update values.point still changes but nothing is sent.
        if (device.isEmpty()) {
            return;
        }
        // Steps the period by one, saturating between 0 and MAX_PERIOD - 1 through calcPoints.
        int point = calcValue(values.point, isPlus, values.MAX_PERIOD);
        setValuePoint(point);
    }

    private void setValuePoint(int point) {
        values.point.set("" + point);
        sendPoint();
    }

    private void sendPoint() {
        if (isUpdate.get()) {
            return;
        }
        // When periodE is on, the board shows the text "E" in string slot 2, while numeric slot 1
        // still gets the stored period number.
        String _point = values.periodE.get() ? "E" : values.point.get();

        StrDataItem strData = new StrDataItem(_point, 2);
        // values.point must hold an integer string here, or parseInt throws NumberFormatException.
        int numData = Integer.parseInt(values.point.get());
        query.send(d -> {
            client.strings.set(d, strData, stringType.get());
            client.others.setNum(d, 1, numData, NumTypes.RNUM);
        });
    }


    /**
     * Запускает или останавливает таймер игры
     */
    public void playPauseMainTimer() {
        // Only toggles the local flag; nothing is sent from here.
        boolean newValue = !values.mainTimerStartStop.get();
        // Pausing the main timer also stops both attack board timers. Starting it leaves them
        // unchanged.
        if (!newValue) {
            attackBoard.getLeft().startStop.set(false);
            attackBoard.getRight().startStop.set(false);
        }
        values.mainTimerStartStop.set(newValue);
    }


    /**
     * Блок управления таймерами лыж
     */
    public void startStopMainTimer() {
        // Status 0 means idle: the call schedules a start. Any other status cancels the run and
        // resets the timers.
        if (values.skisStatus.get() == 0) {
            Date targetDate = new Date();
            // The start time must be in HH:mm:ss form and is applied to today's date, so a time
            // already past gives a negative wait and no sleeps.
            LocalTime localTime = LocalTime.parse(values.skisStartTime.get(), DateTimeFormatter.ofPattern("HH:mm:ss"));
            targetDate.setHours(localTime.get(ChronoField.HOUR_OF_DAY));
            targetDate.setMinutes(localTime.get(ChronoField.MINUTE_OF_HOUR));
            targetDate.setSeconds(localTime.get(ChronoField.SECOND_OF_MINUTE));
            // Seconds until the start minus the stopwatch value, so the timeout countdown ends at
            // the start time. Example: now 10:00:00, start 10:01:00, stopwatch 20 gives 60 - 20 =
            // 40 one-second sleeps.
            long diff = (targetDate.getTime() - new Date().getTime()) / 1000 - Integer.parseInt(values.skisStopwatchValue.get());
            // The loops below poll this status each second, so setting another status from the
            // else branch stops the waiting early.
            values.skisStatus.set(values.STATUS_WAITING); // Вводим статус ожидания таймера

            new Thread(() -> {
                try {
                    long i;
                    // Each pass sleeps one second and then checks the status again, so a cancel
                    // takes effect within about a second.
                    for (i = 0; i < diff && values.skisStatus.get() == values.STATUS_WAITING; i++) // ждем нужное время
                        Thread.sleep(1000);
                    if (i == diff && values.skisStatus.get() == values.STATUS_WAITING) // дополнительная пауза после ожидания
                        Thread.sleep(diff % 1000);
                    if (values.skisStatus.get() == values.STATUS_WAITING) // если таймер не сбросили
                        values.skisStatus.set(values.STATUS_STARTING); // устанавливаем статус запуска
                    // Reached only if the wait finished without a cancel; the timeout timer then
                    // runs for the stopwatch value in seconds.
                    if (values.skisStatus.get() == values.STATUS_STARTING) {
                        startStopSkisTimeoutTimer(Integer.parseInt(values.skisStopwatchValue.get())); // устанавливаем таймер таймаута и запускаем его
                        for (i = 0; i < Integer.parseInt(values.skisStopwatchValue.get()) && values.skisStatus.get() == values.STATUS_STARTING; i++) // ждем таймаут
                            Thread.sleep(1000);
                        // A cancel during the timeout countdown ends the thread before the main
                        // timer is loaded.
                        if (values.skisStatus.get() != values.STATUS_STARTING) // если таймер сбросили
                            return;
                        // Builds a running main timer whose third constructor argument is 60 * 18
                        // * 1000 = 1,080,000, then starts it and marks the sportsman timer status.
                        Timer timerSkis = new Timer(0, 0, 60 * 18 * 1000);
                        timerSkis.setFlags(false, false, false, false,
                                false, TimerShortState.RUN.getState());
                        timerSkis.setFields(true);
                        timerSkis.setState(TimerState.RUN);
                        sb.getTimerMain().setTimer(timerSkis); // устанвливаем новые значения основного таймера
                        values.mainTimerStartStop.set(true); // нажимаем пуск
                        values.skisStatus.set(values.STATUS_TIMERSPORTSMEN); // ставим статус таймера спортсмена
                    }
                } catch (InterruptedException e) {
                    // An interrupt during a sleep is rethrown unchecked and ends this background
                    // thread.
                    throw new RuntimeException(e);
                }
            }).start();
        } else {
            try {
                // Resetting the status to 0 also ends any waiting thread at its next status check.
                values.skisStatus.set(0);
                skisThread.setProcess(false);
                // The timer answer is handed to resetSkisTimers, which writes the paused timers
                // back to the device.
                client.timers.get(sb.getDevice(), this::resetSkisTimers, (byte) 0, (byte) 6);
                values.mainTimerStartStop.set(false);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Gives SkisThread the query, client, members and start value it needs before its process flag
     * is turned on. The timeout flag is toggled, not simply set.
     */
    public void startStopSkisTimeoutTimer(int fromValue) {
        boolean newValueTimeout = !values.timeoutStopMainTimer.get();
        skisThread.setQuery(query);
        skisThread.setClient(client);
        skisThread.setMembers(values.members.get());
        skisThread.setFromValue(fromValue);
        skisThread.setProcess(true);
        values.timeoutStopMainTimer.set(newValueTimeout);
    }

    /**
     * Expects the answer to hold at least two timers: index 0 is the main timer and index 1 the
     * timeout timer.
     */
    public void resetSkisTimers(AnsTimer ansTimers) {
        Timer timerTimeout = ansTimers.getTimers().get(1);
        Timer timerMain = ansTimers.getTimers().get(0);

        timerMain.setFields(true, true, true, true, true);
        // Pauses the main timer but keeps its siren setting; the timeout timer below is also put
        // back to its start value.
        timerMain.setFlags(false, timerMain.isSiren(), false, false, false, TimerShortState.PAUSE.getState());
        timerMain.setState(TimerState.PAUSE);

        timerTimeout.setCurrent(timerTimeout.getFrom());
        timerTimeout.setFields(true, true, true, true, true);
        timerTimeout.setFlags(false, timerTimeout.isSiren(), false, false, false, TimerShortState.PAUSE.getState());
        timerTimeout.setState(TimerState.PAUSE);

        // A timer with current, from and to all at zero, paused, is used to clear the remaining
        // four slots.
        Timer timerNull = new Timer();
        timerNull.setCurrent(0);
        timerNull.setTo(0);
        timerNull.setFrom(0);
        timerNull.setFields(true, true, true, true, true);
        timerNull.setFlags(false, false, false, false, false, TimerShortState.PAUSE.getState());
        timerNull.setState(TimerState.PAUSE);

        Timer[] timers = new Timer[6];
        timers[0] = timerMain; //main
        timers[1] = timerTimeout; //timeout
        timers[2] = timerNull;
        timers[3] = timerNull;
        timers[4] = timerNull;
        timers[5] = timerNull;

        // The id array pairs with the timers by position: main goes to id 0, timeout to id 6, and
        // the zero timer to ids 1, 2, 4 and 5.
        sendQuery(d -> client.timers.set(d, timers, new int[]{0, 6, 1, 2, 4, 5}));
    }

    /**
     * Writes a running timeout timer to timer id 6, starting at time with current and from equal
     * and the third constructor value 0.
     */
    public void setTimeoutTime(int time, boolean siren) {
        Timer timer = new Timer(time, time, 0);
        // The last field flag follows whether the main timer is running.
        timer.setFields(true, true, true, true, values.mainTimerStartStop.get());

        timer.setState(TimerState.RUN);
        timer.setFlags(false, siren, true, true,
                false, TimerShortState.RUN.getState());

        query.send(d -> client.timers.set(d, 6, timer));
    }

    /**
     * Устанавливает количество сделанных фолов
     *
     * @param isPlus     флаг + или -
     * @param teamType текущая команда
     */
    public void setFalls(boolean isPlus, TeamType teamType) {
        // Fouls step by one between 0 and MAX_FALLS - 1; the team fouls number id comes from
        // teamType.falls.
        if (device.isEmpty()) {
            return;
        }
        Team team = sb.getTeam(teamType);
        int i = calcValue(team.falls, isPlus, values.MAX_FALLS);
        setTeamFallsOrParties(i, team.falls, teamType.falls);
    }


    /**
     * Устанавливает фолы/партии
     *
     * @param i новое значение
     * @param v значение команды
     * @param id id
     */
    private void setTeamFallsOrParties(int i, ValueProperty<String> v, byte id) {
        // Shared by fouls and parties: stores the value as a string and sends it as an RNUM to the
        // given id.
        if (!isRun()) {
            return;
        }

        String sValue = "" + i;
        v.set(sValue);
        query.send(d -> client.others.setNum(d, id, i, NumTypes.RNUM));
    }

    /**
     * Устанавливает количество партий
     *
     * @param isPlus     флаг + или -
     * @param teamType текущая команда
     */
    public void setParties(boolean isPlus, TeamType teamType) {
        if (!isRun()) {
            return;
        }
        Team team = sb.getTeam(teamType);
        int i = calcValue(team.parties, isPlus, values.MAX_PARTIES);
        setTeamFallsOrParties(i, team.parties, teamType.parties);
    }

    /**
     * The property must hold an integer string, or parseInt throws NumberFormatException.
     */
    private int calcValue(ValueProperty<String> v, boolean isPlus, int MAX) {
        int point = Integer.parseInt(v.get());
        return calcPoints(point, isPlus ? 1 : -1, MAX, isPlus);
    }

    /**
     * Увеличивает количество замен для команды
     *
     * @param teamType тип команды
     */
    public void incrementReplacements(TeamType teamType) {
        if (!isRun()) {
            return; //Если нет устройства или идёт обновление, выходит из метода
        }
        Team team = sb.getTeam(teamType);
        String _replacement = team.replacement.get(); //Получает текущее количество замен команды
        int i;
        // An empty or null count means no replacements yet, so the first increment gives 1.
        // Otherwise the count is capped at 6, so 6 stays 6.
        if (_replacement == null || _replacement.isEmpty()) {
            i = 1; //Если значения нет или оно пустое, значит это первая замена
        } else {
            i = Integer.parseInt(_replacement) + 1; //Если замена уже была, то прибавляет единицу
            if (i > 6) {
                i = 6;
            } else if (i < 0) {
                i = 1;
            }
        }
        setReplacements(i, team, teamType);
    }

    private void setReplacements(final int val, final Team team, final TeamType teamType) {
        team.replacement.set(String.valueOf(val));
        StringBuilder msg = new StringBuilder();
        // Without a segment glyph, the count is shown through convertToIndicators. With one, the
        // glyph is repeated once per replacement, for example 3 gives the segment three times.
        if (team.segment == null) {
            msg = new StringBuilder(convertToIndicators(val));
        } else {
            msg.append(team.segment.repeat(Math.max(0, val)));
        }
        // Sent to the team's replacements string slot in the current string type.
        StrDataItem strData = new StrDataItem(msg.toString(), teamType.replacements);
        query.send(d -> client.strings.set(d, strData, stringType.get()));
    }


    /**
     * Уменьшает количество замен для команды
     *
     * @param teamType тип команды
     */
    public void decrementReplacements(TeamType teamType) {
        if (device.isEmpty() || isUpdate.get()) {
            return;
        }
        Team team = sb.getTeam(teamType);
        int i;
        String _replacement = team.replacement.get(); //Получает текущее количество замен команды
        if (_replacement == null || _replacement.isEmpty()) {
            i = 0; //Если значения нет или оно пустое, значит замен не было
        } else {
            i = Integer.parseInt(_replacement) - 1; //Если замена уже была, то вычитает единицу
            // After subtracting one the value only exceeds 6 if the stored count was above 7.
            // Below zero it is held at 0, so decrementing from 0 stays 0.
            if (i > 6) {
                i = 5;
            } else if (i < 0) {
                i = 0;
            }
        }
        setReplacements(i, team, teamType);
    }

    /**
     * Maps 0 to an empty string and 1 to a fixed single character. Any other count is sent as its
     * digits.
     */
    private String convertToIndicators(int i) {
        return switch (i) {
            case 0 -> "";
            case 1 -> "ё";
            default -> String.valueOf(i);
        };
    }


    /**
     * Устанавливает очки команды
     *
     * @param isPlus   флаг + или -
     * @param addScore количество очков
     * @param teamType тип команды
     */
    public void setPointTeam(boolean isPlus, int addScore, TeamType teamType) {
        if (device.isEmpty() || isUpdate.get()) {
            return;
        }
        Team team = sb.getTeam(teamType);
        // Team points must hold an integer string here. Adding saturates at MAX_POINT - 1 and
        // subtracting at 0.
        int pointLeft = Integer.parseInt(team.point.get());
        pointLeft = calcPoints(pointLeft, isPlus ? addScore : -addScore, values.MAX_POINT, isPlus);
        String pointRstrLeft = "" + pointLeft;
        // The string slot gets the colour and font prefix, while the local property and the
        // numeric slot keep the plain number.
        pointRstrLeft = toColorAndFontPointRstr(pointRstrLeft, team);
        team.point.set("" + pointLeft);

        StrDataItem strData = new StrDataItem(pointRstrLeft, teamType.pointRstr);
        int rnum = pointLeft;
        query.send(d -> {
            client.strings.set(d, strData, stringType.get());
            client.others.setNum(d, teamType.pointRnum, rnum, NumTypes.RNUM);
        });
    }

    /**
     * Обновляет цвет и шрифт очков команд
     */
    public void updateColorPointsTeam() {
        if (device.isEmpty()) {
            return;
        }
        Team teamLeft = sb.getTeamLeft();
        Team teamRight = sb.getTeamRight();
        String fontRstrLeft = teamLeft.point.get();
        String fontRstrRight = teamRight.point.get();
        fontRstrLeft = toColorAndFontPointRstr(fontRstrLeft, teamLeft);
        fontRstrRight = toColorAndFontPointRstr(fontRstrRight, teamRight);
        // Both teams are sent in one batch; the middle array holds 0 for both items.
        StrData strData = new StrData(new String[]{fontRstrLeft, fontRstrRight}, new byte[]{0, 0},
                new byte[]{TeamType.LEFT.pointRstr, TeamType.RIGHT.pointRstr});

        query.send(d -> client.strings.setStrings(d, strData, stringType.get()));
    }

    private String toColorAndFontPointRstr(String strPoint, Team team) {
        String fontRstrLeft = "";
        int i = team.pointBgColor.get();
        int i1 = team.pointTextColor.get();
        // A colour of 0 adds no code; other colours are sent one lower. Example: background 3 and
        // text 1 give "#2n#1r#0c", then the font code, then the points.
        if (i != 0) {
            fontRstrLeft += String.format("#%dn#1r", i - 1);
        }
        if (i1 != 0) {
            fontRstrLeft += String.format("#%dc", i1 - 1);
        }
        fontRstrLeft += UDPFont.convertID(values.pointTeamsFont.get());

        return fontRstrLeft + strPoint;
    }


    /**
     * Управляет табло обладания мячом
     */
    public void setKeepingBall(boolean manualActivation) {
        if (device.isEmpty()) {
            return;
        }
        //Если включён запуск табло атак при смене владения, метод вызван вручную, табло атак не синхронизируется и подключено, то выполняется
        if (values.keepingBallRunAttackBoard.get() && manualActivation && !attackBoard.syncAll.get() && attackBoard.isDevice()) {
            if (values.oneTeamBallSelected.get()) {
                // The team holding the ball gets its attack timer started at 24; with no team
                // selected, both attack timers are stopped.
                attackBoard.getLeft().timer.runTimer(24);
            } else if (values.twoTeamBallSelected.get()) {
                attackBoard.getRight().timer.runTimer(24);
            } else {
                attackBoard.getLeft().startStop.set(false);
                attackBoard.getRight().startStop.set(false);
            }
        }
        // Slots 10 and 11 show the first and second keeping ball segment for a selected team, or
        // an empty string otherwise.
        StrDataItem strData1 = new StrDataItem(values.oneTeamBallSelected.get() ? values.keepingBallSegment.get()[0] : "", 10);
        StrDataItem strData2 = new StrDataItem(values.twoTeamBallSelected.get() ? values.keepingBallSegment.get()[1] : "", 11);

        StrData strData = new StrData(strData1, strData2);
        query.send(d -> client.strings.setStrings(d, strData, stringType.get()));
    }

    /**
     * Устанавливает имена для команды
     *
     * @param nameTeamOne Имя команды 1
     * @param nameTeamTwo Имя команды 2
     */
    public void setTeamNames(String nameTeamOne, String nameTeamTwo) {
        if (device.isEmpty()) {
            return;
        }
        StrData strData = new StrData(new StrDataItem(nameTeamOne, 0),
                new StrDataItem(nameTeamTwo, 1));

        // The local names are updated only after the device check, and both names go out in one
        // batch to string slots 0 and 1.
        sb.getTeamLeft().name.set(nameTeamOne);
        sb.getTeamRight().name.set(nameTeamTwo);
        query.send(d -> client.strings.setStrings(d, strData, stringType.get()));
    }


    /**
     * Устанавливает тайм-ауты для команды
     *
     * @param timeoutOneFlag   первый тайм-аут
     * @param timeoutTwoFlag   второй тайм-аут
     * @param timeoutThreeFlag третий тайм-аут
     * @param teamType         тип команды
     */
    public boolean setTimeoutsTeam(boolean timeoutOneFlag, boolean timeoutTwoFlag, boolean timeoutThreeFlag, TeamType teamType) {
        if (device.isEmpty()) {
            return false;
        }

        Team team = sb.getTeam(teamType);

        StringBuilder msg = new StringBuilder();
        // Stores the highest flag that is set, so three, two, one or zero timeouts.
        team.timeoutBalls.set(timeoutThreeFlag ? 3 : timeoutTwoFlag ? 2 : timeoutOneFlag ? 1 : 0);
        if (team.segment == null) {
            // Without a segment, only the cases first alone, first and second, and all three give
            // a character. Any mix without the first flag sends an empty string.
            if (timeoutOneFlag && !timeoutTwoFlag && !timeoutThreeFlag) {
                msg = msg.append("ё");
            } else if (timeoutOneFlag && timeoutTwoFlag && !timeoutThreeFlag) {
                msg = msg.append("2");
            } else if (timeoutOneFlag && timeoutTwoFlag) {
                msg = msg.append("3");
            }
        } else {
            // With a segment, each set flag adds one segment in order, so the first and third
            // flags give two segments.
            msg.append(String.format("%s%s%s", timeoutOneFlag ? team.segment : "",
                    timeoutTwoFlag ? team.segment : "",
                    timeoutThreeFlag ? team.segment : ""));
        }

        values.timeoutSelect.set(teamType);
        // false is returned when no device is selected, or when the send lambda has thrown before
        // the flag is read at the return.
        AtomicBoolean result = new AtomicBoolean(true);
        StrDataItem strData = new StrDataItem(msg.toString(), teamType.timeoutBall);
        query.send(d -> {
            try {
                client.strings.set(d, strData, stringType.get());
            } catch (Exception e) {
                RLogger.printStackTrace(e);
                result.set(false);
            }
        });
        return result.get();
    }


    public void setMode(int i) {
        if (isRun()) {
            values.mode.set(i);
            query.send(d -> client.others.setMode(d, i));
        }
    }


    public void launchSiren() {
        if (isRun()) {
            // Always calls the siren command with argument 7.
            query.send(d -> client.timers.launchSirena(d, 7));
        }
    }


    public void setPeriodE(boolean b) {
        if (isRun()) {
            values.periodE.set(b);
            // Re-sends the period so that the board switches between "E" and the number.
            sendPoint();
        }
    }


    public void setTennisTeam(boolean isPlus, TeamType aType) {
        if (!isRun()) {
            return;
        }
        TeamType bType = TeamType.getOtherType(aType);
        Team aTeam = sb.getTeam(aType);
        Team bTeam = sb.getTeam(bType);
        // Tennis points are kept as 0, 15, 30, 40 and 50, where 50 stands for advantage and is
        // shown as "A".
        int aPoint = aTeam.pointInt.get();
        int bPoint = bTeam.pointInt.get();
        // Adding goes 0 to 15 to 30 by 15, then 30 to 40 to 50 by 10, and stays at 50. Subtracting
        // reverses this and stops at 0, for example 50 to 40 and 30 to 15.
        if (isPlus) {
            if (aPoint != 50)
                aPoint += aPoint < 30 ? 15 : 10;
        } else
            aPoint -= (aPoint != 0) ? (aPoint <= 30 ? 15 : 10) : 0;

        String aTennisPoint = "";
        String bTennisPoint = "";

        // At 40 all both strings stay empty. If both reach 50, a keeps "A" and b drops back to 40.
        // A single 50 shows "A" for that side and an empty string for the other, and otherwise
        // both numbers are shown.
        if (!(aPoint == 40 && bPoint == 40)) {
            if (aPoint == 50 && bPoint == 50) {
                aTennisPoint = "A";
                bPoint = 40;
            } else if (aPoint == 50 && bPoint <= 40) {
                aTennisPoint = "A";
            } else if (aPoint <= 40 && bPoint == 50) {
                bTennisPoint = "A";
            } else {
                aTennisPoint = aPoint + "";
                bTennisPoint = bPoint + "";
            }
        }
        aTeam.point.set(aPoint == 50 ? "A" : aPoint + "");
        bTeam.point.set(bPoint == 50 ? "A" : bPoint + "");
        aTeam.pointInt.set(aPoint);
        bTeam.pointInt.set(bPoint);


        StrData strData = new StrData(new StrDataItem(toColorAndFontPointRstr(aTennisPoint, aTeam), aType.pointRstr),
                new StrDataItem(toColorAndFontPointRstr(bTennisPoint, bTeam), bType.pointRstr));
        // Numeric slots get the raw values, so an advantage is sent as 50.
        NumData numData = new NumData(new int[]{aType.pointRnum, bType.pointRnum}, new int[]{aPoint, bPoint});

        query.send(d -> {
            client.strings.setStrings(d, strData, stringType.get());
            client.others.setNum(d, numData, NumTypes.RNUM);
        });

    }


    public void resetToZeroPointTeam(TeamType teamType) {
        if (device.isEmpty() || isUpdate.get()) {
            return;
        }
        Team team = sb.getTeam(teamType);
        // Resets both the string and the integer form of the points and sends the coloured "0" and
        // numeric 0 together.
        String fontRstr = toColorAndFontPointRstr("0", team);
        team.point.set("0");
        team.pointInt.set(0);
        StrDataItem strData = new StrDataItem(fontRstr, teamType.pointRstr);
        query.send(d -> {
            client.strings.set(d, strData, stringType.get());
            client.others.setNum(d, teamType.pointRnum, 0, NumTypes.RNUM);
        });
    }

    public void setModsTimeDateTemp(boolean enableTime, boolean enableDate, boolean enableTemp) {
        if (device.isEmpty() || isUpdate.get()) {
            return;
        }
        values.eeTime.set(enableTime);
        values.eeDate.set(enableDate);
        values.eeTemp.set(enableTemp);
        // The first entry is always 1000. Each later entry is 3000 when its time, date or
        // temperature display is enabled and 0 when it is not.
        int[] data = new int[]{1000, enableTime ? 3000 : 0, enableDate ? 3000 : 0, enableTemp ? 3000 : 0};
        query.send(d -> client.others.setEEConsts(d, new EEConstsData(data)));
    }

    public void setDeletions(DeletionsTime deletionsTimes, TeamType team, int number) {
        Team currentTeam = sb.getTeam(team);
        // The chosen deletion timer gets a fresh timer and is switched on; no device or update
        // check is made here.
        DeletionsTimer timer = currentTeam.getDeletionsTimer(number);
        // Passing the main timer state makes a new deletion timer run only while the main timer is
        // running.
        Timer timerInit = createDeletionsTimer(deletionsTimes.getTime(), values.mainTimerStartStop.get());
        timer.setTimer(timerInit);
        timer.setProcess(true);
    }

    public Timer createDeletionsTimer(int current, boolean isMainTimer) {
        Timer timer = new Timer();
        // Current and from both start at the given seconds and count towards 0.
        TimerData.setS(timer, current, TimeType.CURRENT);
        TimerData.setS(timer, current, TimeType.FROM);
        timer.setTo(0);
        timer.setFields(true, true, true, true, true);
        TimerShortState ts;
        // A zero time is created already finished and paused, whatever the main timer state.
        if (current == 0) {
            ts = TimerShortState.FINISH;
            timer.setState(TimerState.PAUSE);
        } else if (!isMainTimer) {
            ts = TimerShortState.PAUSE;
            timer.setState(TimerState.PAUSE);
        } else {
            ts = TimerShortState.RUN;
            timer.setState(TimerState.RUN);
        }
        timer.setFlags(false, false, false, false, false, ts.getState());
        return timer;
    }

    public void setPartiesPanel(byte id, ValueProperty<Integer> v, boolean isPlus) {
        if (!isRun()) {
            return;
        }
        int i = v.get();
        // Steps by one with no upper bound. A result below zero is dropped without changing the
        // property.
        i = i + (isPlus ? 1 : -1);
        if (i < 0) {
            return;
        }
        v.set(i);
        int finalI = i;
        query.send(d -> client.others.setNum(d, id, finalI, NumTypes.RNUM));
    }


    public void setWeight(String weight) {
        // Null or empty input is ignored before any device check. Non numeric text makes parseInt
        // throw NumberFormatException.
        if (weight == null || weight.isEmpty()) {
            return;
        }
        if (isRun()) {
            int intweight = Integer.parseInt(weight);
            values.weight.set(intweight);
            query.send(d -> client.others.setNum(d, 24, intweight, NumTypes.RNUM));
        }
    }

    public void setPlusIndicator(boolean newVal) {
        if (device.isEmpty() || isUpdate.get()) {
            return;
        }
        values.indicatorPlus.set(newVal);
    }

    public void setNvstr(Nvstr text, Boolean e) {
        if (!isRun()) {
            return;
        }

        // A null flag counts as true, so the text is converted with the default nvstr. false sends
        // the raw text, with the profile taken from the default in both cases.
        if (e == null) {
            e = true;
        }
        Nvstr def = stringSender.getDefaultNvstr();
        StrDataItem sd = new StrDataItem(e ? text.convertText(def) : text.getText(), text.getProfile(def), 0);
        // The local message keeps the unconverted text, even when the converted form is sent.
        values.nvstrMsg.set(text.getText());
        query.send(d -> client.strings.set(d, sd, StringTypes.NVSTR));
    }

    /**
     * Stores text locally but sends forBoard unchanged to the given nvstr id.
     */
    public void setNvstr(String text, String forBoard, int id) {
        if (!isRun()) {
            return;
        }
        values.nvstrMsg.set(text);
        StrDataItem sd = new StrDataItem(forBoard, id, 0);
        query.send(d -> client.strings.set(d, sd, StringTypes.NVSTR));
    }

    private boolean isRun() {
        // True only with a selected device and no update in progress, the guard shared by most
        // setters.
        return !device.isEmpty() && !isUpdate.get();
    }

    /**
     * Writes straight to the given device through the client rather than through SendQuery, and
     * failures are logged, not thrown.
     */
    public void saveAttackBoardValues(Device device, ABBoardData d) {
        try {
            client.strings.set(device, new StrDataItem(d.convertToText(), 0), StringTypes.NVSTR);
        } catch (Exception ex) {
            RLogger.printStackTrace(ex);
        }
    }

    /**
     * The answer arrives through ans; a failure to send the request is only logged.
     */
    public void readAttackBoardValues(Device device, Answer<AnsStr> ans) {
        try {
            client.strings.getStrings(device, StringTypes.NVSTR, ans, 0);
        } catch (Exception ex) {
            RLogger.printStackTrace(ex);
        }
    }

    public void close() {
        query.close();
    }

    /**
     * Lets subclasses and callers queue their own device command on the shared SendQuery.
     */
    public void sendQuery(SetterEx<Device> query) {
        this.query.send(query);
    }

    public static int calcPoints(int num, int deductible, int max, boolean plus) {
        //cacl = num + deductible
        //where
        //deductible = positive or negative num
        //saturate cacl between min 0 and max - 1

        int cacl = num + deductible;
        // Example: num 9, deductible 3, max 10, plus gives 12, which saturates to 9. num 2,
        // deductible -3, minus gives -1, which becomes 0. The plus branch has no lower bound and
        // the minus branch has no upper bound.
        return plus ? (cacl < max ? cacl : max - 1) : Math.max(cacl, 0);
    }
}
