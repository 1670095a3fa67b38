/*
 * Holds the scoreboard state received from the board as public observable properties, plus a few
 * limits and status constants. UpdateData writes most of these properties, and
 * setKeepingBallSegment picks one of three fixed segment pairs.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.netservice.udp.UDPColor;
import com.jalralor.netservice.udp.UDPFont;
import com.jalralor.stadiumboard.core.utils.TeamType;

import java.util.ArrayList;
import java.util.List;

/** Класс для данных, которые мы получаем от ЭБ */
public final class ValuesSB {
  //Константы
  public int MAX_PERIOD = 10;
  public int MAX_PARTIES = 8;
  public int MAX_FALLS = 6;
  public int MAX_POINT = 1000;

  /**
   * Pairs of symbols for the ball-keeping segment; setKeepingBallSegment accepts only indexes 0 to
   * 2.
   */
  private static final String[][] SEGMENTS = {
      {"\u2022", "\u2022"},
      {"<", ">"},
      {"E", "E"},
      
  };
  public final int STATUS_WAITING = 1;
  public final int STATUS_STARTING = 2;
  public final int STATUS_TIMERSPORTSMEN = 3;

  // Keeping
  public final ValueProperty<String[]> keepingBallSegment = new ValueProperty<>();
  public final ValueProperty<Integer> mode = new ValueProperty<>(0);
  public final ValueProperty<Integer> pointInt = new ValueProperty<>(0);

  //Выборы шрифтов у очков
  public final ValueProperty<Integer> pointTeamsFont = new ValueProperty<>(0);
  public final ValueProperty<Integer> weight = new ValueProperty<>(0);
  public final ValueProperty<Integer> athleticsSportsman = new ValueProperty<>(0);
  public final ValueProperty<Integer> athleticsAttempt = new ValueProperty<>(0);
  //Ski shooyng состояния
  public final ValueProperty<Integer> skisStatus = new ValueProperty<>(0);
  //Стринги
  public final ValueProperty<String> pointName = new ValueProperty<>("\u0422\u0430\u0439\u043c/\u041f\u0435\u0440\u0438\u043e\u0434/\u0427\u0435\u0442\u0432\u0435\u0440\u0442\u044c");
  /**
   * Point as received text, set to "0" by UpdateData when the pack's point is empty; periodE
   * separately records the "E" case.
   */
  public final ValueProperty<String> point = new ValueProperty<>("0");
  /**
   * Built with a function that passes text through UDPColor.clearTheColor first and then
   * UDPFont.clearTheFont.
   */
  public final ValueProperty<String> nvstrMsg = new ValueProperty<>(
      text -> {
        return UDPFont.clearTheFont(UDPColor.clearTheColor(text));
      }
  );
  /**
   * UpdateData formats this as minutes, a colon and two-digit seconds; the timeout text is reset
   * to "0:00" whenever the timeout is not running.
   */
  public final ValueProperty<String> mainTimerText = new ValueProperty<>("0:00");
  public final ValueProperty<String> timeoutTimerText = new ValueProperty<>("0:00");
  /**
   * Start and end minutes and seconds are plain unpadded numbers; the end pair is left empty in
   * countdown mode.
   */
  public final ValueProperty<String> settingsTeamMinutesStart = new ValueProperty<>();
  public final ValueProperty<String> settingsTeamSecondsStart = new ValueProperty<>();
  public final ValueProperty<String> settingsTeamMinutesEnd = new ValueProperty<>();
  public final ValueProperty<String> settingsTeamSecondsEnd = new ValueProperty<>();

  //Результат легкой атлетики
  public final ValueProperty<String> athleticsResult = new ValueProperty<>();
  //Ski shooting stopwatch time
  public final ValueProperty<String> skisStopwatchValue = new ValueProperty<>("15");
  public final ValueProperty<String> skisStartTime = new ValueProperty<>("");

  // Logic
  public final ValueProperty<Boolean> periodE = new ValueProperty<>(false);
  public final ValueProperty<Boolean> oneTeamBallSelected = new ValueProperty<>(false);
  public final ValueProperty<Boolean> twoTeamBallSelected = new ValueProperty<>(false);

  /**
   * UpdateData only sets these to true, depending on whether the main timer is a countdown or a
   * stopwatch.
   */
  public final ValueProperty<Boolean> timerController = new ValueProperty<>(false);
  public final ValueProperty<Boolean> secundomerController = new ValueProperty<>(false);

  //Main
  public final ValueProperty<Boolean> sirenMainTimer = new ValueProperty<>(false);
  public final ValueProperty<Boolean> mainTimerStartStop = new ValueProperty<>(false);
  //Timeout+
  public final ValueProperty<Boolean> timeoutTimerStartStop = new ValueProperty<>(false);
  public final ValueProperty<Boolean> timeoutDisableController = new ValueProperty<>(false);
  public final ValueProperty<Boolean> sirenTimeout = new ValueProperty<>(false);

  public final ValueProperty<Boolean> indicatorPlus = new ValueProperty<>(false);

  /**
   * Set from board constants 1, 2 and 3, each true when its constant is greater than zero.
   */
  public final ValueProperty<Boolean> eeTime = new ValueProperty<>(false);
  public final ValueProperty<Boolean> eeDate = new ValueProperty<>(false);
  public final ValueProperty<Boolean> eeTemp = new ValueProperty<>(false);

  public final ValueProperty<Boolean> timeoutStopMainTimer = new ValueProperty<>(false);

  public final ValueProperty<Boolean> keepingBallRunAttackBoard = new ValueProperty<>(true);

  //Таймаут
  public ValueProperty<TeamType> timeoutSelect = new ValueProperty<>(TeamType.LEFT);

  /**
   * Starts as an empty mutable list.
   */
  public ValueProperty<List<String>> members = new ValueProperty<>(new ArrayList<>());

  /**
   * i must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
   */
  protected void setKeepingBallSegment(int i) {
    keepingBallSegment.set(SEGMENTS[i]);
  }
}
