package ua.talvelor

import akka.actor.Actor

/**
 * Checks whether an image is referenced by any of the given portlet preferences,
 * matching on the image title with spaces URL-encoded as %20.
 */
class PortletInspector extends Actor {
  override def receive: Receive = {
    case FindImgInPortlet(img, portletPrefs) => {
      // Only spaces are encoded as %20; other characters match raw, and an empty list yields
      // false.
      val inUse: Boolean = portletPrefs.filter(p => p.prefs.contains(img.title.replace(" ", "%20"))).size > 0
      sender ! ImgInPortletUse(img, inUse)
    }
  }
}

case class FindImgInPortlet(img: Image, portletPrefs: List[PortletPrefs])
