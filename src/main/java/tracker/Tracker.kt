/*
 * A Monitor that adds nothing, passing its processor straight up.
 */
package tracker

import monitor.Monitor
import request.RequestProcessor

class Tracker(processor: RequestProcessor) : Monitor(processor)
