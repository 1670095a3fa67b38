/*
 * Copies scoreboard data received from the board into the shared ValuesSB and the two Team
 * property holders taken from SBFactory. String data arrives in one of two forms: a single array
 * handled by putRstrsPackOne, or three consecutive arrays handled by putRstrPackOne,
 * putRstrPackTwo and putRstrPackThree, which apply the same fields in the same order. Numbers,
 * timers, constants and mode each have their own put method. Apart from setting properties, the
 * methods call back through BoardActions in two cases: an empty point string sends a string query
 * to the device, and empty point colors call updateColorPointsTeam.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.UDPColor;
import com.jalralor.netservice.udp.UDPFont;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.packetcomponents.EEConstsData;
import com.jalralor.netservice.udp.packetcomponents.NumData;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.packetcomponents.StrDataItem;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.stadiumboard.core.SBFactory;

import java.util.ArrayList;

final class UpdateData {
  /**
   * Obtained from Services with SBFactory::new passed as its supplier; the properties below are
   * read from it once, when UpdateData is constructed.
   */
  private final SBFactory sb = Services.getAndroid(SBFactory.class, SBFactory::new);
  private final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();
  private final ValuesSB values = sb.getValues();
  private final Team teamLeft = sb.getTeamLeft();
  private final Team teamRight = sb.getTeamRight();

  /**
   * Client used only to write the default point string back to the device when the received point
   * is empty.
   */
  private final U653Client service = Services.getAndroid(UDPCService.class, UDPCService::new)
      .getClient(U653Client.class);

  /**
   * Applies one combined string pack; data needs at least 18 entries (indexes 0 to 17), or an
   * ArrayIndexOutOfBoundsException escapes after the earlier fields are already set. Entries 2, 3,
   * 4, 9 to 13 and 16 must not be null because they are dereferenced.
   */
  public void putRstrsPackOne(String[] data) throws ArrayIndexOutOfBoundsException {
    StrDataItem strDataPoint = null;

    String nameComandOne = data[0];
    String nameComandTwo = data[1];
    String point = data[2];
    // Names change only when both are present, so a single null leaves both team names as they
    // were.
    if (nameComandOne != null && nameComandTwo != null) {
      teamLeft.name.set(nameComandOne);
      teamRight.name.set(nameComandTwo);
    }
    //Очки
    String pointValue = data[2];
    // An empty point is shown as "0", and a StrDataItem built from "0" and 2 is queued to be sent
    // back to the device as type RSTRS.
    if (point.isEmpty()) {
      pointValue = "0";
      strDataPoint = new StrDataItem(pointValue, 2);
    }
    values.point.set(pointValue);
    //Период
    values.periodE.set(point.equals("E"));
    //Тайм-аут
    teamLeft.timeoutBalls.set(data[3].length());
    teamRight.timeoutBalls.set(data[4].length());
    //Замены
    teamLeft.nameDeletionOne.set(data[5]);
    teamLeft.nameDeletionTwo.set(data[6]);
    teamRight.nameDeletionOne.set(data[7]);
    if (strDataPoint != null) {
      StrDataItem finalStrDataPoint = strDataPoint;
      // sendQuery receives a per-device callback; the item is copied to an effectively final local
      // so the lambda can capture it.
      actions.get().sendQuery(device -> service.strings.set(device, finalStrDataPoint, StringTypes.RSTRS));
    }
    teamRight.nameDeletionTwo.set(data[8]);
    //Бросок игре
    values.oneTeamBallSelected.set(data[9].length() != 0);
    values.twoTeamBallSelected.set(data[10].length() != 0);
    //Индикатор
    values.indicatorPlus.set(data[11].length() != 0);
    //Цвета очков
    if (data[12].isEmpty() && data[13].isEmpty()) {
      teamLeft.point.set("0");
      teamRight.point.set("0");
      actions.get().updateColorPointsTeam();
    } else {
      //Левая команда
      teamLeft.point.set(data[12]);
      // Parsed color indexes are stored shifted up by one, so a parsed 0 is stored as 1.
      teamLeft.pointBgColor.set(UDPColor.parseBgColor(data[12]) + 1);
      teamLeft.pointTextColor.set(UDPColor.parseTextColor(data[12]) + 1);

      //Правая команда
      teamRight.point.set(data[13]);
      teamRight.pointBgColor.set(UDPColor.parseBgColor(data[13]) + 1);
      teamRight.pointTextColor.set(UDPColor.parseTextColor(data[13]) + 1);

      //Шрифт очков
      values.pointTeamsFont.set(UDPFont.fontToID(UDPFont.parseFont(data[12])));
    }

    //Количество замен
    int replaceOneLen = 0;
    int replaceTwoLen = 0;

    // A null count string counts as zero; otherwise its length is the count, so "***" becomes "3".
    if (data[14] != null) {
      replaceOneLen = data[14].length();
    }
    if (data[15] != null) {
      replaceTwoLen = data[15].length();
    }

    teamLeft.replacement.set(String.valueOf(replaceOneLen));
    teamRight.replacement.set(String.valueOf(replaceTwoLen));

    //Тэг таймера
    String mainTimerTag = data[16];
    ValueProperty<String> timerTag = sb.getTimerMain().timerTag;
    // An empty tag falls back to the "#{t0c_Mm:ss}" default; the property is first set to "" so it
    // passes through a different value before the default is applied.
    if (mainTimerTag.isEmpty()) {
      timerTag.set("");
      timerTag.set("#{t0c_Mm:ss}");
    } else {
      timerTag.set(mainTimerTag);
    }
    //Результат легкой атлетики/Result of athletics
    values.athleticsResult.set(data[17]);
  }

  /**
   * First of three packs that together carry the same 18 fields as putRstrsPackOne. This one takes
   * entries 0 to 7 and, for an empty point, sends the item as type RSTR instead of RSTRS.
   */
  public void putRstrPackOne(String[] data) throws ArrayIndexOutOfBoundsException {
    StrDataItem strDataPoint = null;

    String nameComandOne = data[0];
    String nameComandTwo = data[1];
    String point = data[2];
    if (nameComandOne != null && nameComandTwo != null) {
      teamLeft.name.set(nameComandOne);
      teamRight.name.set(nameComandTwo);
    }
    //Очки
    String pointValue = data[2];
    if (point.isEmpty()) {
      pointValue = "0";
      strDataPoint = new StrDataItem(pointValue, 2);
    }
    values.point.set(pointValue);
    //Период
    values.periodE.set(point.equals("E"));
    //Тайм-аут
    teamLeft.timeoutBalls.set(data[3].length());
    teamRight.timeoutBalls.set(data[4].length());
    //Замены
    teamLeft.nameDeletionOne.set(data[5]);
    teamLeft.nameDeletionTwo.set(data[6]);
    teamRight.nameDeletionOne.set(data[7]);
    if (strDataPoint != null) {
      StrDataItem finalStrDataPoint = strDataPoint;
      actions.get().sendQuery(device -> service.strings.set(device, finalStrDataPoint, StringTypes.RSTR));
    }
  }

  /**
   * Second pack: its entries 0 to 7 match entries 8 to 15 of the combined pack and are applied the
   * same way.
   */
  public void putRstrPackTwo(String[] data) {
    teamRight.nameDeletionTwo.set(data[0]);
    //Бросок игре
    values.oneTeamBallSelected.set(data[1].length() != 0);
    values.twoTeamBallSelected.set(data[2].length() != 0);
    //Индикатор
    values.indicatorPlus.set(data[3].length() != 0);
    //Цвета очков
    if (data[4].isEmpty() && data[5].isEmpty()) {
      teamLeft.point.set("0");
      teamRight.point.set("0");
      actions.get().updateColorPointsTeam();
    } else {
      //Левая команда
      teamLeft.point.set(data[4]);
      teamLeft.pointBgColor.set(UDPColor.parseBgColor(data[4]) + 1);
      teamLeft.pointTextColor.set(UDPColor.parseTextColor(data[4]) + 1);

      //Правая команда
      teamRight.point.set(data[5]);
      teamRight.pointBgColor.set(UDPColor.parseBgColor(data[5]) + 1);
      teamRight.pointTextColor.set(UDPColor.parseTextColor(data[5]) + 1);

      //Шрифт очков
      values.pointTeamsFont.set(UDPFont.fontToID(UDPFont.parseFont(data[4])));
    }

    //Количество замен
    int replaceOneLen = 0;
    int replaceTwoLen = 0;

    if (data[6] != null) {
      replaceOneLen = data[6].length();
    }
    if (data[7] != null) {
      replaceTwoLen = data[7].length();
    }

    teamLeft.replacement.set(String.valueOf(replaceOneLen));
    teamRight.replacement.set(String.valueOf(replaceTwoLen));
  }

  /**
   * Third pack: its entries 0 and 1 match entries 16 and 17 of the combined pack.
   */
  public void putRstrPackThree(String[] data) {
    //Тэг таймера
    String mainTimerTag = data[0];
    ValueProperty<String> timerTag = sb.getTimerMain().timerTag;
    if (mainTimerTag.isEmpty()) {
      timerTag.set("");
      timerTag.set("#{t0c_Mm:ss}");
    } else {
      timerTag.set(mainTimerTag);
    }
    //Результат легкой атлетики/Result of athletics
    values.athleticsResult.set(data[1]);
  }

  /**
   * Only the first string is used; nvstrMsg is built in ValuesSB with a color- and font-clearing
   * function.
   */
  public void putNvstrMsg(StrData data) {
    values.nvstrMsg.set(data.getString(0));
  }

  /**
   * Reads 24 numbers by fixed position: 0 to 2 are the left, shared and right points; 3 to 6 are
   * falls and parties as strings; 7 to 20 alternate left and right for parties one to seven; 21 to
   * 23 are weight and the athletics values.
   */
  public void putRnumPack(NumData data) {
    teamLeft.pointInt.set(data.getNum(0));
    values.pointInt.set(data.getNum(1));
    teamRight.pointInt.set(data.getNum(2));

    teamLeft.falls.set(data.getNumStr(3));
    teamRight.falls.set(data.getNumStr(4));

    teamLeft.parties.set(data.getNumStr(5));
    teamRight.parties.set(data.getNumStr(6));

    teamLeft.partiesOne.set(data.getNum(7));
    teamRight.partiesOne.set(data.getNum(8));
    teamLeft.partiesTwo.set(data.getNum(9));
    teamRight.partiesTwo.set(data.getNum(10));
    teamLeft.partiesThree.set(data.getNum(11));
    teamRight.partiesThree.set(data.getNum(12));
    teamLeft.partiesFour.set(data.getNum(13));
    teamRight.partiesFour.set(data.getNum(14));
    teamLeft.partiesFive.set(data.getNum(15));
    teamRight.partiesFive.set(data.getNum(16));
    teamLeft.partiesSix.set(data.getNum(17));
    teamRight.partiesSix.set(data.getNum(18));
    teamLeft.partiesSeven.set(data.getNum(19));
    teamRight.partiesSeven.set(data.getNum(20));
    values.weight.set(data.getNum(21));
    values.athleticsSportsman.set(data.getNum(22));
    values.athleticsAttempt.set(data.getNum(23));

  }

  /**
   * Index 0 is the main timer and index 1 the timeout timer; the list needs at least two elements,
   * though either may be null and is then skipped.
   */
  public void putTimersPack(ArrayList<Timer> timers) {
    setSettingsTeamTimer(timers.get(0));
    setTimeout(timers.get(1));
  }

  /**
   * Only constants 1 to 3 are read, each turned on when greater than zero; constant 0 is ignored.
   */
  public void putEEConsts(EEConstsData data) {
    values.eeTime.set(data.getConst(1) > 0);
    values.eeDate.set(data.getConst(2) > 0);
    values.eeTemp.set(data.getConst(3) > 0);
  }

  public void putMode(int m) {
    values.mode.set(m);
  }

  //Timeout
  private void setTimeout(Timer timer) {
    // A null timer changes nothing, not even the siren flag.
    if (timer == null) return;
    values.sirenTimeout.set(timer.isSiren());

    // A finished timer counts as stopped whatever its master state; otherwise only RUN counts as
    // running. Whenever the timeout is not running, its text is reset to "0:00".
    boolean startOrStop;
    if (timer.isFinish()) {
      startOrStop = false;
    } else {
      TimerShortState state = TimerShortState.getState(timer.getMaster());

      switch (state) {
        case RUN:
          startOrStop = true;
          break;
        default:
          startOrStop = false;
      }
    }

    if (!startOrStop) values.timeoutTimerText.set("0:00");

    values.timeoutTimerStartStop.set(startOrStop);
  }

  private void setSettingsTeamTimer(Timer timer) {
    // Timer values are in hundredths of a second and are divided by 100 to whole seconds before
    // being split into minutes and seconds.
    if (timer == null) return;
    //siren main
    values.sirenMainTimer.set(timer.isSiren());

    // Controller selection
    String minS;
    String secS;
    String minE = "";
    String secE = "";
    // Countdown mode: a from of 90000 gives 900 s, so start is "15" and "0", and the end fields
    // stay empty. The controller flags are only ever set to true here.
    if (timer.isTimer()) {
      values.timerController.set(true);
      //TIMER
      int time = timer.getFrom() / 100;
      int min = time / 60;
      int sec = time - (min * 60);
      minS = min + "";
      secS = sec + "";
    } else {
      values.secundomerController.set(true);
      //STOPWATCH
      int timeFrom = timer.getFrom() / 100;
      int minFrom = timeFrom / 60;
      int secFrom = timeFrom - (minFrom * 60);

      // Stopwatch mode: a to of 0 leaves the end at "0" and "0"; otherwise 12550 gives 125 s, so
      // the end is "2" and "5".
      int timeTo = timer.getTo();
      int minTo = 0;
      int secTo = 0;
      if (timeTo != 0) {
        timeTo = timeTo / 100;
        minTo = timeTo / 60;
        secTo = timeTo - (minTo * 60);
      }

      minS = minFrom + "";
      secS = secFrom + "";
      minE = minTo + "";
      secE = secTo + "";
    }
    values.settingsTeamMinutesStart.set(minS);
    values.settingsTeamSecondsStart.set(secS);

    values.settingsTeamMinutesEnd.set(minE);
    values.settingsTeamSecondsEnd.set(secE);

    // Timers
    int time = timer.getCurrent() / 100;
    int min = time / 60;
    int sec = time - (min * 60);
    values.mainTimerText.set(min + ":" + (sec < 10 ? "0" : "") + sec);
    values.mainTimerStartStop.set(TimerShortState.getState(timer.getMaster()) == TimerShortState.RUN);
  }
}
