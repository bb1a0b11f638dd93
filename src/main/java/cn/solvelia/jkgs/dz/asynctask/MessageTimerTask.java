/*
 * Runs a loop that ticks every ten seconds until the task is interrupted. On each tick it reports
 * a tick type to a listener, choosing the type from a running count.
 */
package cn.solvelia.jkgs.dz.asynctask;

import cn.solvelia.jkgs.dz.util.thread.AsyncTask;

public class MessageTimerTask extends AsyncTask {
    public static final int TIME_FOREGROUND = 1;
    public static final int TIME_BACKGROUND_DAYTIME = 2;
    public static final int TIME_BACKGROUND_NIGHT = 3;
    /**
     * Counts ticks since the loop started and is never reset, so the 60 and 6 pattern repeats for
     * as long as the task runs.
     */
    private long count = 0;
    private NotifyTimeListener mNotifyTimeListener;

    public static interface NotifyTimeListener {
        public void notifyTime(int timeType);
    }

    public void setNotifyTimeListener(NotifyTimeListener notifyTimeListener) {
        mNotifyTimeListener = notifyTimeListener;
    }

    /**
     * synchronized is required because wait(10000) must hold this object's monitor; an interrupt
     * during the wait throws, which ends the loop.
     */
    @Override
    protected synchronized void taskExecute() {
        try {
            while (!isInterrupted()) {
                wait(10000);
                count++;
                // The modulo-60 test comes first, so tick 60 reports TIME_BACKGROUND_NIGHT rather
                // than DAYTIME, tick 54 reports DAYTIME and tick 55 reports FOREGROUND. The count
                // still advances while no listener is set.
                if (mNotifyTimeListener != null) {
                    //解释一下：
                    //每10秒计数一次，每6次（1分钟）通知TIME_BACKGROUND_DAYTIME，
                    //每60次（10分钟）通知TIME_BACKGROUND_NIGHT，其余通知TIME_FOREGROUND
                    if (count % 60 == 0) {
                        mNotifyTimeListener.notifyTime(TIME_BACKGROUND_NIGHT);
                    } else if (count % 6 == 0) {
                        mNotifyTimeListener.notifyTime(TIME_BACKGROUND_DAYTIME);
                    } else {
                        mNotifyTimeListener.notifyTime(TIME_FOREGROUND);
                    }
                }

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
