package flash

fun interface FlashCallback {
    fun onCompleted()
}

/** The screen-flash UI, handed in by the pipeline's creator. */
fun interface FlashController {
    fun applyFlash(expirationTimeMillis: Long, callback: FlashCallback?)
}
