/*
 * Runnable base whose run calls main while holding its own lock, then sets the flag isExtcuting
 * reports and wakes threads waiting on it.
 */
package com.lg.lgv33.jp.manual;

public abstract class UIRunnable implements Runnable {
    private boolean isExecuting_ = false;

    public UIRunnable() {
    }

    public final void run() {
        synchronized (this) {
            main();
            isExecuting_ = true;
            this.notifyAll();
        }
    }

    public boolean isExtcuting() {
        return isExecuting_;
    }

    abstract public void main();
}
