package androidx.activity

import android.app.Dialog
import android.content.Context

/** The dialog base the API outline hands the back-invoked dispatcher of; the served activity 1.2 has none. */
open class ComponentDialog(context: Context) : Dialog(context)
