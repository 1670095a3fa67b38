/*
 * Creates and owns the shared, non-team control blocks of the game screen and wires their buttons
 * to the board's actions and values. Each callback calls actions.get() when it fires, so it uses
 * whichever BoardActions the factory's property holds at that moment rather than the one present
 * at construction. clearFXES groups all eight blocks so that clearFX can reset them together;
 * GameLoader decides which of them are loaded and shown.
 */
package com.jalralor.stadiumboard.app.fxutils;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.stadiumboard.app.ui.elements.AdditionalBlock;
import com.jalralor.stadiumboard.app.ui.elements.AthleticsBlock;
import com.jalralor.stadiumboard.app.ui.elements.KeepingBallBlock;
import com.jalralor.stadiumboard.app.ui.elements.ModsGameBlock;
import com.jalralor.stadiumboard.app.ui.elements.SkisBlock;
import com.jalralor.stadiumboard.app.ui.elements.StandardBlock;
import com.jalralor.stadiumboard.app.ui.elements.TimeBlock;
import com.jalralor.stadiumboard.app.ui.elements.TimeoutControlBlock;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.app.ui.elements.strategy.ClearFX;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.ValuesSB;

public final class Elements {

	/**
	 * Resolved once at class initialisation and shared by every instance.
	 */
	private static final SBFactory sb = Services.get(SBFactory.class);
	private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();
	
	private final ClearFX[] clearFXES;
	
	public final StandardBlock points; 
	public final TimeBlock timeBlock;
	public final KeepingBallBlock keepingBall;
	public final TimeoutControlBlock timeoutControl;
	public final ModsGameBlock modsGame;
	public final AdditionalBlock additional;
	public final AthleticsBlock athleticsBlock;
	public final SkisBlock skisBlock;
	
	public Elements() {
		
		final ValuesSB values = sb.getValues();
		
		// The plus and minus callbacks call setPoint with true and false respectively.
		this.points = new StandardBlock(values.pointName, values.point, 
				() -> actions.get().setPoint(true),
				() -> actions.get().setPoint(false)); 
		this.timeBlock = new TimeBlock(() -> actions.get().playPauseMainTimer());
		this.keepingBall = new KeepingBallBlock();
		this.timeoutControl = new TimeoutControlBlock();
		this.modsGame = new ModsGameBlock();
		this.additional = new AdditionalBlock();

		// Sportsman and attempt each get an increment and a decrement action, while the result
		// gets a setter that receives the new value.
		this.athleticsBlock = new AthleticsBlock(values.athleticsSportsman, //отдельным блоком
				() -> actions.get().incrementAthleticsSportsman(), 
				() -> actions.get().decrementAthleticsSportsman(),
				values.athleticsAttempt, 
				() -> actions.get().incrementAthleticsAttempt(), 
				() -> actions.get().decrementAthleticsAttempt(),
				values.athleticsResult,
				newValue -> actions.get().setAthleticsResult(newValue));

		this.skisBlock = new SkisBlock(() -> actions.get().startStopMainTimer());
		
		this.clearFXES = new ClearFX[] {
			points, timeBlock, keepingBall, timeoutControl, modsGame, additional,
			athleticsBlock, skisBlock
		};
		
	}
	
	/**
	 * Each block is cleared in its own try, so an exception in one block is logged and the
	 * remaining blocks are still cleared.
	 */
	public void clearFX() {
		for(int i = 0;i < clearFXES.length;i++) {
			try {
				clearFXES[i].clearFX();
			} catch (Exception e) {
				RLogger.printStackTrace(e);
			}
		}
	}
	
	/**
	 * The root is sized only after loadFX has run.
	 */
	public void loadPoints() {
		this.points.loadFX();
		Block.setPrefMaxSize(points.getRoot(), 53.0, 200.0);
	}
	
}
