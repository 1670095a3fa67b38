package com.jalralor.stadiumboard.app.ui.elements.strategy;

/**
 * Contract for objects that can release their view nodes.
 */
public interface ClearFX {

    /**
     * Очищает элементы вью
     * 
     * @throws Exception
     */
    void clearFX() throws Exception;
}
