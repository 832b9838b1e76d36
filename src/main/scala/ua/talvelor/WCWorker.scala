package ua.talvelor

import akka.actor.Actor

/**
 * Messages other than WCForHostReq go to unhandled, published as UnhandledMessage.
 */
class WCWorker extends Actor {
  // Host requests are accepted but not processed yet
  override def receive: Receive = { case _: WCForHostReq => }
}

case class WCForHostReq(wcs: List[WebContentData], h: Host)
