package androidx.camera.core.impl

import android.widget.EditText

/** Marker of a quirk, kept in the list of a kind 1 t0_2. */
interface Quirk

/** The emoji helper of an EditText. */
class EmojiEditTextHelper(@JvmField val editText: EditText)
