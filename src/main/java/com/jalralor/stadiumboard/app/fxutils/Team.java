/*
 * Builds the control blocks for one side of the scoreboard, each bound to the left or right team's
 * settings values. Every plus and minus callback looks up the current BoardActions only when it
 * fires and passes this team's side, so the blocks never hold an actions object themselves. The
 * constructor also gathers all seven blocks into one array, which clearFX walks to clear each
 * block in turn.
 */
package com.jalralor.stadiumboard.app.fxutils;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.stadiumboard.app.ui.elements.BasketBallBlock;
import com.jalralor.stadiumboard.app.ui.elements.StandardBlock;
import com.jalralor.stadiumboard.app.ui.elements.TennisBlock;
import com.jalralor.stadiumboard.app.ui.elements.TimeoutBlock;
import com.jalralor.stadiumboard.app.ui.elements.strategy.ClearFX;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.utils.TeamType;

public final class Team {
	
	/**
	 * Resolved once when the class loads, so the SBFactory service must already be registered
	 * before the first Team is built.
	 */
	private final static SBFactory sb = Services.get(SBFactory.class);
	private final static ReadOnlyValueProperty<BoardActions> actions = sb.getActions();
	
	private final Object lock = new Object();
	
	private final ClearFX[] clearFXES;
	
	public final BasketBallBlock poinsBascketball;
	public final StandardBlock points;
	public final StandardBlock falls;
	public final StandardBlock parties;
	public final StandardBlock volleyballReplacement;
	public final TennisBlock tennisBlock;
	public final TimeoutBlock timeout;
	
	public Team(TeamType teamType, Elements elements) {
		// Shared score setter: the basketball block passes its own step, while the points block
		// always passes 1 with the sign given by the button.
		SetScore setScore = (isPlus, score) -> actions.get().setPointTeam(isPlus, score, teamType);
		
		// Any TeamType other than LEFT selects the right team's settings.
		final com.jalralor.stadiumboard.core.settings.Team team = teamType == TeamType.LEFT ? sb.getTeamLeft() : sb.getTeamRight();
		poinsBascketball = new BasketBallBlock(team.name, team.point, setScore, teamType);
		points = new StandardBlock(team.name, team.point, () -> setScore.set(true, 1), () -> setScore.set(false, 1));
		tennisBlock = new TennisBlock(team.name, team.point, () -> actions.get().setTennisTeam(true, teamType), () -> actions.get().setTennisTeam(false, teamType), teamType);
		falls = new StandardBlock("Фолы", team.falls, () -> actions.get().setFalls(true, teamType), () -> actions.get().setFalls(false, teamType));
		parties = new StandardBlock("Партии", team.parties, () -> actions.get().setParties(true, teamType), () -> actions.get().setParties(false, teamType));
		volleyballReplacement = new StandardBlock("Замена", team.replacement, () -> actions.get().incrementReplacements(teamType), () -> actions.get().decrementReplacements(teamType));
		timeout = new TimeoutBlock(teamType, elements.timeoutControl);
		// Array order sets the order in which clearFX visits the blocks.
		clearFXES = new ClearFX[] { tennisBlock, poinsBascketball, points, falls, parties, volleyballReplacement, timeout };
	}
	
	/**
	 * Each block is cleared inside its own try, so one that throws is logged and the rest are
	 * still cleared.
	 */
	public void clearFX() {
		for (int i = 0; i < clearFXES.length; i++) {
			try {
				clearFXES[i].clearFX();
			} catch (Exception e) {
				RLogger.printStackTrace(e);
			}
		}
	}
	
}
