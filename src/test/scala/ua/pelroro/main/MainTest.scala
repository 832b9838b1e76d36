package ua.pelroro.main

import org.junit.Assert._
import org.junit.Test
import ua.talvelor.Captured

class MainTest {
  @Test def reportsOneSitesOldLayoutsWithPathsAndOrphanWebContents(): Unit = {
    val out = Captured.lines(Main.main(Array("shop")))
    assertTrue(out.toString, out.contains("shop.example.com has 3 redundant layouts :"))
    // /offers was changed today, so it is left out
    assertEquals(Set("/home ... Home", "/products ... Home/Products", "/archive ... Home/Products/Offers/Archive"),
      out.filter(_.contains(" ... ")).toSet)
    // WC-100, WC-103 and WC-101 are named by an expando value, a portlet preference and a bonus configuration
    assertTrue(out.contains("shop.example.com has 2 orphan web contents :"))
    assertEquals(Set("WC-102", "WC-105"), out.filter(_.startsWith("WC-")).toSet)
    assertEquals("JobComplete", out.last)
  }

  @Test def asksForASiteWithoutArgument(): Unit =
    assertEquals(List("Please provide portal name."), Captured.lines(Main.main(Array())))
}
