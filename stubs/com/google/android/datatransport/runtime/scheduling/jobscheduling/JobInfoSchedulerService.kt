// Stand-in for the transport runtime's JobService: a records started jobs (jobFinished is final; Robolectric's ShadowJobService records it).
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

class JobInfoSchedulerService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean { a.add(params); return true }
    override fun onStopJob(params: JobParameters) = false
    companion object { val a = ArrayList<JobParameters>() }
}
