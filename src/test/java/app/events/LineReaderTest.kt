/*
 * Checks that RequestHelper hands out its queued lines before reading the BufferedReader, trims
 * each line it reads, skips blank ones, and throws NoSuchElementException once both sources are
 * used up.
 */
package app.events

import java.io.BufferedReader
import java.io.StringReader
import java.util.ArrayDeque
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LineReaderTest {
    @Test
    fun queuedLinesFirstThenTrimmedNonBlankLines() {
        val reader = RequestHelper(ArrayDeque(listOf("queued")), BufferedReader(StringReader("  a \n\n \t \n b\n")))
        assertEquals("queued", reader.nextLine())
        assertTrue(reader.hasNextLine())
        // A second hasNextLine must not consume "a", so the next nextLine still returns it.
        assertTrue(reader.hasNextLine())
        assertEquals("a", reader.nextLine())
        assertEquals("b", reader.nextLine())
        assertFalse(reader.hasNextLine())
    }

    @Test(expected = NoSuchElementException::class)
    fun nextLinePastTheEndThrows() {
        RequestHelper(ArrayDeque(), BufferedReader(StringReader(" \n"))).nextLine()
    }
}
