/*
 * Answers an image-usage query by replying to the sender whether any template's config contains
 * the image's title.
 */
package ua.talvelor

import akka.actor.Actor

class TemplateInspector extends Actor {

  override def receive = {
    case FindImgInTemplate(img, templates) =>
      // An empty templates list gives false; the reply carries the same image back, so the sender
      // can tell which query was answered.
      val inUse = templates.filter(_.config.contains(img.title)).size > 0
      sender ! ImgInTemplateUse(img, inUse)		
  }

}

case class FindImgInTemplate(img: Image, templates: List[Template])
