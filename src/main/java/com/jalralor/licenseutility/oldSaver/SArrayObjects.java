/*
 * Keeps a list of objects plus a compatibility number and persists them as a two-element array,
 * number first, through SObjects and Data at the stored or a given path. load and loadResourse
 * replace both fields with what was read, or return null and leave them unchanged. The app version
 * string is never written, and a Window, when set, only switches on the popup hooks.
 */
package com.jalralor.licenseutility.oldSaver;

import java.io.Serializable;
import java.util.ArrayList;

import javafx.stage.Window;

public class SArrayObjects implements Serializable {
	private static final long serialVersionUID = 1L;
	private transient String VersionOfTheApp;
	private transient int compatibilityVersion;
	/**
	 * Transient matters only if this object is itself serialized; save writes the list directly.
	 */
	private transient ArrayList<Object> superSave = new ArrayList<Object>();
	private String path;
	private Window w;
	
	public SArrayObjects(int compatibilityVersion, String VersionOfTheApp) {
		this(compatibilityVersion);
		this.VersionOfTheApp = VersionOfTheApp;
	}
	
	public SArrayObjects(Window w, int compatibilityVersion, String VersionOfTheApp) {
		this(w, compatibilityVersion);
		this.VersionOfTheApp = VersionOfTheApp;
	}
	
	public SArrayObjects(int compatibilityVersion) {
		
		this.compatibilityVersion = compatibilityVersion;
	}
	
	public SArrayObjects(Window w, int compatibilityVersion) {
		
		this.w = w;
		this.compatibilityVersion = compatibilityVersion;
	}
	
	public void resetSuperSave() {
		
		superSave = new ArrayList<Object>();
	}

	public String getVersionOfTheApp() {
		return VersionOfTheApp;
	}

	public void setVersionOfTheApp(String VersionOfTheApp) {
		this.VersionOfTheApp = VersionOfTheApp;
	}
	
	public void setWindow(Window w) {
		
		this.w = w;
	}

	public int getCompatibilityVersion() {
		return compatibilityVersion;
	}

	public void setCompatibilityVersion(int compatibilityVersion) {
		this.compatibilityVersion = compatibilityVersion;
	}

	public void addObject(Object object) {
		
		superSave.add(object);
	}
	
	public void removeObject(Object removeValue) {
		
		// The Object parameter selects ArrayList.remove(Object), removing the first equal element,
		// even when an Integer is passed.
		superSave.remove(removeValue);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * Returns the live list, so changes made by the caller are what the next save writes.
	 */
	public ArrayList<Object> getSuperSave() {
		return superSave;
	}

	public void save() {		
		
		SObjects so = new SObjects(new Object[] { compatibilityVersion, superSave }, path);
		so.save(w);
	}
	
	public void save(String path) {
		
		// The path argument is used for this save only; the stored path is not changed.
		SObjects so = new SObjects(new Object[] { compatibilityVersion, superSave }, path);
		so.save(w);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<Object> load() {
		
		SObjects so = new SObjects(path);
		Object[] oldSuperSave = so.load(w);
		if (oldSuperSave == null) {			
			
			return null;
		}
		
		// Order must match save: index 0 is the boxed int and index 1 the list; a file with
		// another layout throws ClassCastException here.
		compatibilityVersion = (int) oldSuperSave[0];
		superSave = (ArrayList<Object>) oldSuperSave[1];
		
		return superSave;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Object> loadResourse() {
		
		SObjects so = new SObjects(path);
		Object[] oldSuperSave = so.loadResourse(w);
		if (oldSuperSave == null) {			
			
			return null;
		}
		
		compatibilityVersion = (int) oldSuperSave[0];
		superSave = (ArrayList<Object>) oldSuperSave[1];
		
		return superSave;
	}
	
	public boolean isPath() {
		
		return path != null ? true : false ;
	}
	
}
