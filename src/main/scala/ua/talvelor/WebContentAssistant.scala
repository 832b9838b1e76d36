package ua.talvelor

import akka.actor.{Props, Actor}
import ua.pelroro.db.Select
import java.sql.{Connection, DriverManager}

class WebContentAssistant extends Actor {

  //make sure to put it in appropriate state in case of Actor's restart. Use preRestart()
  private var dbConn: Option[Connection] = None

  var sentMsgs = 0
  var receivedMsgs = 0

  override def receive = {

    //Starting point of the app. At the beginning, parent actor should be summoned with this kind of
    //message
    case FindWebContent(conf: ConnectionConfig) => {
      dbConn = connectToDB(conf)
      val hosts: List[Host] = Select.hosts(dbConn)
      findWebContentPerHost(hosts)
    }
    case WCForHostResp(h, wcs) => {
      receivedMsgs += 1

      println(h + " has " + wcs.size + " web contents containing some media: ")

        // every worker has answered
        if (receivedMsgs == sentMsgs) {
          println
          println("Finish work...")
          closeDbConnection()
          context.system.shutdown()
        }
    }
  }

  private def findWebContentPerHost(hs: List[Host]) = {
    // An empty host list starts no workers, so no reply would ever trigger shutdown; stop here
    // instead.
    if (hs.size == 0) {
      println("Nothing to do. Quit the job.")
      closeDbConnection()
      context.system.shutdown()
    } else {
      var i = 0
      for (h: Host <- hs) {
        // Child actor names must be unique among siblings, so the loop index is appended.
        val wcWorker = context.actorOf(Props[WCWorker], name = "wc-worker-" + i)
        wcWorker ! WCForHostReq(Select.webContent(dbConn, h), h)
        i += 1
        sentMsgs += 1
      }
    }
  }

  private def connectToDB(conf: ConnectionConfig): Option[Connection] = {
  //TODO: move somewhere
    try {
      Class.forName(conf.driver)
      val cn: Connection = DriverManager.getConnection(conf.dbUrl, conf.dbUser, conf.dbPass)
      if (null eq cn) None else Some(cn)
    } catch {
      // Any failure, including a missing driver class, yields None rather than escaping the
      // message handler.
      case e:Throwable => {
        e.printStackTrace()
        None
      }
    }
  }

  private def closeDbConnection() = dbConn match {
    case None => println("No connection is available")
    case Some(x) => x.close()
  }
}

case class FindWebContent(conf: ConnectionConfig)
case class WCForHostResp(h: Host, wcs: List[WebContentData])
