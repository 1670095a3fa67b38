/*
 * Holds one logic rule entry: a condition, an action, an index, two integer parameters, a font
 * number, and a JavaFX CheckBox for import selection. Every field is transient, and writeObject
 * and readObject write and read them by hand. The stream layout is therefore fixed by the order of
 * the int writes, and both methods must keep that order.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javafx.scene.control.CheckBox;

public class LogicPseudofield implements Serializable {

    private transient int index, font;
    private transient int param1, param2;
    private transient LogicCondition condition;
    private transient LogicAction action;

    private transient CheckBox toImport = new CheckBox();


    /**
     * A new entry starts with condition HIGH_LEVEL and action SET_MODE, while index, both
     * parameters and font stay at 0.
     */
    public LogicPseudofield() {
        condition = LogicCondition.HIGH_LEVEL;
        action = LogicAction.SET_MODE;
    }

    /**
     * Copies every value field but not toImport, so the copy keeps the separate CheckBox created
     * by its own field initializer.
     */
    public LogicPseudofield(LogicPseudofield f) {
        this.condition = f.condition;
        this.action = f.action;
        this.index = f.index;
        this.param1 = f.param1;
        this.param2 = f.param2;
        this.font = f.font;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The enums are stored as their getValue numbers and restored with getByValue, so those
        // numbers define the format, not the enum declaration order.
        out.writeInt(condition.getValue());
        out.writeInt(action.getValue());
        out.writeInt(index);
        out.writeInt(param1);
        out.writeInt(param2);
        out.writeInt(font);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        condition = LogicCondition.getByValue(in.readInt());
        action = LogicAction.getByValue(in.readInt());
        index = in.readInt();
        param1 = in.readInt();
        param2 = in.readInt();
        // Streams below version 1 carry no font int, and font then keeps its default of 0. An
        // unconditional read would consume the next value in the stream.
        if (BoardConfiguration.CURRENTLY_DESERIAZLIED_STREAM_VERSION >= 1) {
            font = in.readInt();
        }
    }

    public LogicCondition getCondition() {
        return condition;
    }

    public LogicAction getAction() {
        return action;
    }

    public int getIndex() {
        return index;
    }

    public int getParam1() {
        return param1;
    }

    public int getParam2() {
        return param2;
    }

    public int getFont() { return font; }

    public CheckBox getToImport() {
        return toImport;
    }

    public void setCondition(LogicCondition condition) {
        this.condition = condition;
    }

    public void setAction(LogicAction action) {
        this.action = action;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public void setParam2(int param2) {
        this.param2 = param2;
    }

    public void setFont(int font) { this.font = font; }

    public void setToImport(CheckBox toImport) {
        this.toImport = toImport;
    }
}
