/* Stand-in for Anko's AnkoInternals (not served here): starts an activity with the given extras. */
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Takes only Int and Boolean extras, whereas Anko also accepts String, Long and more.
 */
object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Unsupported extra $key")
            }
        }
        ctx.startActivity(intent)
    }
}
