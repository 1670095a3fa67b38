/*
 * Builds one team's column of seven party scores. Each row has a number, a minus button, a score
 * label and a plus button. The three arrays are aligned by position 0–6: board index, score
 * property, label. Buttons pass the row's index and property to the shared `SetParties` callback.
 * Property listeners registered once in the constructor update the matching label on the FX
 * thread, and do nothing while `pointsLabel` holds null before `load` or after `clear`.
 */
package com.jalralor.stadiumboard.app.ui.additionals.parties;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.Team;
import com.jalralor.stadiumboard.core.utils.TeamType;

import java.util.Arrays;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

final class Parties {
    
    private final SetParties setScore;
    
    private final String name;
    
    private final byte[] indexes;
    
    private final ValueProperty<Integer>[] points;
    private final Label[] pointsLabel;
    
    protected VBox root;
    
    @SuppressWarnings("unchecked")
    protected Parties(final SetParties setScore, final TeamType teamType) {
        this.setScore = setScore;
        pointsLabel = new Label[7];
        name = "Команда " + (teamType == TeamType.LEFT ? "1" : "2");
        
        final SBFactory sb = Services.get(SBFactory.class);
        final Team team = sb.getTeam(teamType);
        
        // The board indexes come from the team type, so the same row sends different indexes for
        // the left and right teams.
        indexes = new byte[] { 
                teamType.partiesOne, teamType.partiesTwo, teamType.partiesThree,
                teamType.partiesFour, teamType.partiesFive, teamType.partiesSix,
                teamType.partiesSeven };
        
        // An unchecked cast is needed because Java cannot create a generic array directly.
        points = (ValueProperty<Integer>[])new ValueProperty[] { 
                team.partiesOne, team.partiesTwo, team.partiesThree,
                team.partiesFour, team.partiesFive,team.partiesSix,
                team.partiesSeven };

        pointListener(team.partiesOne, 0);
        pointListener(team.partiesTwo, 1);
        pointListener(team.partiesThree, 2);
        pointListener(team.partiesFour, 3);
        pointListener(team.partiesFive, 4);
        pointListener(team.partiesSix, 5);
        pointListener(team.partiesSeven, 6);
        
    }
    
    private void pointListener(ValueProperty<Integer> v, int i) {
        // A null score is ignored. The label is read from the array when the value changes, so a
        // label cleared by `clear` is not touched.
        v.addListener(newVal -> {
            if (newVal != null) {
                final Label l = pointsLabel[i];
                Platform.runLater(() -> {
                    if (l != null) {
                        l.setText(String.valueOf(newVal));
                    }
                });
            }
        });
    }
    
    protected  void load() {
        RLogger.err("LOAD");
        final Label titleTeam = new Label(name);
        titleTeam.setAlignment(Pos.CENTER);
        titleTeam.setMaxWidth(Double.MAX_VALUE);
        
        root = new VBox(titleTeam);
        HBox.setMargin(root, new Insets(0, 0, 0, 10));
        
        final ObservableList<Node> childs = root.getChildren();
        // Row titles are numbered from 1, so `i` = 0 shows "1" and `i` = 6 shows "7".
        for (int i = 0; i<indexes.length; i++) {

            final Node[] n = createContainerAndPoint(
                    i+1,
                    this.setScore,
                    indexes[i],
                    points[i]
            );
            // Only the score label is kept, for the listeners; the row box is added to the column.
            pointsLabel[i] = (Label)n[0];
            childs.add(n[1]);
        }
        // `-1` is JavaFX's computed-size value, so the column sizes to its content but may grow to
        // any width.
        root.setPrefWidth(-1);
        root.setMaxWidth(Double.MAX_VALUE);
    }
    

    /**
     * Returns the score label at [0] and the whole row at [1].
     */
    private static Node[] createContainerAndPoint(final int i, final SetParties setScore, final byte index, final ValueProperty<Integer> points) {
        Button minus = createButton("-", true);
        minus.setOnAction(e -> setScore.set(index, points, false));

        Label score = createPoints(points.get().toString());

        // The minus button gets no rounding because it sits mid-row; the plus button closes the
        // row with a right radius.
        Button plus = createButton("+", false);
        plus.setOnAction(e -> setScore.set(index, points, true));

        HBox box = new HBox(createTitle("" + i), minus, score, plus);
        VBox.setMargin(box, new Insets(5, 0, 0, 0));

        return new Node[] { score, box };
    }

    private static Label createPoints(final String s) {
        final Label l = new Label(s);
        l.setAlignment(Pos.CENTER);
        l.setPrefWidth(30);
        l.setPrefHeight(30);
        l.getStyleClass().addAll("background-two", "up-bottom-border-color");
        return l;
    }
    
    private static Button createButton(final String s, final boolean noRadius) {
        final Button b = JavaFX.createUnfocusButton(s);
        b.setPrefWidth(30);
        b.getStyleClass().add(noRadius ? "no-bg-radius" : "right-bg-radius");
        return b;
    }
    
    private static Label createTitle(final String s) {
        final Label l = new Label(s);
        l.setAlignment(Pos.CENTER);
        l.setPrefHeight(30);
        l.setPrefWidth(20);
        l.getStyleClass().addAll("bg_white_text_black_bold", "left-bg-radius");
        l.setStyle("-fx-text-fill: black;");
        return l;
    }
    
    
    /**
     * Nulling the labels stops listener updates; the listeners themselves remain registered.
     */
    protected void clear() {
        RLogger.err("CLEAR");
        root = null;
        Arrays.fill(pointsLabel, null);
    }
    
}
