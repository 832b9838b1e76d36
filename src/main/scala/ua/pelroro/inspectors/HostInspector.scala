/*
 * Inspects one host: on Investigate it asks database agents for the host's layouts and web
 * content, hands each to a child inspector and prints their reports, then sends HostProcessed to
 * the Investigate sender once both reports arrive.
 */
package ua.pelroro.inspectors

import akka.actor.{Props, ActorRef, Actor}
import ua.pelroro.db._
import ua.pelroro.main.HostProcessed
import ua.talvelor.{Host, WebContentData}

class HostInspector extends Actor {
  val layoutInspector     = createLayoutInspector
  val webContentInspector = createWcInspector
  /**
   * Set by the matching report and never cleared in this actor.
   */
  var lProcessed:Boolean  = false
  var wcProcessed:Boolean = false
  var requestor: Option[ActorRef] = None
  var host : Option[Host] = None

  def receive = {
    case i:Investigate => {
      requestor = Some(sender)
      host      = Some(i.h)
      // Each query goes to a newly created DatabaseAgent child, so replies may come back in either
      // order.
      createDbAgent ! SelectLayouts(i.h)
      createDbAgent ! SelectWebContent(i.h)
    }

    case Layouts(h,ls) => layoutInspector ! CheckRedundantLayouts(h,ls)

    case WebContent(h,wcs) => webContentInspector ! CheckWebContentOrphans(h, wcs)

    case RedundantLayouts(h,ls) => {
      lProcessed = true
      println()
      println(s"${h.name} has ${ls.size} redundant layouts : ")
      ls.foreach((l) => println(s"${l.fUrl} ... ${l.path}"))
      checkFinishProcessing
    }

    case OrphanWebContent(h,wcs) => {
      wcProcessed = true
      println()
      println(s"${h.name} has ${wcs.size} orphan web contents : ")
      wcs.foreach( wc => println(wc.articleId))
      checkFinishProcessing
    }

    // Unmatched messages get a string reply instead of being dropped.
    case other => sender ! "Unknown message"
  }

  def createLayoutInspector = context actorOf(Props[LayoutInspector])

  def createDbAgent = context actorOf(Props[DatabaseAgent])

  def createWcInspector = context actorOf(Props[WebContentInspector])

  // Reports back to the requestor once both layouts and web content are done
  private def checkFinishProcessing() =
    if(lProcessed&&wcProcessed) {
      // Relies on Investigate having set requestor and host first.
      requestor.get ! HostProcessed(host.get)
    }
}

case class Investigate(h: Host)

case class OrphanWebContent(h: Host, wcs: List[WebContentData])
