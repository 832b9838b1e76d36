/*
 * Checks the database side of usage counting. A DatabaseAgent actor must answer
 * CountWebContentUsage with a WebContentUsage whose count sums the matches in expando values and
 * portlet preferences. Each Select query must also leave no statement open on the connection it is
 * given.
 */
package ua.pelroro.db

import akka.actor.{ActorSystem, Props}
import akka.pattern.ask
import akka.util.Timeout
import java.sql.DriverManager
import org.junit.Assert._
import org.junit.Test
import scala.concurrent.Await
import scala.concurrent.duration._
import ua.talvelor.{Host, WebContentData}

class DatabaseAgentTest {
  private val shop = Host("shop.example.com", "20101")

  @Test def countsUsesOfAWebContentInExpandoValuesAndPortletPreferences(): Unit = {
    val system = ActorSystem("test")
    implicit val timeout = Timeout(30.seconds)
    val agent = system.actorOf(Props[DatabaseAgent])
    // Blocks on each ask for at most the thirty-second timeout, so a missing reply fails the test
    // instead of hanging it.
    def usage(wc: WebContentData) = Await.result(agent ? CountWebContentUsage(shop, wc), timeout.duration)
    val wc = WebContentData("WC-100", "1.0", "", null)
    // one expando value and two portlet preferences name it
    assertEquals(WebContentUsage(wc, 3), usage(wc))
    // one of each: both equal counts are added
    val wc103 = WebContentData("WC-103", "1.0", "", null)
    assertEquals(WebContentUsage(wc103, 2), usage(wc103))
    system.terminate()
  }

  @Test def closesTheStatementOfEveryQuery(): Unit = {
    val conf = Config.dbConnectionConfig("portal-admin").get
    val conn = DriverManager.getConnection(conf.dbUrl, conf.dbUser, conf.dbPass)
    val c = Some(conn)
    Select.hosts(c); Select.layoutInfo(c, shop); Select.layouts(c, shop); Select.portletPreferences(c, shop)
    Select.webContent(c, shop); Select.images(c, shop); Select.templates(c, shop); Select.structures(c, shop)
    Select.expandoValues(c, shop); Select.dlFolders(c, shop); Select.bonusConf(c, shop)
    Select.countWcUsage(c, shop, WebContentData("WC-100", "1.0", "", null))
    // This driver's open-statement count reads zero only if every call above closed the statement
    // it made.
    assertEquals(0, conn.asInstanceOf[com.mysql.jdbc.MySQLConnection].getActiveStatementCount)
    conn.close()
  }
}
