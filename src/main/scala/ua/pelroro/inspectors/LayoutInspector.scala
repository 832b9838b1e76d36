/*
 * Answers two requests: whether an image's title occurs in any layout's CSS, and which layouts
 * went unmodified for about three months. For the latter it stores sender and host, gives each
 * stale layout to a new LayoutWorker child, and gathers LayoutPath replies until their count
 * reaches the number sent, then replies once. LayoutPath is expected only after
 * CheckRedundantLayouts, since requestor and h are read with get.
 */
package ua.pelroro.inspectors

import akka.actor.{Props, ActorRef, Actor}
import ua.talvelor.{ImgInLayoutUse, WrapLayout, Host, Layout}
import ua.pelroro.workers.{LayoutPath, FindLayoutPath, LayoutWorker}
import ua.talvelor.Image
import java.util.{Calendar, Date}
import scala.collection.mutable.ListBuffer

class LayoutInspector extends Actor {
  var requestor: Option[ActorRef] = None
  var h: Option[Host] = None
  var ln: Int = 0
  var ls: ListBuffer[WrapLayout] = ListBuffer[WrapLayout]()

  override def receive = {
    case FindImgInLayout(img, layouts) =>
      // Plain substring match, so a title inside a longer name also counts as in use.
      val inUse = layouts.filter(_.css.contains(img.title)).size > 0
      sender ! ImgInLayoutUse(img, inUse)
    case CheckRedundantLayouts(host, layouts) =>
      requestor = Some(sender)
      h = Some(host)

      layouts.filter(l => !updatedWithinThreeMonths(l.getModifiedDate)) match {
        // With nothing stale no worker starts, so the reply must go out here.
        case x if x.size == 0 =>
          requestor.get ! RedundantLayouts(h.get, List[WrapLayout]())
        case filtered =>
          ln = filtered.size
          // each layout gets its own worker
          filtered.foreach(l => createLayoutWorker ! FindLayoutPath(l, layouts))
      }

    case LayoutPath(l, path) =>
      ls += WrapLayout(l.friendlyUrl, path)
      // Replies arrive in any order, and the list keeps arrival order.
      if (ls.size == ln)
      //todo some criteria for rendered pagePreview layout
        requestor.get ! RedundantLayouts(h.get, ls.toList)
  }

  def createLayoutWorker: ActorRef = context.actorOf(Props[LayoutWorker])

  //todo normal time check
  private def updatedWithinThreeMonths(md: Date): Boolean = md match {
    // A missing date counts as not recent, so the layout gets checked.
    case null => false
    case _ =>
      val modified: Calendar = Calendar.getInstance
      val current: Calendar = Calendar.getInstance
      modified.setTime(md)
      modified.add(Calendar.MONTH, 3)
      // Three months are added, then year and month are compared together: modified in November gives
      // February next year, which counts as recent through that February.
      modified.get(Calendar.YEAR) * 12 + modified.get(Calendar.MONTH) >= current.get(Calendar.YEAR) * 12 + current.get(Calendar.MONTH)
  }

  private def fullLocation(l: Layout, layouts: List[Layout]): List[String] = l match {
    case parent if 0 == parent.getParentLayoutId => List(parent.getDefaultName)
    // Walks parents until parent id 0, giving child, parent, root; head throws if no layout has
    // that id.
    case child => List(child.getDefaultName) ++ fullLocation(layouts.filter(pl => pl.getLayoutId == child.getParentLayoutId).head, layouts)
  }

}

case class FindImgInLayout(img: Image, layouts: List[Layout])

case class RedundantLayouts(host: Host, layouts: List[WrapLayout])

case class CheckRedundantLayouts(host: Host, layouts: List[Layout])
