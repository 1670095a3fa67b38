/*
 * Formats a time given in hundredths of a second as minute and second text, for example 9005 as
 * 01:30:05.
 */
package com.jalralor.netservice.udp.packetcomponents;

public final class TimerParser {
   /**
    * 01:30 -> String ( 1 * 6000 + 0.5 * 6000 )
    *
    * @param i
    * @return
    */
   public static String toM(int i) {
      int time = i / 100;
      int min = time / 60;
      return String.valueOf(min);
   }

   public static String toS(int i) {
      int time = i / 100;
      // Seconds left over after whole minutes: 9000 is 90 seconds, giving 30.
      int sec = time - ((time / 60) * 60);
      return String.valueOf(sec);
   }

   public static String toMSs(int i) {
      int time = i / 100;
      int min = time / 60;
      int sec = time - (min * 60);
      return String.format("%d:%s", min, valWithChecked(sec));
   }

   public static String toMmSs(int i) {
      int time = i / 100;
      int min = time / 60;
      int sec = time - (min * 60);
      return String.format("%s:%s", valWithChecked(min), valWithChecked(sec));
   }

   public static String toMmSsMs(int i) {
      int time = i / 100;
      int min = time / 60;
      int sec = time - (min * 60);
      // The last two digits of the raw value are the hundredths, so 9005 gives 05, while a
      // one-digit value like 5 is padded to 05.
      String ms = String.valueOf(i);
      if (ms.length() >= 2) {
         ms = ms.substring(ms.length() - 2);
      } else {
         ms = valWithChecked(i);
      }
      return String.format("%s:%s:%s", valWithChecked(min), valWithChecked(sec), ms);
   }

   /**
    * Drops whole minutes, so 9005 gives 30:05.
    */
   public static String toSsMs(int i) {
      int time = i / 100;
      int min = time / 60;
      int sec = time - (min * 60);
      String ms = String.valueOf(i);
      if (ms.length() >= 2) {
         ms = ms.substring(ms.length() - 2);
      } else {
         ms = valWithChecked(i);
      }
      return String.format("%s:%s", valWithChecked(sec), ms);
   }

   private static String valWithChecked(int i) {
      // Pads only values below ten, so 100 stays 100.
      return (i < 10 ? "0" : "") + i;
   }
}
