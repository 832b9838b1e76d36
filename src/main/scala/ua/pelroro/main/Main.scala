/*
 * Reads a portal name from the first command-line argument and asks a Pelroro actor to detect it.
 * It then blocks for up to one minute for the reply, prints it, and shuts the actor system down.
 */
package ua.pelroro.main

import akka.actor.{Props, ActorSystem}
import akka.pattern.ask
import akka.util.Timeout
import scala.concurrent.Await
import scala.concurrent.duration._
import scala.language.postfixOps

object Main {
  def main(args: Array[String]) {
    requestedHost(args) match {
      case None => println("Please provide portal name.")
      case Some(hn) =>
        val system = ActorSystem("d-system")
        val pelroro = system.actorOf(Props[Pelroro],"pelroro")

        implicit val timeout = Timeout(1 minutes)

        val future = pelroro ? Detect(hn)

        try {
          // Blocks the main thread until Pelroro replies. A timeout raises an exception, which is
          // caught below.
          val result = Await.result(future, timeout.duration)
          println(result)
        } catch {
          case exc:Exception =>
            exc.printStackTrace()
            system.shutdown()
        }

        system.shutdown()
    }

  }

  private def requestedHost(args: Array[String]):Option[String] = {
    val hostNameIndex = 0
    if ( args.length>hostNameIndex )
      Option(args(hostNameIndex))
    else
      None
  }
}
