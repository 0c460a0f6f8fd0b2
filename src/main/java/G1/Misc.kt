package G1

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.profileinstaller.ProfileInstaller

class i_2 {
    companion object {
        fun a(looper: Looper): Handler = Handler.createAsync(looper)
    }
}

/** Writes the app's profile through the ProfileInstaller. */
class f_2(val context: Context, val kind: Int) : Runnable {
    override fun run() = ProfileInstaller.writeProfile(context)
}
