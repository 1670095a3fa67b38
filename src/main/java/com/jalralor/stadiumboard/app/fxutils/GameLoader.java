/*
 * Rebuilds the game screen for the current Configuration in two phases. First, load clears every
 * block, queues one loadFX task on a GameInterfaceLoader for each block the configuration needs,
 * and starts it. When all tasks are done, openInterface assembles the left team column, centre,
 * right team column, optional bottom panel and tab panel, then swaps them into modeGamesRoot on
 * the FX thread. periodE is treated as the basketball flag, and isTennis takes precedence over it
 * for the team point blocks.
 */
package com.jalralor.stadiumboard.app.fxutils;

import com.jalralor.stadiumboard.app.ui.additionals.TabPanelBlock;
import com.jalralor.stadiumboard.core.settings.Configuration;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public final class GameLoader {

	private final GameInterfaceLoader loader;
	
	private final Configuration c;
	private final Elements elements;
	private final Team teamLeft, teamRight;
	private final TabPanelBlock tabPanel;
	private final HBox modeGamesRoot; 
	
	public GameLoader(Configuration c, Elements elements, Team teamLeft, Team teamRight,
			TabPanelBlock tabPanel, HBox modeGamesRoot) {

		this.c = c;
		this.elements = elements;
		this.teamLeft = teamLeft;
		this.teamRight = teamRight;
		this.tabPanel = tabPanel;
		this.modeGamesRoot = modeGamesRoot;
		
		// openInterface is the finish action, so it runs on a pool thread after the last load task
		// rather than on the FX thread.
		this.loader = new GameInterfaceLoader(this::openInterface);
		
	}
	
	public void load() {
		
		// Clearing happens synchronously on the caller's thread before any load task is queued.
		elements.clearFX();
		teamLeft.clearFX();
		teamRight.clearFX();
		tabPanel.clearFX();
		
		loadTeams();
		
		loadCenter();
		
		// This is the same condition getRootBottomPanel uses, so the additional block is loaded
		// exactly when it will be placed.
		if(c.periodE || c.sirena) { //кроме баскетбола добавляется только сирена
			loader.addTask(() -> elements.additional.loadFX(c));
		}
		
		loader.addTask(elements.modsGame::loadFX);

		loader.addTask(() -> tabPanel.loadFX(c));
		
		loader.run();

	}
	
	private void openInterface() {
		
		// teams[0] is the left column and teams[1] the right, with the centre placed between them.
		VBox[] teams = getRootTeams();
		final VBox leftContainer = new VBox();
		leftContainer.getChildren().add(new HBox(
				teams[0], 
				getRootCenter(), 
				teams[1]));
		// In skis mode the bottom panel holding the modes and additional blocks is left out.
		if(!c.skis.get()) {			
			leftContainer.getChildren().add(getRootBottomPanel());			
		}
		leftContainer.setMaxWidth(520);
		
		final VBox tab = tabPanel.getRoot();
		
		final Separator verticalSeparator;
		// With a null tab root, neither the tab nor a separator is added.
		if(tab != null) {
			verticalSeparator = new Separator(Orientation.VERTICAL);
			HBox.setMargin(verticalSeparator, new Insets(0,0,10,0));			
		} else {
			verticalSeparator = null;
		}
		
		final ObservableList<Node> container = modeGamesRoot.getChildren();
		// The nodes are built on the loader thread, but changes to modeGamesRoot's children go
		// through Platform.runLater because JavaFX requires scene graph changes on its application
		// thread.
		Platform.runLater(() -> {	
			if(!container.isEmpty()) container.clear();
			container.add(leftContainer);
			if(tab != null) container.addAll(verticalSeparator, tab);
			//СОЗДАЁМ ПРОСТРАНСТВО ++++++++++++++++++++++++++++++++++++++++++++
			HBox.setMargin(leftContainer, new Insets(5));
		});
		
	}
	
	/**
	 * Returns the modes block alone, or, when periodE or sirena is set, the additional block with
	 * a 5-pixel top margin stacked above it.
	 */
	private Node getRootBottomPanel() {
		
		HBox additional = null;
		if(c.periodE || c.sirena) {
			additional = elements.additional.getRoot();
			VBox.setMargin(additional, new Insets(5,0,0,0));
		}
		
		if(additional != null) 
			return new VBox(additional, elements.modsGame.getRoot());
		
		return elements.modsGame.getRoot();
		
	}
	
	/**
	 * For example, with athletics and timeout set, the centre holds the athletics block and then
	 * the timeout control, leaving out points and time. In skis mode only the enabled optional
	 * blocks and the skis block appear.
	 */
	private VBox getRootCenter() {
		
		VBox root = new VBox();
		ObservableList<Node> childs = root.getChildren();
		
		if(!c.hiddenMainPoints && !c.athletics && !c.skis.get()) {
			childs.add(elements.points.getRoot());			
		}
		
		if(!c.athletics && !c.skis.get()) childs.add(elements.timeBlock.getRoot());
		
		if(c.athletics) childs.add(elements.athleticsBlock.getRoot());
		if(c.timeout) childs.add(elements.timeoutControl.getRoot());
		if(c.ownership) childs.add(elements.keepingBall.getRoot());
		if(c.skis.get()) childs.add(elements.skisBlock.getRoot());
		
		return root;
		
	}
	
	/**
	 * Builds both columns in step, so left and right always get the same kinds of blocks in the
	 * same order. That order is points (unless athletics or skis is set), then falls, parties,
	 * volleyball replacement and timeout, each when enabled.
	 */
	private VBox[] getRootTeams() {
		
		final VBox 
		leftContainer = new VBox(), 
		rightContainer = new VBox();
		ObservableList<Node> 
		leftChild = leftContainer.getChildren(), 
		rightChild = rightContainer.getChildren();
		
		final boolean basketball = c.periodE;
		final boolean tennis = c.isTennis;
		
		Node 
			leftPoint, rightPoint;
		if(tennis) {
			leftPoint = teamLeft.tennisBlock.getRoot();
			rightPoint = teamRight.tennisBlock.getRoot();	
		} else if(basketball) {
			leftPoint = teamLeft.poinsBascketball.getRoot();
			rightPoint = teamRight.poinsBascketball.getRoot();			
		} else {
			leftPoint = teamLeft.points.getRoot();
			rightPoint = teamRight.points.getRoot();			
		}
		
		if(!c.athletics && !c.skis.get()) {
			leftChild.add(leftPoint);
			rightChild.add(rightPoint);				
		}
		
		if(c.falls) {
			leftChild.add(teamLeft.falls.getRoot());
			rightChild.add(teamRight.falls.getRoot());
		}
		
		if(c.parties) {
			leftChild.add(teamLeft.parties.getRoot());
			rightChild.add(teamRight.parties.getRoot());				
		}
		
		if(c.replacementOfVolleyball) {
			leftChild.add(teamLeft.volleyballReplacement.getRoot());
			rightChild.add(teamRight.volleyballReplacement.getRoot());					
		}
		
		if(c.timeout) {
			leftChild.add(teamLeft.timeout.getRoot());
			rightChild.add(teamRight.timeout.getRoot());
		}
		
		return new VBox[] {
			leftContainer,
			rightContainer
		};
		
	}

	/**
	 * The time block is queued in every mode, and points whenever they are not hidden.
	 */
	private void loadCenter() {
		
		if(!c.hiddenMainPoints)
			loader.addTask(elements::loadPoints);
		loader.addTask(elements.timeBlock::loadFX);
		if(c.athletics) loader.addTask(elements.athleticsBlock::loadFX);
		if(c.timeout) loader.addTask(elements.timeoutControl::loadFX);
		if(c.ownership) loader.addTask(elements.keepingBall::loadFX);
		if(c.skis.get()) loader.addTask(elements.skisBlock::loadFX);
		
	}
	
	/**
	 * Picks the point block variant with the same tennis-then-basketball precedence as
	 * getRootTeams.
	 */
	private void loadTeams() {
		
		final boolean basketball = c.periodE;
		
		final boolean tennis = c.isTennis;
		
		if(tennis) {
			loader.addTask(teamLeft.tennisBlock::loadFX);
			loader.addTask(teamRight.tennisBlock::loadFX);	
		} else if(basketball) {
			loader.addTask(teamLeft.poinsBascketball::loadFX);
			loader.addTask(teamRight.poinsBascketball::loadFX);			
		} else {
			loader.addTask(teamLeft.points::loadFX);
			loader.addTask(teamRight.points::loadFX);			
		}
		
		if(c.falls) {
			loader.addTask(teamLeft.falls::loadFX);
			loader.addTask(teamRight.falls::loadFX);
		}
		
		if(c.parties) {
			loader.addTask(teamLeft.parties::loadFX);
			loader.addTask(teamRight.parties::loadFX);			
		}
		
		if(c.replacementOfVolleyball) {
			loader.addTask(teamLeft.volleyballReplacement::loadFX);
			loader.addTask(teamRight.volleyballReplacement::loadFX);				
		}
		
		if(c.timeout) {
			loader.addTask(teamLeft.timeout::loadFX);
			loader.addTask(teamRight.timeout::loadFX);
		}
		
	}
	
}
