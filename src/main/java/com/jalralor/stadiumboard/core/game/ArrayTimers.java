/*
 * Collects timers and their byte indexes in two parallel lists, kept in step so that position i in
 * getTimers matches position i in getIndexes. A null timer is never added, so the lists cannot
 * drift apart.
 */
package com.jalralor.stadiumboard.core.game;

import com.jalralor.netservice.udp.packetcomponents.Timer;

import java.util.ArrayList;

final class ArrayTimers {
	private ArrayList<Timer> timers;
	private ArrayList<Byte> indexes;
	
	protected ArrayTimers() {
		timers = new ArrayList<Timer>();
		indexes = new ArrayList<Byte>();
	}
	
	protected void add(Timer timer, byte index) {
		if(timer == null)
			return;
		
		timers.add(timer);
		indexes.add(index);
	}
	
	/**
	 * getSetTimer is called exactly once, because DeletionsTimer's version clears pending state
	 * when it returns a timer.
	 */
	protected void add(TimerData st) {
		Timer timer = st.getSetTimer();
		if(timer != null) {
			timers.add(timer);
			indexes.add(st.getIndex());
		}	
	}
	
	protected int[] getIndexes() {
		int[] r = new int[indexes.size()];
		for(int i = 0; i < r.length; i++)
			r[i] = indexes.get(i);
		return r;
	}
	
	protected Timer[] getTimers() { return timers.toArray(new Timer[0]); }
	
	protected boolean isNotEmpty() { return ! timers.isEmpty(); }
}
