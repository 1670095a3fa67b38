/*
 * Lists three RS-485 transfer directions, each with a numeric value and a Russian description that
 * toString returns.
 */
package info.jalralor.editor.domain;

/**
 * Тип действия с RS-485.
 *
 */
public enum Rs485Action {
	PULL(1, "Ведомый -> главный"), 
	PUSH(2, "Главный -> ведомый"),
	PUSH1(3, "Главный -> ведомый (альт.)");
	
	private final int value;
	private final String description;
	
	Rs485Action(int value, String description) {
		this.value = value;
		this.description = description;
	}
	
	public int getValue() {
		return this.value;
	}

	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Linear search by value; it returns null for any value other than 1, 2 or 3.
	 */
	public static Rs485Action getByValue(int value) {
		for (Rs485Action a : Rs485Action.values()) {
			if (a.getValue() == value)
				return a;
		}
		return null;
	}
	
	@Override
	public String toString() {
		return description;
	}
}
