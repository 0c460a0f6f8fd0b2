/*
 * Sorts reports by timestamp, newest first; reports with null timestamps go last.
 */
package app.dispatch

import errors.ErrorReport

// Newest first.
class ReportComparator(val kind: Int) : Comparator<ErrorReport> {
    override fun compare(first: ErrorReport, second: ErrorReport) = compareValues(second.timestamp, first.timestamp)
}
