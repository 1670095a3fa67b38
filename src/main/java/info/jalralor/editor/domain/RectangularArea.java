/*
 * A Rectangle with an editable name and a UUID. New areas get a random UUID, and the copy
 * constructor keeps the source's UUID only when copyId is true. Name and UUID are transient:
 * writeObject writes them after the default fields, and readObject restores them in the same
 * order.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Именованный прямоугольник с постоянным идентификатором (по нему на область ссылаются пункты ИК-меню)
 */
public class RectangularArea extends Rectangle {

	public RectangularArea() {
		name = new SimpleStringProperty("");
		fieldId = UUID.randomUUID();
	}

	public RectangularArea(RectangularArea o) {
		// A plain copy gets a fresh UUID, so it counts as a different area from its source.
		this(o, false);
	}

	public RectangularArea(RectangularArea o, boolean copyId) {
		super(o);
		name = new SimpleStringProperty(o.getName());
		fieldId = copyId ? o.getFieldId() : UUID.randomUUID();
	}

	public RectangularArea(String name, int x, int y, int w, int h) {
		super(x, y, w, h);
		this.name = new SimpleStringProperty(name);
		fieldId = UUID.randomUUID();
	}

	public String getName() {
		return name.get();
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public StringProperty nameProperty() {
		return name;
	}

	public UUID getFieldId() {
		return fieldId;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeUTF(name.get());
		out.writeObject(fieldId);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		name = new SimpleStringProperty(in.readUTF());
		fieldId = (UUID) in.readObject();
	}

	private transient StringProperty name;
	private transient UUID fieldId;
	private static final long serialVersionUID = 1L;
}
