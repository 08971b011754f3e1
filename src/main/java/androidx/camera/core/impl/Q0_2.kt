package androidx.camera.core.impl

import android.widget.EditText

/** Marker of a quirk, kept in the list of a kind 1 t0_2. */
interface q0_2

/** The emoji helper of an EditText. */
class Q0_2(@JvmField val editText: EditText)
