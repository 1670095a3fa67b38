/*
 * Temporarily overrides scene accelerators while remembering the first action each key string
 * displaced, so healKey can put that action back.
 */
package com.jalralor.core.fx.ui;

import java.util.HashMap;
import java.util.Map;

import javafx.collections.ObservableMap;
import javafx.scene.Scene;
import javafx.scene.input.KeyCombination;

public class SceneChangeKeys {

	private final Map<String, Runnable> oldValues = new HashMap<String, Runnable>();
	private final ObservableMap<KeyCombination, Runnable> accelerators;
	
	public SceneChangeKeys(Scene scene) {
		this.accelerators = scene.getAccelerators();
	}

	public void replaceKey(String key, Runnable action) {
		final KeyCombination keyCombination = KeyCombination.keyCombination(key);

		if (accelerators.containsKey(keyCombination)) {
			Runnable old = accelerators.remove(keyCombination);
			// Only the first displaced action per key is kept, so repeated replacements still
			// restore the original. Keys are stored by their string, so "Ctrl+S" and "ctrl+s" are
			// separate entries.
			if (old != null && !oldValues.containsKey(key)) {
				oldValues.put(key, old);
			}
		}
		accelerators.put(keyCombination, action);
	}

	public void healKey(String key) {
		// Restores only keys that had an action before replaceKey; a key first added by replaceKey
		// stays bound.
		if (oldValues.containsKey(key)) {
			final Runnable action = oldValues.remove(key);
			final KeyCombination keyCombination = KeyCombination.keyCombination(key);
			accelerators.remove(keyCombination);
			accelerators.put(keyCombination, action);
		}
	}
}
