/*
 * An actor that coordinates scans run separately for each host over one database connection. A
 * start message makes it open a JDBC connection, load all hosts, and keep either every host or
 * only those whose name contains the given text. It then creates one HostProcessor child for each
 * kept host and sends it the work along with the shared connection. Replies are counted against
 * the number of hosts dispatched, and when the last one arrives the actor closes the connection
 * and shuts down the actor system.
 */
package ua.talvelor

import java.sql
import java.sql.DriverManager
import akka.actor.Props
import akka.actor.Actor
import ua.pelroro.db.Select

class Pelroro extends Actor{

  override def receive = {
    case DetectRedundantLayouts(conf, hn)=>{
      // Every child receives this same connection, so it must stay open until the last reply; if
      // connecting failed, None is passed on unchanged.
      dbConn = connectToDB(conf)
      hostName = hn
      println("Taking hosts form DB...")
      hosts = Select.hosts(dbConn)
      println("Received hosts form DB.")
      hostName match {
        case None => {
          stopLayoutCount = hosts.size //stop condition
          hosts.foreach(h=>{
            val hProc = context.actorOf(Props[HostProcessor])
            println()
            println("Host Processing: "+h)
            hProc ! FindHostRdntLayouts(h, dbConn) //send work to actor
          })
        }
        case Some(hn) => {
          // Matching is by substring, so the filter "shop" keeps a host named "myshop".
          val filteredHosts = hosts filter(x=> x.name.contains(hn))
          stopLayoutCount = filteredHosts.size //stop condition
          filteredHosts.foreach(h=>{
            val hProc = context.actorOf(Props[HostProcessor])
            println()
            println("Host Processing: "+h)
            hProc ! FindHostRdntLayouts(h, dbConn) //send work to actor
          })
        }
      }
      // With no host to process no reply will come, so the work ends here.
      if (stopLayoutCount == 0) { println(); println("Finish work..."); closeDbConnection(); context.system.shutdown() }
    }
    case DetectOrphanImages(conf: ConnectionConfig, hn: Option[String])=>{
      dbConn = connectToDB(conf)
      hostName = hn
      println("Taking hosts form DB...")
      hosts = Select.hosts(dbConn)
      println("Received hosts form DB.")
      println("Taking expandoValues form DB")
      // Expando values are loaded for every host, even when a name filter is set, and the whole
      // list goes to each processor.
      expandoValues = hosts.flatMap(h => Select.expandoValues(dbConn, h))
      println("Received expandoValues form DB")
      hostName match {
        case None => {
          stopCount = hosts.size //stop condition
          //all hosts will be processed
          hosts.foreach(h=>{
            val hProc = context.actorOf(Props[HostProcessor])
            println()
            println("Host Processing: "+h)
            hProc ! FindOrphanImgs(h, dbConn, expandoValues) //send work to actor
          })
        }
        case Some(hn) => {
          val filteredHosts = hosts filter(x=> x.name.contains(hn))
          stopCount = filteredHosts.size //stop condition
          filteredHosts.foreach(h=>{
            val hProc = context.actorOf(Props[HostProcessor])
            println()
            println("Host Processing: "+h)
            hProc ! FindOrphanImgs(h, dbConn, expandoValues) //send work to actor
          })
        }
      }
      if (stopCount == 0) { println(); println("Finish work..."); closeDbConnection(); context.system.shutdown() }
    }
    case OrphanImgs(h, imgs)=>{
      println()
      println(h.name+" has "+imgs.size+" orphan imgs")
      // Replies count upward toward stopCount; with three hosts dispatched, the third reply ends
      // the work.
      receivedMsgs += 1;
      //print found orphan images
      hostName match {
        // Image names are printed only when a host filter was given.
        case Some(hn) => imgs.foreach(println)
        case None => println("General mode. No orphan imgs details will be printed.")
      }
      if(stopCount == receivedMsgs){ //if all work done
        println()
        println("Finish work...")
        closeDbConnection()
        context.system.shutdown()
      }
    }
    case RedundantLayoutsDetected()=>{
      // Layout replies count downward from the dispatched total instead of using receivedMsgs.
      stopLayoutCount -= 1
      if(stopLayoutCount == 0){ //if all work done
        println()
        println("Finish work...")
        closeDbConnection()
        context.system.shutdown()
      }
    }
  }

  /**
   * Returns None both when the driver hands back null and when loading the driver or connecting
   * throws; in the second case the stack trace is printed.
   */
  private def connectToDB(conf: ConnectionConfig):Option[sql.Connection] = {
    try {
      Class.forName(conf.driver);
      val cn = DriverManager.getConnection(conf.dbUrl, conf.dbUser, conf.dbPass);
      cn match {
        case null => None;
        case _ => Some(cn);
      }
    }
    catch {
      case ex: Throwable => ex.printStackTrace();None
    }
  }

  /**
   * Must run only once, after every child has finished with the shared connection.
   */
  private def closeDbConnection() = {
    dbConn match {
      case None => println("No connection is available")
      case Some(x)=> x.close();
    }
  }

  /**
   * Set from the hosts dispatched for an orphan scan.
   */
  var stopCount = 0 //the number to stop
  var receivedMsgs = 0
  /**
   * Hosts still owing a layout reply.
   */
  var stopLayoutCount = 0
  private var dbConn: Option[java.sql.Connection] = None
  var hosts = List[Host]()
  var expandoValues = List[ExpandoValue]()
  /**
   * Some means filtered mode, which also turns on per-image output.
   */
  var hostName: Option[String] = None
}
