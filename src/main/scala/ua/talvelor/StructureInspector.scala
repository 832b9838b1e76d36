/*
 * Answers an image-usage query by replying to the sender whether any structure's config contains
 * the image's title.
 */
package ua.talvelor

import akka.actor.Actor

class StructureInspector extends Actor {

  override def receive = {
    case FindImgInStructure(img, structures) =>
      // An empty structures list gives false, so the image is reported as not in use.
      val inUse = structures.filter(_.config.contains(img.title)).size > 0
      sender ! ImgInStructureUse(img, inUse)		
  }

}

case class FindImgInStructure(img: Image, structures: List[Structure])
