/*
 * Holds a camera2 capture-session StateCallback given at construction.
 */
package session

import android.hardware.camera2.CameraCaptureSession

class SurfaceHolder(@JvmField val callback: CameraCaptureSession.StateCallback)
