package ua.pelroro.db

import akka.actor.{ActorSystem, Props}
import akka.pattern.ask
import akka.util.Timeout
import org.junit.Assert._
import org.junit.Test
import scala.concurrent.Await
import scala.concurrent.duration._
import ua.talvelor.{Host, WebContentData}

class DatabaseAgentTest {
  @Test def countsUsesOfAWebContentInExpandoValuesAndPortletPreferences(): Unit = {
    val system = ActorSystem("test")
    implicit val timeout = Timeout(30.seconds)
    val wc = WebContentData("WC-100", "1.0", "", null)
    val usage = system.actorOf(Props[DatabaseAgent]) ? CountWebContentUsage(Host("shop.example.com", "20101"), wc)
    // one expando value and two portlet preferences name it
    assertEquals(WebContentUsage(wc, 3), Await.result(usage, timeout.duration))
    system.terminate()
  }
}
