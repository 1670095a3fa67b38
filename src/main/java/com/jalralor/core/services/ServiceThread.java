/*
 * A base thread for services that switches a process flag on and off and tells registered
 * listeners about each change. setProcess stores the flag, interrupts the thread, then runs plain
 * Runnable listeners and then listeners that receive this thread. Both listener lists are created
 * on first use and guarded by lockListeners. close returns an action that sets exit and turns
 * processing off, and resetService runs that action and then discards all listener state.
 */
package com.jalralor.core.services;

import com.jalralor.core.util.Setter;

import java.util.ArrayList;

public abstract class ServiceThread extends Thread implements ServiceStrategy {
    /**
     * Set only by the action from close and cleared again by resetService.
     */
    protected boolean exit = false;
    protected boolean process = false;

    protected final Object lockListeners = new Object();
    protected ArrayList<Runnable> listenersAction;
    protected ArrayList<Setter<ServiceThread>> listenersActionSet;
    protected boolean wasCallListeners = false;

    public ServiceThread() {
        // Runs from this constructor, before a subclass's own field initializers, so an override
        // must not rely on them.
        init();
    }


    //region Прерывание сна
    protected void init() {
    }

    /**
     * спит millis, прерывание сна игнорируется
     */
    public void sleepExIgnore(long millis) {
        try {
            // An interrupt from setProcess ends the sleep early and is swallowed, so the caller
            // just returns and carries on.
            Thread.sleep(millis);
        } catch (InterruptedException ignore) {
        }
    }
    //endregion

    @Override
    public abstract void run();

    public void setProcess(boolean process) {
        this.process = process;
        // The interrupt comes before the listeners run, so a sleeping thread wakes while they are
        // still being notified.
        interrupt();
        callListenersAndInterrupt();
    }

    protected void callListenersAndInterrupt() {
        // The null check avoids creating an empty list when nobody has registered;
        // getListenersAction would allocate one.
        if (listenersAction != null) {
            ArrayList<Runnable> list = getListenersAction();
            synchronized (lockListeners) {
                for (Runnable action : list) action.run();
            }
        }
        if (listenersActionSet != null) {
            ArrayList<Setter<ServiceThread>> list = getListenersActionSet();
            synchronized (lockListeners) {
                for (Setter<ServiceThread> action : list) action.run(this);
            }
        }
        synchronized (lockListeners) {
            // Marks that a notification has happened at least once; resetService sets it back to
            // false.
            wasCallListeners = true;
        }
    }

    //region Process
    public boolean isProcess() {
        return process;
    }

    public void addListenerProcess(Runnable action) {
        ArrayList<Runnable> list = getListenersAction();
        synchronized (lockListeners) {
            list.add(action);
        }
    }

    public void removeListenerProcess(Runnable action) {
        ArrayList<Runnable> list = getListenersAction();
        synchronized (lockListeners) {
            list.remove(action);
        }
    }

    public void addListenerProcess(Setter<ServiceThread> action) {
        ArrayList<Setter<ServiceThread>> list = getListenersActionSet();
        synchronized (lockListeners) {
            list.add(action);
        }
    }

    public void removeListenerProcess(Setter<ServiceThread> action) {
        ArrayList<Setter<ServiceThread>> list = getListenersActionSet();
        synchronized (lockListeners) {
            list.remove(action);
        }
    }

    protected ArrayList<Runnable> getListenersAction() {
        synchronized (lockListeners) {
            ArrayList<Runnable> result = listenersAction;
            // The list is created under the lock, so two threads asking at once both get the same
            // list.
            if (result == null) listenersAction = result = new ArrayList<>();
            return result;
        }
    }

    protected ArrayList<Setter<ServiceThread>> getListenersActionSet() {
        synchronized (lockListeners) {
            ArrayList<Setter<ServiceThread>> result = listenersActionSet;
            if (result == null) listenersActionSet = result = new ArrayList<>();
            return result;
        }
    }

    public void clearListeners() {
        synchronized (lockListeners) {
            // Clears the lists but keeps them, unlike resetService, which drops them to null.
            if (listenersAction != null && !listenersAction.isEmpty())
                listenersAction.clear();
            if (listenersActionSet != null && !listenersActionSet.isEmpty())
                listenersActionSet.clear();
        }
    }
    //endregion

    @Override
    public Runnable close() {
        return () -> {
            // exit is set before setProcess, so listeners and the woken thread already see it as
            // true.
            exit = true;
            setProcess(false);
        };
    }

    @Override
    public void resetService() throws RestartServiceException {
        try {
            close().run();
            exit = false;
            listenersAction = null;
            listenersActionSet = null;
            wasCallListeners = false;
        } catch (Exception e) {
            throw new RestartServiceException(this);
        }
    }
}
