package C2

import java.util.regex.Pattern

class h_2 {
    companion object {
        /** The last compiled pattern, kept for the next call with the same source. */
        var e: Pattern? = null
    }
}

class a_2 {
    companion object {
        /** Matches [text] against [pattern]; the groups fill [out] as numbers. */
        fun j(pattern: String, text: String, out: FloatArray): Boolean {
            val compiled = h_2.e?.takeIf { it.pattern() == pattern } ?: Pattern.compile(pattern)
            h_2.e = compiled
            val matcher = compiled.matcher(text)
            if (!matcher.matches()) return false
            for (i in 0 until minOf(out.size, matcher.groupCount())) out[i] = matcher.group(i + 1).toFloat()
            return true
        }
    }
}
