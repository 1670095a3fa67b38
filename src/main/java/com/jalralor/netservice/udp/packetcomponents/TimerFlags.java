/*
 * Builds a set of timer flags from a list of words: each exact flag name turns its flag on, and
 * any other word is read as the master number. Order does not matter for the flags, but a later
 * number replaces an earlier one, so ("siren", "3", "slave") sets siren and slave with master 3.
 */
package com.jalralor.netservice.udp.packetcomponents;

import com.jalralor.core.util.ITUtils;
import com.jalralor.logger.RLogger;

/**
 * Последовательно переданные строковые аргументы устаналивают соответствующие флаги:
 * restart - установка флага restart
 * siren - установка флага siren
 * hide - установка флага hide
 * hideInActive - установка флага hideInActive
 * slave - установка флага slave
 * <p/>
 * Цифровые аргументы указывают мастер
 */
public class TimerFlags {
   protected boolean restart;
   protected boolean siren;
   protected boolean hide;
   protected boolean hideInActive;
   protected boolean slave;
   /**
    * Stays 0 when no numeric argument is given; no range check is made here.
    */
   protected short master = 0;

   public TimerFlags(String ... args) {
      for (int i = 0; i < args.length; i++) {
         String arg = args[i];

         if (ITUtils.equals(arg, "restart")) {
            restart = true;
         } else
         if (ITUtils.equals(arg, "siren")) {
            siren = true;
         } else
         if (ITUtils.equals(arg, "hide")) {
            hide = true;
         } else
         if (ITUtils.equals(arg, "hideInActive")) {
            hideInActive = true;
         } else
         if (ITUtils.equals(arg, "slave")) {
            slave = true;
         } else {
            // A word that is neither a flag name nor a short integer, such as "sirn" or "40000",
            // is logged and skipped, leaving master as it was.
            try {
               master = Short.parseShort(arg);
            } catch (NumberFormatException e) {
               RLogger.printStackTrace(e);
            }
         }
      }
   }

   public void setRestart(boolean restart) {
      this.restart = restart;
   }

   public void setSiren(boolean siren) {
      this.siren = siren;
   }

   public void setHide(boolean hide) {
      this.hide = hide;
   }

   public void setHideInActive(boolean hideInActive) {
      this.hideInActive = hideInActive;
   }

   public void setSlave(boolean slave) {
      this.slave = slave;
   }

   public void setMaster(short master) {
      this.master = master;
   }

   public void setMaster(int master) {
      this.master = (short) master;
   }
}
