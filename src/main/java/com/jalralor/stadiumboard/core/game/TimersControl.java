/*
 * Polls game timers on a dedicated thread. Every waiting milliseconds while process is true, it
 * requests six timer slots from the main device; parseTimer feeds each answer position to the
 * matching entry of mainTimers and sends back the timers they hand over through actions.sendQuery.
 * It then reads slot 0 from each AB device and writes back that AB timer's pending timers.
 * packetID drops answers older than the last accepted one. setProcess pauses or resumes polling,
 * and close ends the thread.
 */
package com.jalralor.stadiumboard.core.game;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.services.udp.megafirmwares.u653.UDPTimers;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsTimer;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.Team;

import java.util.ArrayList;

public final class TimersControl extends ServiceThread {

	private static final SBFactory sb = Services.getAndroid(SBFactory.class,SBFactory::new);
	private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();
	private static UDPTimers service;

	private final ValueProperty<Device> device;

	private final ValueProperty<Device> abDeviceLeft;
	private final ValueProperty<Device> abDeviceRight;
	private final TimerData[] mainTimers;
	private final ABTimer leftABTimer;
	private final ABTimer rightABTimer;

	private volatile boolean running = true;
	private volatile boolean process = true;
	private long waiting = 300;
	/**
	 * Highest answer id accepted so far; the client's reset listener sets it back to 0 so a
	 * restarted numbering is not dropped as stale.
	 */
	private volatile int packetID = 0;

	public TimersControl() {
		setName("game-timers-thread");
		U653Client service = Services.getAndroid(UDPCService.class,UDPCService::new).getClient(U653Client.class);
		service.addListenerResetPacketID(()->packetID=0);
		TimersControl.service = service.timers;

		device = sb.deviceValueProperty();
		abDeviceLeft = sb.getValuesAB().getLeft().deviceValueProperty();
		abDeviceRight = sb.getValuesAB().getRight().deviceValueProperty();

		Team left = sb.getTeamLeft();
		Team right = sb.getTeamRight();
		mainTimers = new TimerData[] { sb.getTimerMain(), sb.getTimerTimeout(), left.getDeletionsTimer(1),
				left.getDeletionsTimer(2), right.getDeletionsTimer(1), right.getDeletionsTimer(2) };

		leftABTimer = sb.getValuesAB().getLeft().getTimer();
		rightABTimer = sb.getValuesAB().getRight().getTimer();
	}

	@Override
	public void run() {
		while (running) {
			while (process) {
				if (!device.isEmpty()) { // отправляем и принимаем таймеры через класс UDPTimers
					try {
						// parseTimer pairs answer position i with mainTimers[i], so this slot
						// order must match that array: slot 0 main, 6 timeout, 1 and 2 left
						// deletions, 4 and 5 right deletions.
						service.get(device.get(), this::parseTimer, (byte) 0, (byte) 6, (byte) 1, (byte) 2, (byte) 4,(byte) 5);
					} catch (Exception e) {
						RLogger.printStackTrace(e);
					}
				}
				sendAndParseAbTimer(abDeviceLeft.get(), leftABTimer);
				sendAndParseAbTimer(abDeviceRight.get(), rightABTimer);

				// setWaiting changes this poll period, 300 ms by default.
				mySleep(waiting);
			}
			// Idles after polling is paused until setProcess or close interrupts the sleep.
			if (running)
				mySleep(Long.MAX_VALUE);
		}
	}

	private void mySleep(long l) {
		try {
			Thread.sleep(l);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Does nothing when the AB side has no device; errors from either request are logged so the
	 * polling loop keeps running.
	 */
	private static void sendAndParseAbTimer(Device device, ABTimer timer) {
		if (device == null)
			return;
		try {
			service.get(device, ans -> {
				if (ans.isException())
					return;
				// The AB timer parses its own slot 0 together with the main timer's last parsed
				// timer.
				timer.parseTimer(ans.getTimers().get(0), sb.getTimerMain().timer);
				ArrayTimers timers = timer.getSendTimers();
				if (timers != null && timers.isNotEmpty()) {
					try {
						service.set(device, timers.getTimers(), timers.getIndexes());
					} catch (Exception e1) {
						RLogger.printStackTrace(e1);
					}
				}
			}, (byte) 0);
		} catch (Exception e) {
			RLogger.printStackTrace(e);
		}
	}

	private void parseTimer(AnsTimer ansTimer) {
		// Answers with a lower id than the last accepted one are dropped, equal ids are accepted:
		// after id 10, id 9 is ignored and id 10 or 11 is parsed.
		if (ansTimer.isException() || ansTimer.getId() < packetID) {
			return;
		}else
			packetID = ansTimer.getId();
		ArrayList<Timer> ans = ansTimer.getTimers();
		ArrayTimers listTimers = new ArrayTimers();
		for (int i = 0; i < mainTimers.length; i++) {
			mainTimers[i].parseTimer(ans.get(i));
			// Every main timer parses its slot and is offered to listTimers; a set query is sent
			// only when listTimers reports something to send.
			listTimers.add(mainTimers[i]);
		}
		if (listTimers.isNotEmpty()) {
			Timer[] timers = listTimers.getTimers();
			int[] ids = listTimers.getIndexes();
			actions.get().sendQuery(device -> {
				service.set(device, timers,ids);
			});
		}
	}

	public void setWaiting(long waiting) {
		this.waiting = waiting;
	}

	@Override
	public Runnable close() {
		return () -> {
			this.running = false;
			this.process = false;
			interrupt();
		};
	}

	@Override
	public void setProcess(boolean b) {
		// The interrupt wakes the thread from its idle or poll sleep so the new value takes effect
		// at once.
		this.process = b;
		interrupt();
	}

	@Override
	public void resetService() throws RestartServiceException {
		super.resetService();
	}

}
