/*
 * Abstract base for menu fields, holding the field driver, the board mode and the UUIDs of a
 * matrix and a field. Subclasses extend writeObject and readObject by calling the base first, so
 * base data precedes subclass data in the stream. readObject picks a layout from the static
 * BoardConfiguration.verReadFile, so that value must be set before reading.
 */
package info.jalralor.editor.domain.irmenu;

import info.jalralor.editor.domain.BoardConfiguration;
import info.jalralor.editor.domain.BoardMode;
import info.jalralor.editor.domain.FieldDriver;
import info.jalralor.editor.domain.RectangularArea;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

public abstract class IRMenuField implements Serializable {

    private static final short STRING_FIELD_HEIGHT = 8;

    private FieldDriver fieldDriver;
    private BoardMode boardMode;
    private UUID matrixId;
    private UUID fieldId;

    public IRMenuField(FieldDriver fieldDriver, BoardMode boardMode, UUID matrixId, UUID fieldId) {
        this.fieldDriver = fieldDriver;
        this.boardMode = boardMode;
        this.matrixId = matrixId;
        this.fieldId = fieldId;
    }

    public FieldDriver getFieldDriver() {
        return fieldDriver;
    }

    public BoardMode getBoardMode() {
        return boardMode;
    }

    public UUID getMatrixId() {
        return matrixId;
    }

    public UUID getFieldId() {
        return fieldId;
    }

    protected void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(fieldDriver);
        out.writeObject(boardMode);
        out.writeObject(matrixId);
        out.writeObject(fieldId);
    }

    protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        fieldDriver = (FieldDriver) in.readObject();
        boardMode = (BoardMode) in.readObject();

        // Files of version 44 and later store the two ids directly. Earlier files store two
        // RectangularArea objects, and only their field ids are kept. For example, version 43
        // reads the two areas.
        if(BoardConfiguration.verReadFile >= 44) {
            matrixId = (UUID) in.readObject();
            fieldId = (UUID) in.readObject();
        } else {
            RectangularArea matrix = (RectangularArea) in.readObject();
            RectangularArea field = (RectangularArea) in.readObject();
            matrixId = matrix.getFieldId();
            fieldId = field.getFieldId();
        }
    }
}
