/*
 * Pairs an Object array with a path and hands both to Data for saving and loading. A successful
 * load also stores the array it read, while a failed one returns null and keeps the previous
 * array.
 */
package com.jalralor.licenseutility.oldSaver;

import java.io.Serializable;

import javafx.stage.Window;

public class SObjects implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so serializing this holder keeps only the path.
	 */
	private transient Object objects[];
	private String path;
	
	public SObjects(String path) {
		
		this.path = path;
	}
	
	public SObjects(Object[] objects, String path) {
		
		this.objects = objects;
		this.path = path;
	}
	
	public void save(Window w) {
		Data.save(objects, path, w);
	}
	
	public void save() {
		Data.save(objects, path);
	}
	
	public Object[] load(Window w) {
		
		// Throws ClassCastException if the file holds an object that is not an Object array.
		Object[] objects = (Object[]) Data.load(path, w);
		if(objects == null) {
			
			return null;
		}
		
		this.objects = objects;
		return objects;
	}
	
	public Object[] loadResourse(Window w) {
		
		Object[] objects = (Object[]) Data.loadResourse(path, w);
		if(objects == null) {
			
			return null;
		}
		
		this.objects = objects;
		return objects;
	}
	
	public Object[] load() {
		
		Object[] objects = (Object[]) Data.load(path);
		if(objects == null) {
			
			return null;
		}
		
		this.objects = objects;
		return objects;
	}

	public Object[] getObjects() {
		return objects;
	}

	public void setObjects(Object[] objects) {
		this.objects = objects;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
		
}
