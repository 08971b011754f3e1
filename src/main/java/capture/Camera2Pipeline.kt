/*
 * A pipeline that only keeps the FlashController handed to it.
 */
package capture

import flash.FlashController

class Camera2Pipeline(@JvmField val flashController: FlashController)
