/*
 * Drives the reporting jobs end to end and checks the lines they print. Each test starts a job,
 * either through Main.main2 or as a message to a fresh actor. Captured.untilFinished then gathers
 * the console output until "Finish work..." shows up or thirty seconds pass. The counts asserted
 * per site depend on the contents of the portal-admin database.
 */
package ua.talvelor

import akka.actor.{ActorSystem, Props}
import org.junit.Assert._
import org.junit.Test

class JobsTest {
  /**
   * Only sends the message and drops any reply, so a test sees a job's outcome solely through what
   * it prints.
   */
  private def send(props: Props, msg: Any) = ActorSystem("test").actorOf(props) ! msg

  private def conf = ua.pelroro.db.Config.dbConnectionConfig("portal-admin").get

  @Test def countsRedundantLayoutsOfMatchingSites(): Unit = {
    val out = Captured.untilFinished(Main.main2(Array(".com")))
    assertEquals(Set("shop.example.com has 3 redundant layouts", "news.example.com has 1 redundant layouts"),
      out.filter(_.contains("redundant layouts")).toSet)
    assertEquals("Finish work...", out.last)
  }

  @Test def listsOrphanImagesOfOneSiteWithTheirFolders(): Unit = {
    val out = Captured.untilFinished(send(Props[Pelroro], DetectOrphanImages(conf, Some("shop"))))
    // used in a web content, template, structure, site preference, layout css and portlet preference
    assertTrue(out.toString, out.contains("shop.example.com has 2 orphan imgs"))
    assertTrue(out.contains("a/b/unused.png") && out.contains("old.gif"))
  }

  @Test def endsForAllSitesEvenWithoutImages(): Unit = {
    // None selects every site, so sites without any image must still get their zero line.
    val out = Captured.untilFinished(send(Props[Pelroro], DetectOrphanImages(conf, None)))
    assertTrue(out.toString, out.contains("blank.example.org has 0 orphan imgs"))
    assertTrue(out.contains("news.example.com has 1 orphan imgs") && out.contains("shop.example.com has 2 orphan imgs"))
    assertEquals("Finish work...", out.last)
  }

  @Test def countsWebContentsWithMediaPerSite(): Unit = {
    val out = Captured.untilFinished(send(Props[WebContentAssistant], FindWebContent(conf)))
    // WC-102 counts through its highest version, 1.1
    assertEquals(Set("Host(shop.example.com,20101) has 4 web contents containing some media:",
      "Host(news.example.com,20201) has 1 web contents containing some media:",
      "Host(blank.example.org,20301) has 0 web contents containing some media:"),
      out.filter(_.contains("containing some media")).toSet)
    assertEquals("Finish work...", out.last)
  }
}
