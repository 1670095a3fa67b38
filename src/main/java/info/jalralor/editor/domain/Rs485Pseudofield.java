/*
 * Mutable holder for one RS-485 exchange setting: the action, slave address, data source and
 * element index. The constructors set defaults or copy another instance, and the setters store
 * values without validation.
 */
package info.jalralor.editor.domain;

public class Rs485Pseudofield {

	public Rs485Pseudofield() {
		// Defaults are PUSH to slave address 255, with data source TRANSIENT_INT and element 0.
		action = Rs485Action.PUSH;
		slaveAddress = 255;
		datasource = Datasource.TRANSIENT_INT;
		datasourceElementIndex = 0;
	}
	
	/**
	 * Copies all four values field by field.
	 */
	public Rs485Pseudofield(Rs485Pseudofield o) {
		action = o.action;
		slaveAddress = o.slaveAddress;
		datasource = o.datasource;
		datasourceElementIndex = o.datasourceElementIndex;
	}
	
	public Rs485Action getAction() {
		return action;
	}

	public void setAction(Rs485Action action) {
		this.action = action;
	}

	public int getSlaveAddress() {
		return slaveAddress;
	}

	public void setSlaveAddress(int slaveAddress) {
		this.slaveAddress = slaveAddress;
	}

	public Datasource getDatasource() {
		return datasource;
	}

	public void setDatasource(Datasource datasource) {
		this.datasource = datasource;
	}

	public int getDatasourceElementIndex() {
		return datasourceElementIndex;
	}

	public void setDatasourceElementIndex(int datasourceElementIndex) {
		this.datasourceElementIndex = datasourceElementIndex;
	}

	private Rs485Action action;
	private int slaveAddress;
	private Datasource datasource;
	private int datasourceElementIndex;
}
