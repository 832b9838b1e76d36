/*
 * Runs one detection job. Detect stores the searched text and its sender, then asks a database
 * agent for hosts. In the Hosts reply, a match goes to a new inspector; no match, or a later
 * HostProcessed, sends JobComplete to the stored sender.
 */
package ua.pelroro.main

import akka.actor.{Actor, ActorRef, Props}
import ua.pelroro.db.{DatabaseAgent, SelectHosts}
import ua.pelroro.inspectors.{HostInspector, Investigate}
import ua.talvelor.Host

class Pelroro extends Actor {

  val dbAgent = createDbAgent
  var requestor:Option[ActorRef]=None
  var hn = ""

  override def receive = {
    case Detect(hostName) =>
      hn=hostName
      requestor = Some(sender)
      dbAgent ! SelectHosts
    case Hosts(hs) =>
      // This is a substring test, and it takes the first matching host in list order.
      hs.find(_.name.contains(hn) ) match {
        case None => completeJob
        case Some(hh) => createHostInspector ! Investigate(hh)
      }
    case HostProcessed(host) =>
      completeJob
  }

  def createHostInspector = context.actorOf(Props[HostInspector])
  def createDbAgent = context.actorOf(Props[DatabaseAgent])

  def completeJob:Unit = requestor match {
    case Some(r) => r ! JobComplete
    case None => println("No requestor detected")
  }

}

case class Detect(hostName: String)

case class Hosts(hs:List[Host])

case class HostProcessed(host:Host)

case object JobComplete
