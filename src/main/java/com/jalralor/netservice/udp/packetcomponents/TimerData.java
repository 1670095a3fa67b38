package com.jalralor.netservice.udp.packetcomponents;

import com.jalralor.logger.RLogger;

/**
 * Класс содержит статические методы для работы с полями типа Timer
 */
public final class TimerData {
   // it's static method class
   private TimerData() {
   }

   /**
    * Установка времени в поле секунды (которые в свою очередь имеет единицу измерения 'сотая секунды')
    *
    * @param timer
    * @param seconds
    * @param type
    */
   public static void setS(Timer timer, int seconds, TimeType type) {
      // Board units are hundredths of a second: 1 s = 100, 1 min = 6000, 1 h = 360000.
      type.setTime(timer, toBoardSeconds(seconds));
   }

   /**
    * Установка времени в поле минуты, секунды
    *
    * @param timer
    * @param minutes
    * @param seconds
    * @param type
    */
   public static void setMmSs(Timer timer, int minutes, int seconds, TimeType type) {
      int time = toBoardMinutes(minutes) + toBoardSeconds(seconds);
      type.setTime(timer, time);
   }

   /**
    * Установка времени в поле минуты
    *
    * @param timer
    * @param minutes
    * @param type
    */
   public static void setM(Timer timer, int minutes, TimeType type) {
      type.setTime(timer, toBoardMinutes(minutes));
   }

   /**
    * Установка времени в поле 'часы:минуты:секунды'
    *
    * @param timer
    * @param hours
    * @param minutes
    * @param seconds
    * @param type
    */
   public static void setHhMmSs(Timer timer, int hours, int minutes, int seconds, TimeType type) {
      // Example: 1, 2, 3 gives 360000 + 12000 + 300 = 372300. Parts are not range-checked, so 90
      // minutes is accepted, and products past the int range wrap.
      int time = toBoardHours(hours) + toBoardMinutes(minutes) + toBoardSeconds(seconds);
      type.setTime(timer, time);
   }

   /**
    * Получение минут из значения (которые в поле записаны в сотых долях секунды)
    *
    * @param timer
    * @param type
    * @return
    */
   public static int getM(Timer timer, TimeType type) {
      return type.toM(timer);
   }

   public static int getS(Timer timer, TimeType type) {
      return type.toS(timer);
   }

   /**
    * Установка часов
    * @param hours
    * @param type
    */
   public void setH(Timer timer, int hours, TimeType type) {
      type.setTime(timer, toBoardHours(hours));
   }

   /**
    * Увеличение значения указанного поля таймера на millis
    * @param timer
    * @param millis
    * @param type
    */
   public static void addMillis(Timer timer, int millis, TimeType type) {
      // The amount is added as is, in the field's own hundredths, with no scaling.
      type.setTime(timer, type.getTime(timer) + millis);
   }

   public static void addMillis(Timer timer, String millis, TimeType type) {
      // A non-numeric string is logged and the timer is left unchanged.
      try {
         addMillis(timer, Integer.parseInt(millis), type);
      } catch (NumberFormatException e) {
         RLogger.printStackTrace(e);
      }
   }

   private static int toBoardHours(int hours) {
      return hours * 36000 * 10;
   }

   private static int toBoardMinutes(int minutes) {
      return minutes * 600 * 10;
   }

   private static int toBoardSeconds(int seconds) {
      return seconds * 10 * 10;
   }

   public static void showTime(int hours, int minutes, int seconds) {
      int millis = toBoardHours(hours) + toBoardMinutes(minutes) + toBoardSeconds(seconds);
      RLogger.msg("Millis board time:" + millis);
   }
}
