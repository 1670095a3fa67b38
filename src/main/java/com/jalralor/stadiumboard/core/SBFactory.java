/*
 * Owns the board's shared state: settings, displayed values, attack-board values, left and right
 * teams, and the main and timeout timers. The constructor builds these and hands the actions
 * property to both timers and the settings, but the property holds nothing until initialize.
 * initialize stores the device property, initializes teams, attack board and settings, registers
 * TimersControl, and sets the BoardActions last. Consumers get actions only through a read-only
 * view.
 */
package com.jalralor.stadiumboard.core;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.Getter;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.core.game.StandardTimer;
import com.jalralor.stadiumboard.core.game.TimersControl;
import com.jalralor.stadiumboard.core.license.ModifySport;
import com.jalralor.stadiumboard.core.license.SBSecurity;
import com.jalralor.stadiumboard.core.settings.AttackBoard;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.SettingsSB;
import com.jalralor.stadiumboard.core.settings.Team;
import com.jalralor.stadiumboard.core.settings.ValuesSB;
import com.jalralor.stadiumboard.core.utils.TeamType;

public final class SBFactory implements ServiceStrategy{

    private static final String TAG = "InstallSport";

    private final ValueProperty<BoardActions> actions;
    private final ReadOnlyValueProperty<BoardActions> readOnlyActions;

    private ValueProperty<Device> device;

    private final SettingsSB settings;
    private final ValuesSB values;
    private final AttackBoard valuesAB;
    private final Team teamLeft, teamRight;
    private final StandardTimer mainTimer, timeout;

    private ModifySport modifySport;

    public SBFactory() {
        actions = new ValueProperty<>();
        readOnlyActions = actions.toReadOnly();
        valuesAB = new AttackBoard(this);

        settings = new SettingsSB(actions);
        values = new ValuesSB();
        
        teamLeft = new Team(TeamType.LEFT, this);
        teamRight = new Team(TeamType.RIGHT, this);
        
        // Both timers are anonymous StandardTimer subclasses bound to their own text, run flag and
        // siren properties in ValuesSB; the byte arguments pass through unchanged.
        mainTimer = new StandardTimer((byte) 0,
                values.mainTimerText, values.mainTimerStartStop,
                values.sirenMainTimer) {
        };
        mainTimer.init(actions, (byte) 17);
        timeout = new StandardTimer((byte) 6,
                values.timeoutTimerText, values.timeoutTimerStartStop,
                values.sirenTimeout) {
        };
        timeout.init(actions, (byte) -1);
        // The attack board receives the same timeout timer plus its run flag and selection
        // property.
        valuesAB.setTimeoutTimer(timeout, values.timeoutTimerStartStop,
                values.timeoutSelect);
    }
    public void initialize(ValueProperty<Device> device) {
        initialize(device, ()-> new BoardActions() {
        });
    }
    /**
     * Anything watching actions sees teams, attack board, settings and TimersControl already set
     * up, since actions is set last.
     */
    public void initialize(ValueProperty<Device> device, Getter<BoardActions> createBoardActions) {
        this.device = device;
        teamLeft.initialize(this);
        teamRight.initialize(this);
        valuesAB.initialize(this);
        settings.initialize(this);

        Services.getAndroid(TimersControl.class, TimersControl::new);
        this.actions.set(createBoardActions.run());
    }

    public SettingsSB getSettings() {
        return settings;
    }

    public ValuesSB getValues() {
        return values;
    }

    public Team getTeamLeft() {
        return teamLeft;
    }

    public Team getTeamRight() {
        return teamRight;
    }

    /**
     * Any value other than LEFT, null included, yields the right team.
     */
    public Team getTeam(TeamType teamType) {
        return (teamType == TeamType.LEFT) ? teamLeft : teamRight;
    }

    public StandardTimer getTimerMain() {
        return mainTimer;
    }

    public StandardTimer getTimerTimeout() {
        return timeout;
    }

    /**
     * Fails before initialize, since device is assigned only there.
     */
    public Device getDevice() {
        return device.get();
    }

    public ValueProperty<Device> deviceValueProperty() {
        return device;
    }

    public AttackBoard getValuesAB() {
        return valuesAB;
    }

    /**
     * Inspects the immediate caller: its class name must be SBSecurity's full name with the simple
     * name replaced by TAG, and its method name must start with lambda$new$0. Then data goes to
     * modifySport; otherwise the JVM exits and the null is never returned.
     */
    public byte[] getModification(byte[] data) {
        StackTraceElement element = new Exception().getStackTrace()[1];
        if (element.getClassName().equals(SBSecurity.class.getName()
                .replace(SBSecurity.class.getSimpleName(), TAG)) &&
                element.getMethodName()
                        .startsWith("lambda$new$0")) {

            return modifySport.modify(data);
        }
        System.exit(0);
        return null;
    }

    /**
     * Settable once; a second call throws RuntimeException.
     */
    public void setModification(ModifySport modifySport) {
        if (this.modifySport != null)
            throw new RuntimeException();
        this.modifySport = modifySport;
    }

    public ReadOnlyValueProperty<BoardActions> getActions() {
        return readOnlyActions;
    }

    @Override
    public void resetService() throws RestartServiceException {

    }
}
