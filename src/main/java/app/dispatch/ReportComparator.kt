package app.dispatch

import errors.ErrorReport

// Newest first.
class ReportComparator(val kind: Int) : Comparator<ErrorReport> {
    override fun compare(a: ErrorReport, b: ErrorReport) = compareValues(b.timestamp, a.timestamp)
}
