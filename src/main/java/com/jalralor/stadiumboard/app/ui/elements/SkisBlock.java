/*
 * Builds the ski-race panel: an editable, drag-reorderable list of start numbers, a field for the
 * seconds between starts, a start-time field, a stopwatch label and one action button. Values go
 * out through the shared ValuesSB instance. Interval edits go out at once. The start time and the
 * ordered start numbers go out when the button is pressed, and then the supplied Runnable runs.
 * Values come back through two listeners registered in the constructor, which relabel the button,
 * lock the inputs and drive the stopwatch from status codes 0 to 3. Controls exist only after
 * loadFX, so each listener checks for null first.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.tableview.TableViewDragRows;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.app.ui.models.Member;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.ValuesSB;
import com.jfoenix.controls.JFXButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.converter.DateStringConverter;

public class SkisBlock extends Block
{
    //------------------------------------------------------------------------//

    private static final ValuesSB values = Services.get(SBFactory.class).getValues();

    //------------------------------------------------------------------------//

    private HBox membersTableContainer;

    private HBox startsInContainer;

    private HBox startTimeContainer;

    private Label startsInLabel;

    private TextField startsIn;

    private TableView<Member> membersTable;

    private TableColumn<Member, String> memberOrderNumber;

    private TableColumn<Member, String> memberNumber;

    private VBox memberButtonsPanel;

    private Button addMemberButton;

    private Button deleteMemberButton;

    private Label startTimeLabel;

    private TextField startTime;

    private JFXButton startButton;

    private Label stopwatch;

    //------------------------------------------------------------------------//

    private final Runnable playTime;

    //------------------------------------------------------------------------//

    public SkisBlock(Runnable playTime)
    {
        // The Runnable is also the monitor for loadFX, clearFX and getRoot, so it must be
        // non-null, because synchronizing on null throws.
        this.playTime = playTime;

        // The label mirrors the main timer only while no run is active (0) or a run is in progress
        // (3); in statuses 1 and 2 it keeps the status text set by the listener below.
        // Platform.runLater keeps every control update on the FX thread.
        values.mainTimerText.addListener(timeStr -> Platform.runLater(() -> {
            if (stopwatch != null) {
                if (values.skisStatus.get() == 0 || values.skisStatus.get() == 3) {
                    stopwatch.setText(timeStr);
                }
            }
        }));
        // Status codes as handled below: 0 idle, 1 prepared, 2 started, 3 running. Each branch
        // touches only some controls, so others keep the state an earlier status left; for example
        // the button disabled in 2 is enabled again in 3.
        values.skisStatus.addListener(value -> Platform.runLater(() -> {
            if (value == 0) {
                // Начальное значение, значит нет активного заезда
                if (startButton != null)
                    startButton.setText("Старт");
                if (membersTableContainer != null)
                    membersTableContainer.disableProperty().set(false);
                if (startsIn != null)
                    startsIn.disableProperty().set(false);
                if (startTime != null)
                    startTime.disableProperty().set(false);
            } else if (value == 1) {
                // Заезд подготовлен, жмет старт
                if (startButton != null)
                    startButton.setText("Отмена");
                if (stopwatch != null)
                    stopwatch.setText("Ожидайте");
                if (membersTableContainer != null)
                    membersTableContainer.disableProperty().set(true);
                if (startsIn != null)
                    startsIn.disableProperty().set(true);
                if (startTime != null)
                    startTime.disableProperty().set(true);
            } else if (value == 2) {
                // Заезд начался, кнопка недоступна
                if (startButton != null)
                    startButton.disableProperty().set(true);
                if (stopwatch != null)
                    stopwatch.setText("Стартует 1й участник");
            } else if (value == 3) {
                // Заезд идет, действие кнопки принудительное завершение
                if (startButton != null) {
                    startButton.disableProperty().set(false);
                    startButton.setText("Финиш");
                }
            }
        }));
    }

    //------------------------------------------------------------------------//

    @Override
    public void loadFX()
    {
        // The isFX guard makes a repeated call return at once, so root never gets a second set of
        // children.
        synchronized (playTime) {
            if (isFX)
                return;

            isFX = true;

            // name and root are inherited from Block and are used only after this call.
            super.loadFX();

            name.setText("Лыжные соревнования");

            membersTable = new TableView<>();

            memberOrderNumber = new TableColumn<>("Порядковый номер");
            // Display only: the property is a fresh copy of the order number and nothing writes it
            // back.
            memberOrderNumber.setCellValueFactory(v -> new SimpleStringProperty(v.getValue().getOrderNumber()));

            memberNumber = new TableColumn<>("Стартовый номер");
            // A fresh property per request; the TextFieldTableCell commit goes through the
            // column's default handler, which sets this writable property, and the listener copies
            // the new text into the Member. Null values are not copied.
            memberNumber.setCellValueFactory(v -> {
                SimpleStringProperty string = new SimpleStringProperty(v.getValue().getNumber());
                string.addListener((obs, oldVal, newVal) -> {
                    if (newVal != null) {
                        v.getValue().setNumber(newVal);
                    }
                });
                return string;
            });
            memberNumber.setCellFactory(TextFieldTableCell.forTableColumn());

            membersTable.getColumns().addAll(memberOrderNumber, memberNumber);
            membersTable.setPrefSize(300, 200);
            JavaFX.tableInit(membersTable);
            // After a drag reorder, every row is renumbered by its new position; for example,
            // moving the third of three rows to the top gives it "1" and shifts the other two to
            // "2" and "3".
            TableViewDragRows.setDragRowsTable(membersTable, () -> {
                for (int i = 0; i < membersTable.getItems().size(); i++) {
                    membersTable.getItems().get(i).setOrderNumber(Integer.toString(i + 1));
                }
            });

            addMemberButton = new Button("+");
            addMemberButton.setStyle("-fx-pref-height: 50px; -fx-pref-width: 25px; -fx-background-radius: 0 5 0 0;");
            addMemberButton.setOnAction(event -> onAddMember());

            deleteMemberButton = new Button("-");
            deleteMemberButton.setStyle("-fx-pref-height: 50px; -fx-pref-width: 25px; -fx-background-radius: 0 0 5 0;");
            deleteMemberButton.setOnAction(event -> onDeleteMember());

            memberButtonsPanel = new VBox(addMemberButton, deleteMemberButton);
            membersTableContainer = new HBox(membersTable, memberButtonsPanel);
            membersTableContainer.setAlignment(Pos.CENTER);

            startsInLabel = new Label("Время до старта участника (сек) :");
            HBox.setMargin(startsInLabel, new Insets(0, 5, 0, 0));

            // Starts at 15 seconds; each later edit is copied as raw text to skisStopwatchValue,
            // with no numeric check here.
            startsIn = new TextField("15");
            startsIn.setPrefWidth(40);
            startsIn.setStyle("-fx-padding: 5;");
            startsIn.textProperty().addListener((observable, oldValue, newValue) -> {values.skisStopwatchValue.set(newValue);});

            startsInContainer = new HBox(startsInLabel, startsIn);
            startsInContainer.setAlignment(Pos.CENTER);
            VBox.setMargin(startsInContainer, new Insets(5, 0 ,5, 0));

            startTimeLabel = new Label("Начать в:");
            HBox.setMargin(startTimeLabel, new Insets(0, 5, 0, 0));

            startTime = new TextField();
            startTime.setStyle("-fx-padding: 5;");
            startTime.setPrefWidth(60);

            // The formatter parses HH:mm:ss and starts at the current time, but the start button
            // reads the field's raw text, not the formatter's value.
            SimpleDateFormat formatStartTime = new SimpleDateFormat("HH:mm:ss");
            startTime.setTextFormatter(new TextFormatter<>(new DateStringConverter(formatStartTime), new Date()));

            startTimeContainer = new HBox(startTimeLabel, startTime);
            startTimeContainer.setAlignment(Pos.CENTER);

            stopwatch = new Label(values.mainTimerText.get());
            stopwatch.setStyle("-fx-font: 24 arial;");
            VBox.setMargin(stopwatch, new Insets(5, 0, 5, 0));

            startButton = new JFXButton("Старт");
            startButton.setPadding(new Insets(5, 15, 5, 15));
            // One handler serves every status, and only the label changes through the status
            // listener, so playTime must interpret each press. The handler collects the start
            // numbers in the current table order, publishes them together with the start-time
            // text, and then runs playTime.
            startButton.setOnAction(event -> {
                List<String> newList = new ArrayList<>();
                for (Member member: membersTable.getItems()) {
                    newList.add(member.getNumber());
                }
                values.skisStartTime.set(startTime.getText());
                values.members.set(newList);
                playTime.run();
            });

            // Children stack top to bottom in the order they are added here.
            root.getChildren().add(membersTableContainer);
            root.getChildren().add(startsInContainer);
            root.getChildren().add(startTimeContainer);
            root.getChildren().add(stopwatch);
            root.getChildren().add(startButton);

            setPrefMaxSize(root, 350, 500);
        }
    }

    //------------------------------------------------------------------------//

    @Override
    public void clearFX() throws Exception
    {
        // Only the flag and Block's teardown change here; the control fields keep their
        // references, and the next loadFX replaces them with new controls.
        synchronized (playTime) {
            if (!isFX)
                return;

            isFX = false;

            super.clearFX();

        }
    }

    //------------------------------------------------------------------------//

    public VBox getRoot()
    {
        // Uses the same lock as loadFX and clearFX, so root is never read halfway through a build
        // or teardown.
        synchronized (playTime) {
            return root;
        }
    }

    //------------------------------------------------------------------------//

    private void onAddMember()
    {
        // The new Member is built from the text of the row count plus one; for example, two
        // existing rows give "3".
        ObservableList<Member> members = membersTable.getItems();
        int k = members.size();
        members.add(new Member(Integer.toString(k + 1) ));
    }

    //------------------------------------------------------------------------//

    private void onDeleteMember()
    {
        // The focused index is read before removal, and the rows from that index on are
        // renumbered. For example, deleting index 1 of four rows gives the former last two rows
        // "2" and "3". With no focus the index is -1 and Math.max starts the loop at 0.
        int selectedIndex = membersTable.getSelectionModel().getFocusedIndex();
        Member selectedMember = membersTable.getSelectionModel().getSelectedItem();
        membersTable.getItems().remove(selectedMember);
        for (int i = Math.max(selectedIndex, 0); i < membersTable.getItems().size(); i++) {
            membersTable.getItems().get(i).setOrderNumber(Integer.toString(i + 1));
        }
    }
}
