/*
 * Holds one clock timer's packet fields (three times, a flags word, a state byte and a fields
 * mask) and turns them to and from a 16-byte block. Times set through TimerData helpers are stored
 * in hundredths of a second. The boolean setFlags packs five flag bits and a master number into
 * flags and caches them, and the byte-array constructor reads them back out of the flags word.
 */
package com.jalralor.netservice.udp.packetcomponents;

import com.jalralor.core.util.RT;

/**
 * Класс-структура часового таймера
 */
public class Timer {
   private int current;
   private int from;
   private int to;
   private short flags;
   private byte state;
   private byte fields;

   private short master;
   private boolean flagsRestart;
   private boolean flagsSiren;
   private boolean flagsHide;
   private boolean flagsHideInActive;
   private boolean flagsSlave;

   /**
    * constructor
    * @param current
    * @param from
    * @param to
    */
   public Timer(int current, int from, int to) {
      this.current = current;
      this.from = from;
      this.to = to;
   }

   public Timer() {
   }

   /**
    * constructor
    * @param current
    * @param from
    * @param to
    */
   public Timer(String[] current, String[] from, String[] to) {
      // Each array holds hours, minutes and seconds at indexes 0 to 2; a non-numeric entry throws
      // NumberFormatException and a shorter array throws ArrayIndexOutOfBoundsException.
      int[] c = new int[3];
      int[] f = new int[3];
      int[] t = new int[3];

      for (int i = 0; i < 3; i++) {
         c[i] = Integer.parseInt(current[i]);
         f[i] = Integer.parseInt(from[i]);
         t[i] = Integer.parseInt(to[i]);
      }
      setAll(c, f, t);
   }

   public Timer(int[] all) {
      // Entries 0, 1 and 2 are whole seconds for current, from and to; TimerData scales them to
      // hundredths, so 90 becomes 9000.
      TimerData.setS(this, all[0], TimeType.CURRENT);
      TimerData.setS(this, all[1], TimeType.FROM);
      TimerData.setS(this, all[2], TimeType.TO);

   }

   public void setAll(int[] current, int[] from, int[] to) {
      TimerData.setHhMmSs(this, current[0], current[1], current[2], TimeType.CURRENT);
      TimerData.setHhMmSs(this, from[0], from[1], from[2], TimeType.FROM);
      TimerData.setHhMmSs(this, to[0], to[1], to[2], TimeType.TO);
   }

   public void setAll(int current, int from, int to) {
      this.current = current;
      this.from = from;
      this.to = to;
   }

   public void setFlags(
         boolean restart, boolean siren, boolean hide,
         boolean hideInActive, boolean slave, short master) {
      // Bits 0 to 4 hold restart, siren, hide, hideInActive and slave; the master number goes into
      // bits 5 to 7.
      flags = 0;
      if (restart) {
         flags += 1;
      }
      if (siren) {
         flags += 2;
      }
      if (hide) {
         flags += 4;
      }
      if (hideInActive) {
         flags += 8;
      }
      if (slave) {
         flags += 16;
      }
      // Reassigns the parameter, not the field: master is clamped to 0..7 and shifted left by
      // five, so 3 gives 96 and 9 gives 0xe0, which is later shifted back and kept as 7.
      master = (short) (master > 7 ? 0xe0 : master < 0 ? 0 : master << 5);
      flags |= master;

      flagsRestart = restart;
      flagsSiren = siren;
      flagsHide = hide;
      flagsHideInActive = hideInActive;
      flagsSlave = slave;
      this.master = (short) (master >> 5);
   }

   public Timer(byte[] bytes) throws Exception {
      // Reads a fixed 16-byte layout: three times at offsets 0, 4 and 8, flags at 12 and 13, then
      // state and fields; a shorter array throws.
      int current = RT.bytesToInt(bytes[0], bytes[1], bytes[2], bytes[3]);
      int from = RT.bytesToInt(bytes[4], bytes[5], bytes[6], bytes[7]);
      int to = RT.bytesToInt(bytes[8], bytes[9], bytes[10], bytes[11]);
      short flags = (short) RT.bytesToInt(bytes[12], bytes[13]);
      byte state = bytes[14];
      byte fields = bytes[15];

      setCurrent(current);
      setFrom(from);
      setTo(to);
      setFields(fields);
      setFlags(flags);
      setState(state);

      // The flag getters and getMaster are filled from the flags word here, since setFlags(short)
      // alone leaves them untouched.
      flagsRestart = RT.RgetBit(0, flags);
      flagsSiren = RT.RgetBit(1, flags);
      flagsHide = RT.RgetBit(2, flags);
      flagsHideInActive = RT.RgetBit(3, flags);
      flagsSlave = RT.RgetBit(4, flags);

      master = (short) (flags / 32);
   }

   /**
    * Поля для передачи времени секундомера
    * @param current
    * @param from
    * @param to
    * @param flags
    */
   public void setFields(boolean isSendState, boolean current, boolean from, boolean to, boolean flags) {
      // Bit 0 is isSendState and bits 1 to 4 are current, from, to and flags, so all five give
      // 0x1f, the value setFields(true) writes.
      fields = 0;
      if (isSendState) {
         fields = 1;
      }
      if (current) {
         fields += 2;
      }
      if (from) {
         fields += 4;
      }
      if (to) {
         fields += 8;
      }
      if (flags) {
         fields += 16;
      }
   }

   public byte[] toBytes() {
      // Writes the fields in the same order the byte-array constructor reads them.
      return RT.concatByteArray(
              RT.intToDWORD(current),
              RT.intToDWORD(from),
              RT.intToDWORD(to),
              RT.intToWORD(flags),
              new byte[] {state, fields});
   }

   public int getCurrent() {
      return current;
   }

   public void setCurrent(int current) {
      this.current = current;
   }

   public int getFrom() {
      return from;
   }

   public void setFrom(int from) {
      this.from = from;
   }

   public int getTo() {
      return to;
   }

   public void setTo(int to) {
      this.to = to;
   }

   public short getFlags() {
      return flags;
   }

   /**
    * Sets only the raw word; the flag getters and getMaster keep their previous values.
    */
   public void setFlags(short flags) {
      this.flags = flags;
   }

   public byte getState() {
      return state;
   }

   public TimerState getTimerState() {
      return TimerState.get(state);
   }

   public void setState(TimerState state) {
      this.state = state.getState();
   }

   public void setState(byte state) {
      this.state = state;
   }

   public byte getFields() {
      return fields;
   }

   public void setFields(byte fields) {
      this.fields = fields;
   }

   /**
    * установка всех полей в значение value
    * @param value
    */
   public void setFields(boolean value) {
      fields = (byte) (value ? 0x1f : 0);
   }

   @Override
   public String toString() {
      return "current = " + current + "\n" +
            "from = " + from + "\n" +
            "to = " + to + "\n" +
            "flags = " + flags + "\n" +
            "state = " + state + "\n" +
            "fields = " + fields + "\n";
   }

   public short getMaster() {
      return master;
   }

   public boolean isRestart() {
      return flagsRestart;
   }

   public boolean isSiren() {
      return flagsSiren;
   }

   public boolean isHide() {
      return flagsHide;
   }

   public boolean isHideInActive() {
      return flagsHideInActive;
   }

   public boolean isSlave() {
      return flagsSlave;
   }

   public boolean isTimer() {
      // A countdown starts above zero and ends at zero, for example from 6000 to 0; anything else,
      // such as 0 to 6000, counts as a stopwatch.
      return from > to && to == 0;
   }

   public boolean isSecundomer() {
      return !isTimer();
   }

   public boolean isFinish() {
      // Needs an exact match, so a current value that steps past to is not reported as finished.
      return current == to;
   }
}
