/*
 * Steps through a list of member names on its own thread: each step sends two names to the devices
 * through query, starts the timeout timer from fromValue, waits fromValue seconds, sends a shorter
 * string set and pauses three seconds. client, query and members must be set before processing
 * starts, since run and body read them without checks. setProcess(true) restarts from the first
 * name and wakes the thread; close ends the loop.
 */
package com.jalralor.stadiumboard.core.game;

import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerState;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.SendQuery;
import com.jalralor.stadiumboard.core.settings.TimerShortState;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SkisThread extends ServiceThread {

	private U653Client client;
	private int fromValue;
	private SendQuery query;
	private List<String> members;
	/**
	 * Index of the current member; advanced after each body call and reset to 0 by setProcess and
	 * resetService.
	 */
	private int i = 0;
	private boolean exit = false;
	protected final AtomicBoolean process = new AtomicBoolean(false);
	
	public void setFromValue(int fromValue) {
		this.fromValue = fromValue;
	}
	public void setQuery(SendQuery query) {
		this.query = query;
	}
	public void setMembers(List<String> members) {
		this.members = members;
	}
	public void setClient(U653Client client) {
		this.client = client;
	}

	
	/**
	 * Interrupting wakes the thread from either sleep: mySleep swallows the interruption and the
	 * loops then recheck process and exit.
	 */
	@Override
	public void setProcess(boolean b) {
		i=0;
		process.set(b);
		this.interrupt();
	}

	@Override
	public Runnable close() {
		return ()-> {
			exit=true;
			process.set(false);
			this.interrupt();		
		};
	}

	@Override
	public void run() {
		while(exit==false) {
			// Stops once process turns false or every member has had a step, for example after
			// three steps for three names.
			while(process.get()==true && i<members.size()) {
				body();
				i++;
			}
			// Idles until setProcess or close interrupts the sleep.
			if(exit==false)
				mySleep(Long.MAX_VALUE);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void body() {
		int textHeaderTNumber = 25;
		int textHeaderSNumber = 26;
		int textHeaderLNumber = 27;
		int textHeaderRNumber = 28;
		Timer timer = new Timer();
		timer.setTo(0);
		// fromValue is scaled by 100 for the timer fields but by 1000 for the sleep: with
		// fromValue 30, from and current are 3000 and the thread waits 30000 ms.
		timer.setFrom(fromValue*100);
		timer.setCurrent(fromValue*100);
		timer.setFlags(false, false, false, false, false,TimerShortState.RUN.getState());
		timer.setFields(true, true, true, true, true);
		timer.setState(TimerState.RUN);
		String member1 = members.get(i);
		// The second slot holds the next name, or stays empty on the last one: for names A, B, C
		// the steps send A/B, B/C and C/empty.
		String member2 = (i==members.size()-1)?"":members.get(i+1);
		StrData membersData = new StrData(new String[] {member1,member2,"","ё"},new byte[] {(byte)textHeaderTNumber,(byte)textHeaderSNumber,(byte)textHeaderLNumber,(byte)textHeaderRNumber});
		query.send((device)->client.strings.setStrings(device, membersData, StringTypes.RSTR));
		// setTimer on the timeout timer queues this timer to be returned once by its getSetTimer.
		Services.get(SBFactory.class).getTimerTimeout().setTimer(timer);
		mySleep(fromValue*1000L);
		StrData membersCrono = new StrData(new String[] {"ё",""},new byte[] {(byte)textHeaderLNumber,(byte)textHeaderRNumber});
		query.send((device)->client.strings.setStrings(device, membersCrono, StringTypes.RSTR));
		mySleep(3000);
		
		// The four strings are blanked only after the last member.
		if(i==members.size()-1) {
			StrData membersClear = new StrData(new String[] {"","","",""},new byte[] {(byte)textHeaderTNumber,(byte)textHeaderSNumber,(byte)textHeaderLNumber,(byte)textHeaderRNumber});
			query.send((device)->client.strings.setStrings(device, membersClear, StringTypes.RSTR));
		}
	}
	
	public void mySleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e1) {}
	}
	@Override
	public void resetService() throws RestartServiceException {
		// Blanks the four strings when a query has been set, then stops processing and rewinds to
		// the first member; any failure is rethrown wrapped in RestartServiceException.
		try {
			if(query!=null) {
				int textHeaderTNumber = 25;
				int textHeaderSNumber = 26;
				int textHeaderLNumber = 27;
				int textHeaderRNumber = 28;
				StrData membersData = new StrData(new String[] {"","","",""},new byte[] {(byte)textHeaderTNumber,(byte)textHeaderSNumber,(byte)textHeaderLNumber,(byte)textHeaderRNumber});
				query.send((device)->client.strings.setStrings(device, membersData, StringTypes.RSTR));
			}
			process.set(false);
			i=0;
		} catch (Exception e) {
			throw new RestartServiceException(e);
		}
	}
	
	
	
}
