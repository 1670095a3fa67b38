/*
 * Contract for classes that set, reset and return their saved object array.
 */
package com.jalralor.licenseutility.oldSaver;

public interface Saver {
	
	public void setDefaultSObjects() throws Exception;
	public void setSObjects(Object[] objects) throws Exception;
	public Object[] getSObjects() throws Exception;

}
