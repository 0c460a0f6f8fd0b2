package crashshield

import errors.ErrorReport
import reports.ReportFiles
import sdk.ApiRequest

// kind 0: data is one ErrorReport; kind 1: a list of them. A 2xx answer deletes their files.
class UploadCallback(val data: Any?, val kind: Int) : ApiRequest.Callback {
    override fun onCompleted(code: Int, body: String?) {
        if (code !in 200..299) return
        (if (kind == 0) listOf(data) else data as List<*>).forEach { ReportFiles.delete((it as ErrorReport).fileName) }
    }
}
