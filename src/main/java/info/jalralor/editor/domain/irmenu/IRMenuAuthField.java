/*
 * Menu field bound to an authentication command, adding a nullable string-constant index and the
 * command to the base driver, mode and ids. getCopy builds a new instance from the same values.
 * The stream methods extend the base ones, appending these two values after the base data.
 */
package info.jalralor.editor.domain.irmenu;

import info.jalralor.editor.domain.BoardMode;
import info.jalralor.editor.domain.FieldDriver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

public class IRMenuAuthField extends IRMenuField {

    private Integer stringConstantIndex;
    private IRAuthCmdEnum authCommand;

    public IRMenuAuthField(Integer stringConstantIndex, IRAuthCmdEnum authCommand,
                           FieldDriver fieldDriver, BoardMode boardMode, UUID matrixId, UUID fieldId) {
        super(fieldDriver, boardMode, matrixId, fieldId);
        this.stringConstantIndex = stringConstantIndex;
        this.authCommand = authCommand;
    }

    public IRAuthCmdEnum getAuthCommand() {
        return authCommand;
    }

    public Integer getStringConstantIndex() {
        return stringConstantIndex;
    }

    public IRMenuAuthField getCopy() {
        return new IRMenuAuthField(stringConstantIndex, authCommand, getFieldDriver(),
                getBoardMode(), getMatrixId(), getFieldId());
    }

    @Override
    protected void writeObject(ObjectOutputStream out) throws IOException {
        super.writeObject(out);
        // Both go out as objects, so a null index survives. readObject must read them back in this
        // same order, after the base fields.
        out.writeObject(stringConstantIndex);
        out.writeObject(authCommand);
    }

    @Override
    protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        super.readObject(in);
        stringConstantIndex = (Integer) in.readObject();
        authCommand = (IRAuthCmdEnum) in.readObject();
    }
}
