package pending

import app.dispatch.ReportComparator
import crashshield.UploadCallback
import features.CrashFileFilter
import org.json.JSONArray
import records.RecordReader
import reports.ReportFiles

object PendingReports {
    // Sends the valid report files of a CrashFileFilter kind, newest first, under key.
    fun send(kind: Int = 4, key: String = "crash_reports") {
        val validReports = ReportFiles.reportDir()?.listFiles(CrashFileFilter(kind)).orEmpty()
            .map { RecordReader.read(it) }.filter { it.isValid() }.sortedWith(ReportComparator(7))
        ReportFiles.sendReports(key, JSONArray(validReports.map { it.toString() }), UploadCallback(validReports, 1))
    }
}
