/*
 * Contract for timers that parse device readings and supply a timer to send back.
 */
package com.jalralor.stadiumboard.core.game;

import com.jalralor.netservice.udp.packetcomponents.Timer;

abstract class TimerData {

	protected abstract void parseTimer(Timer t);

	protected abstract byte getIndex();

	protected abstract Timer getSetTimer();

}
