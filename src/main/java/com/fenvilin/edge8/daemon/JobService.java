/*
 * Schedules a persisted periodic job that points back at this service, while the service itself
 * does no work when the job runs. A static flag gates scheduling: the background thread clears it
 * before building the job, so later scheduleJob calls in the same process return early. The same
 * flag then serves as the return value of onStartJob and onStopJob.
 */
package com.fenvilin.edge8.daemon;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobService extends android.app.job.JobService {
    /**
     * Shared by all instances; once cleared, onStartJob reports no pending work and onStopJob asks
     * for no reschedule.
     */
    private static boolean enabled = true;

    @Override
    public boolean onStartJob(JobParameters params) {
        return enabled;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return enabled;
    }

    public static void scheduleJob(final Context context) {
        if (!enabled) {
            return;
        }

        try {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Cleared before scheduling, so even an attempt that throws is not retried
                        // in this process.
                        enabled = false;
                        // Job id 1 means a later schedule with the same id replaces this job
                        // rather than adding another.
                        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context, JobService.class));
                        // The period is 5000 ms; the system may raise it to its own minimum
                        // period.
                        builder.setPeriodic(5000);
                        // Persisting keeps the job across reboots, which needs the
                        // RECEIVE_BOOT_COMPLETED permission.
                        builder.setPersisted(true);

                        JobScheduler scheduler = (JobScheduler) context.getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
                        scheduler.schedule(builder.build());
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                }
            }).start();
        } catch (Exception ex) {
            Log.e(JobService.class.getSimpleName(), ex.getMessage(), ex);
        }
    }
}
