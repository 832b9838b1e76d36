package ua.pelroro.workers

import akka.actor.Actor
import ua.talvelor.Layout

class LayoutWorker extends Actor {
  override def receive: Receive = {
    case FindLayoutPath(l: Layout, ls: List[Layout]) =>
      ls.isEmpty match {
        case false =>
          // layoutPath lists names leaf first, so reversing puts the root first: leaf "B" under
          // root "A" gives "A/B".
          val path = layoutPath(l, ls).reverse.mkString("/")
          sender ! LayoutPath(l, path)
        case true => sender ! LayoutPath(l, "")
      }
    case _ => sender ! "Unknown layout"
  }

  // Collects the names from the given layout up to the root layout (parent id 0)
  def layoutPath(l: Layout, ls: List[Layout]): List[String] = {
    val parentLayoutId = l.getParentLayoutId
    parentLayoutId match {
      case 0 => List(parseName(l.name))
      case _ => List(parseName(l.name)) ++ layoutPath(ls.find(_.getLayoutId == parentLayoutId).get, ls)
    }
  }

  // Extracts the text of the first <Name ...> element, or "" if there is none
  def parseName(name: String): String = {
    try {
      val i = name.indexOf(s"<Name")
      val s = name.substring(i)
      // Since s starts at "<Name", this ">" closes the opening tag, skipping any attributes.
      val ii = s.indexOf(">")
      val j = s.indexOf("</Name>")
      s.substring(ii+1, j)
    } catch {
      case e: Exception => ""
    }
  }
}

case class FindLayoutPath(l: Layout, ls: List[Layout])

case class LayoutPath(l: Layout, path: String)
