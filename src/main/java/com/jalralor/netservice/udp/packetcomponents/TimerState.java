/*
 * Lists the three states a timer can be sent in, each with the byte it is stored as.
 */
package com.jalralor.netservice.udp.packetcomponents;

/**
 * pause - пауза, run - запуск, restart - перезагрузка таймера
 */
public enum TimerState {
   PAUSE ((byte)0),
   RUN ((byte)1),
   RESTART ((byte)2);

   private final byte state;

   /**
    * Any unknown byte, such as 5, maps to PAUSE rather than failing.
    */
   static TimerState get(byte state) {
      switch (state) {
         case 0:
            return PAUSE;
         case 1:
            return RUN;
         case 2:
            return RESTART;
         default:
            break;
      }
      return TimerState.PAUSE;
   }

   TimerState(byte state) {
      this.state = state;
   }

   public byte getState() {
      return state;
   }
}
