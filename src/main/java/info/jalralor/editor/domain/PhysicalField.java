/*
 * Abstract base for physical fields. Besides its own rectangle, each field owns a module type and
 * a second rectangle placed on the wiring diagram. That second rectangle is an inner object whose
 * height and name are read from and written to the owning field, so only its position and width
 * are its own. Both extra values live in transient JavaFX properties and are serialized by hand:
 * the bounds object first, then the module type as its integer id, read back in the same order.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;

/**
 * Физическое поле (фактическое)
 * 
 */
public abstract class PhysicalField extends RectangularArea {

	public PhysicalField() {
		// Bounds start at the origin with size 1x1. The empty name does not matter, because the
		// inner class answers names from this field.
		boundsOnWiringDiagram.set(new WiringDiagramBounds("", 0, 0, 1, 1));
		// Replaces the empty property made by the field initializer, so new fields start as
		// ITS120.
		moduleType = new SimpleObjectProperty<ModuleType>(ModuleType.ITS120);
	}

	public PhysicalField(PhysicalField o) {
		this(o, false);
	}

	public PhysicalField(PhysicalField o, boolean copyId) {
		super(o, copyId);
		// Builds a new inner object, so the copied bounds take their height and name from this
		// copy and not from the source field.
		boundsOnWiringDiagram.set(new WiringDiagramBounds(o.getBoundsOnWiringDiagram()));
		moduleType.set(o.getModuleType());
	}

	public RectangularArea getBoundsOnWiringDiagram() {
		return boundsOnWiringDiagram.get();
	}

	public abstract int getModuleCount();

	public ModuleType getModuleType() {
		return moduleType.get();
	}

	public void setModuleType(ModuleType t) {
		moduleType.set(t);
	}

	public ObjectProperty<ModuleType> moduleTypeProperty() {
		return moduleType;
	}

	public abstract String getLabel();

	@Override
	public String toString() {
		return getName();
	}

	private transient ObjectProperty<WiringDiagramBounds> boundsOnWiringDiagram = new SimpleObjectProperty<>();
	private transient ObjectProperty<ModuleType> moduleType = new SimpleObjectProperty<ModuleType>();

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(boundsOnWiringDiagram.get());
		out.writeInt(moduleType.get().getId());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		boundsOnWiringDiagram = new SimpleObjectProperty<WiringDiagramBounds>((WiringDiagramBounds) in.readObject());
		moduleType = new SimpleObjectProperty<ModuleType>(ModuleType.getById(in.readInt()));
	}

	private class WiringDiagramBounds extends RectangularArea {
		private static final long serialVersionUID = 1L;

		public WiringDiagramBounds(RectangularArea o) {
			super(o);
		}

		public WiringDiagramBounds(String name, int x, int y, int w, int h) {
			super(name, x, y, w, h);
		}

		/**
		 * Ignored, because the height is shared with the owning field; change the field's height
		 * instead.
		 */
		@Override
		public void setHeight(int height) {
		}

		@Override
		public int getHeight() {
			return PhysicalField.this.getHeight();
		}

		@Override
		public IntegerProperty heightProperty() {
			return PhysicalField.this.heightProperty();
		}

		@Override
		public String getName() {
			return PhysicalField.this.getName();
		}

		@Override
		public void setName(String name) {
			PhysicalField.this.setName(name);
		}

		@Override
		public StringProperty nameProperty() {
			return PhysicalField.this.nameProperty();
		}

	}

	private static final long serialVersionUID = 1L;
}
