/*
 * Finds web contents that no stored configuration refers to. A check request saves the requester,
 * host and candidate list, then sends three queries to one new DatabaseAgent. Each result handler
 * removes the articles whose id that source references and sets its flag. checkOnFinish replies
 * with what remains once all three flags are set, so the results may arrive in any order.
 */
package ua.pelroro.inspectors

import akka.actor.{Actor, ActorRef, Props}
import ua.pelroro.db._
import ua.talvelor.{Host, WebContentData}

class WebContentInspector extends Actor {
  var requestor: Option[ActorRef] = None
  var host: Option[Host] = None
  var orphans: List[WebContentData] = Nil

  var filteredByExpando = false
  var filteredByPortletPrefs = false
  var filteredByBonusConf = false

  override def receive: Receive = {
    case CheckWebContentOrphans(h, wcs) =>
      // An empty list is answered at once, with no database queries.
      if (wcs.isEmpty) sender() ! OrphanWebContent(h, Nil)
      else {
        requestor = Some(sender())
        host = Some(h)
        orphans = wcs
        val dbAgent = createDbAgent
        dbAgent ! SelectExpando(h)
        dbAgent ! SelectPortletPrefs(h)
        dbAgent ! SelectBonusConfig(h)
      }
    // each result drops the web contents referenced by that source
    case SelectExpandoResult(_, expandos) =>
      orphans = orphans.filter(w => !expandos.map(_.config).contains(w.articleId))
      filteredByExpando = true
      checkOnFinish()
    case SelectPortletPrefsResult(_, prefs) =>
      orphans = orphans.filter(w => !prefs.map(_.prefs).contains(w.articleId))
      filteredByPortletPrefs = true
      checkOnFinish()
    case SelectBonusConfigResult(_, confs) =>
      // An article stays only if its id matches none of the four web content fields of any bonus
      // config.
      orphans = orphans.filter(w =>
        !confs.map(_.listViewWc).contains(w.articleId) &&
        !confs.map(_.tAcWc).contains(w.articleId) &&
        !confs.map(_.detailedViewWc).contains(w.articleId) &&
        !confs.map(_.buyInWc).contains(w.articleId)
      )
      filteredByBonusConf = true
      checkOnFinish()
    case _ => sender() ! "Unknown message"
  }

  def createDbAgent = context.actorOf(Props[DatabaseAgent])

  // replies to the requestor once all three filters have been applied
  def checkOnFinish() = {
    if (filteredByExpando && filteredByPortletPrefs && filteredByBonusConf) {
      // Both options were set before the queries went out, so these .get calls find values.
      requestor.get ! OrphanWebContent(host.get, orphans)
    }
  }
}

case class CheckWebContentOrphans(h: Host, wcs: List[WebContentData])
