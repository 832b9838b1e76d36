package ua.talvelor

import akka.actor.Actor

/**
 * Messages other than WCForHostReq go to unhandled, published as UnhandledMessage.
 */
class WCWorker extends Actor {
  // Answers with the host's web contents that reference a document library path
  override def receive: Receive = {
    case WCForHostReq(wcs, h) =>
      sender ! WCForHostResp(h, wcs.filter(wc => wc.content.contains("/documents") || wc.content.contains("/library")))
  }
}

case class WCForHostReq(wcs: List[WebContentData], h: Host)
