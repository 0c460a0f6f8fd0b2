package G1

import android.content.Context
import androidx.profileinstaller.ProfileInstaller

/** Writes the app's profile through the ProfileInstaller. */
class f_2(val context: Context, val kind: Int) : Runnable {
    override fun run() = ProfileInstaller.writeProfile(context)
}
