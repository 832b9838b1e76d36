/*
 * An actor answers each lookup by reporting whether any web content's text contains the image
 * title.
 */
package ua.talvelor

import akka.actor.Actor

class WebContentInspector extends Actor {
  override def receive = {
    case FindImgInWebContent(img, wcs) =>
      // Substring match; an empty content list yields false.
      val inUse = (wcs.filter(wc => wc.content.contains(img.title))).size>0
      sender ! ImgInWebContentUse(img, inUse)
  }
}
// messages
case class FindImgInWebContent(img:Image, wcs:List[WebContentData])
