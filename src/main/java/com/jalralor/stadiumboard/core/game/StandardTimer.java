/*
 * Binds one device timer to UI properties. parseTimer takes each timer read from a device, formats
 * textTimer and turns startStop off when the timer finishes; getSetTimer hands back a timer to
 * send only when updateState is set. Listeners on startStop and siren, added here and in init, set
 * that flag, as does setTimer, whose timer is returned once instead of the parsed one. init must
 * be called before startStop changes or tag updates reach the board.
 */
package com.jalralor.stadiumboard.core.game;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.util.ITUtils;
import com.jalralor.netservice.udp.packetcomponents.StrDataItem;
import com.jalralor.netservice.udp.packetcomponents.TimeType;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerParser;
import com.jalralor.netservice.udp.packetcomponents.TimerState;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.TimerShortState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StandardTimer extends TimerData {

	public static final String MM_SS = "#{t0c_Mm:ss}";
	public static final String SS_MS = "#{t0c_ss:ms}";

	protected final byte index;
	protected final ValueProperty<String> textTimer;
	protected final ValueProperty<Boolean> startStop;
	public final ValueProperty<String> timerTag = new ValueProperty<>();
	/**
	 * Makes the finish handling run once per run: it is set on finish and cleared by the startStop
	 * listener when the timer starts again.
	 */
	protected final AtomicBoolean isFinish = new AtomicBoolean(false);
	protected final ValueProperty<Boolean> siren;
	public final ValueProperty<Boolean> useTimerTag = new ValueProperty<>(false);
	protected Timer timer;
	protected Timer nonResettableTimer;
	protected List<String> registryClientsTimer=new ArrayList<>();
	
	/**
	 * Dirty flag written by listeners and read by the polling thread; getSetTimer clears it when
	 * it returns a timer.
	 */
	protected volatile boolean updateState = false;
	/**
	 * One-shot timer from setTimer; it takes priority over the parsed timer and is dropped after
	 * it is returned.
	 */
	protected Timer sendTimer;
	
	private Timer userTimer;
	
	private boolean isStopwatch;

	public StandardTimer(byte i, ValueProperty<String> textTimer, ValueProperty<Boolean> startStop,
			ValueProperty<Boolean> siren) {
		this.index = i;
		this.textTimer = textTimer;
		this.startStop = startStop;
		this.siren = siren;
		siren.addListener(e -> updateState = true);
	}

	public void init(ValueProperty<BoardActions> actions,  byte timerTagID) {
		startStop.addListener(isStart -> {
			updateState = true;
			isFinish.set(!isStart);
		});
		timerTag.addListener((property, oldVal, newVal) -> {
			if (!ITUtils.equals(oldVal, newVal)) {
				// Any tag other than the two known formats is sent as MM_SS, and only when the
				// value really changes; for example an empty tag sends MM_SS.
				String sendVal = (!(ITUtils.equals(newVal,MM_SS)||ITUtils.equals(newVal,SS_MS))) ? MM_SS : newVal;
				actions.get()
						.sendQuery((device) -> actions.get().client.strings.set(device, new StrDataItem(sendVal, 0,timerTagID),actions.get().stringType.get()));
			}
		});
		useTimerTag.addListener(nv ->{
			// Setting the empty string and then the old value forces a change event, so the
			// current tag is sent again as soon as tags are enabled.
			if(nv) {
				String s = timerTag.get();
				timerTag.set("");
				timerTag.set(s);
			}
		});
	}

	
	@Override
	public void parseTimer(Timer timer) {
		if (timer == null)
			return;
		this.timer = timer;
		int currentMinutes = com.jalralor.netservice.udp.packetcomponents.TimerData.getS(timer, TimeType.CURRENT);
		// A value above 59 selects MM_SS and anything up to 59 selects SS_MS: 75 gives MM_SS, 42
		// gives SS_MS.
		boolean isSS_MS = (currentMinutes > 59) ? false : true;
		if (useTimerTag.get()) {
			this.timerTag.set((isSS_MS) ? SS_MS : MM_SS);
		}else{
			// Without tags the text is always minutes and seconds, unless the stopwatch mode below
			// overrides it.
			isSS_MS = false;
		}
		String time = "";
		
		if(useTimerTag.get()) {
			time = (isSS_MS) ? String.format("%s | с:мс", TimerParser.toSsMs(timer.getCurrent())) : String.format("%s | м:с", TimerParser.toMmSs(timer.getCurrent()));
		}else {
			time = TimerParser.toMmSs(timer.getCurrent());
		}
		if(isStopwatch) {
			time = TimerParser.toMmSsMs(timer.getCurrent());
		}
			
		textTimer.set(time);
		// Finish is skipped while a setTimer timer is still waiting to be sent, so a finished
		// reading cannot stop the timer that replaces it.
		if (!isFinish.get() && timer.isFinish() && sendTimer==null) {
			isFinish.set(true);
			startStop.set(false);
		}
	}

	
	@Override
	protected Timer getSetTimer() {
		// Returns null when nothing changed, so the caller sends nothing for this timer.
		if (updateState) {
			updateState = false;
			if(sendTimer!=null) {
				Timer r=sendTimer;
				nonResettableTimer=r;
				JavaFX.clearList(registryClientsTimer);
				sendTimer=null;
				return r;
			}else {
				// Otherwise it reuses the last parsed timer, setting run or pause flags and the
				// siren from the current properties.
				TimerShortState state = (startStop.get()) ? TimerShortState.RUN : TimerShortState.PAUSE;
				timer.setFlags(false, siren.get(), false, false, false, state.getState());
				timer.setFields(true, false, false, false, true);
				timer.setState((startStop.get()) ? TimerState.RUN : TimerState.PAUSE);
				return timer;
			}
		}
		return null;
	}

	@Override
	protected byte getIndex() {
		return index;
	}

	
	/**
	 * The timer is kept as userTimer and queued for one send on the next getSetTimer call.
	 */
	public void setTimer(Timer timer) {
		userTimer = timer;
		sendTimer = timer;
		updateState = true;
	}

	public boolean isStopwatch() {
		return isStopwatch;
	}

	public void setStopwatch(boolean isStopwatch) {
		this.isStopwatch = isStopwatch;
	}

	public Timer getUserTimer() {
		return userTimer;
	}
}
