/*
 * An Akka actor opens one JDBC connection from the "portal-admin" settings when it is constructed.
 * It answers each query message by passing that connection to Select and replying to the sender,
 * and the case classes below pair each request with its reply.
 */
package ua.pelroro.db

import java.sql.{Connection, DriverManager}

import akka.actor.Actor
import ua.talvelor._

class DatabaseAgent extends Actor {
  /**
   * Evaluated each time the actor is constructed, so a restart gets a new connection. It is None
   * when there is no config or connecting failed, and Select still receives it.
   */
  val dbConn: Option[Connection] = dbConfig match {
    case None => None
    case Some(conf) => connectToDB(conf)
  }

  // Also runs before a restart, which opens a new connection.
  override def postStop(): Unit = dbConn.foreach(_.close())

  override def receive = {
    case SelectHosts =>
      sender ! ua.pelroro.main.Hosts(Select.hosts(dbConn))
    case SelectLayouts(h) =>
      sender ! Layouts(h, Select.layoutInfo(dbConn, h))
    case SelectWebContent(h) =>
      sender ! WebContent(h, Select.webContent(dbConn, h))
    // The reply carries the web content rather than the host, so callers can match each count to
    // its item.
    case CountWebContentUsage(h,wc) =>
      sender ! WebContentUsage(wc, Select.countWcUsage(dbConn,h,wc))
    case SelectExpando(h) =>
      sender ! SelectExpandoResult(h, Select.expandoValues(dbConn, h))
    case SelectPortletPrefs(h) =>
      sender ! SelectPortletPrefsResult(h, Select.portletPreferences(dbConn, h))
    case SelectBonusConfig(h) =>
      sender ! SelectBonusConfigResult(h, Select.bonusConf(dbConn, h))
    // Unmatched messages are only printed, and the sender gets no reply.
    case _ =>
      println("Unknown message.")
  }

  def dbConfig = {
    // connection settings of the portal-admin environment
    Config.dbConnectionConfig("portal-admin")
  }

  /**
   * Returns None if the driver class fails to load or getConnection throws. The stack trace is
   * printed and the exception is not rethrown.
   */
  def connectToDB(conf: ConnectionConfig): Option[Connection] = {
    try {
      Class.forName(conf.driver)
      val cn = DriverManager.getConnection(conf.dbUrl, conf.dbUser, conf.dbPass)

      if (cn != null)
        Some(cn)
      else
        None
    } catch {
      case e: Exception => {
        e.printStackTrace()
        None
      }
    }
  }
}

case object SelectHosts

case class SelectLayouts(h: Host)

case class Layouts(h: Host, ls: List[Layout])

case class SelectWebContent(h: Host)

case class WebContent(h: Host, ls: List[WebContentData])

case class CountWebContentUsage(h: Host, wc: WebContentData)
case class WebContentUsage(wc: WebContentData, times: Int)

case class SelectExpando(h: Host)
case class SelectExpandoResult(h: Host, ls: List[ExpandoValue])

case class SelectPortletPrefs(h: Host)
case class SelectPortletPrefsResult(h: Host, ls: List[PortletPrefs])

case class SelectBonusConfig(h: Host)
case class SelectBonusConfigResult(h: Host, ls: List[BonusConfig])
