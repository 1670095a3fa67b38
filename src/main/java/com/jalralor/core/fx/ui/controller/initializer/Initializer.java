package com.jalralor.core.fx.ui.controller.initializer;

/**
 * Each sleep call ends one init step. sleepAndFinish ends the last one and returns how many steps
 * were completed.
 */
public interface Initializer {

    /**
     * Пустое заверщение этапа инициализации
     * без стандартных подготовок
     */
    void sleep();

    /**
     * Завершение этапа инициализации
     * Установка текста
     * Используется текущее время waiting
     */
    void sleep(String text);

    /**
     * Завершение этапа инициализации
     * Установка текста
     * Установка кастомного времени waiting
     */
    void sleep(String text, long waiting);

    /**
     * Завершение этапа инициализации
     * Установка текста
     * Установка кастомного времени waiting
     *
     * После finish() больше ничего не произойдет
     *
     * @param waiting - время ожидания до завершения этапа
     * @return - int - количество завершенных этапов инициализации
     */
    int sleepAndFinish(String text, long waiting);




}
