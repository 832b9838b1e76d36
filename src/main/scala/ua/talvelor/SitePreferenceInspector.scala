package ua.talvelor

import akka.actor.Actor

// Checks whether an image title appears in any of the given site preference configs
class SitePreferenceInspector extends Actor {
  override def receive: Receive = {
    case FindImgInSitePreference(img, preferences) => {
      // The title is matched unencoded, unlike the portlet check; an empty preferences list yields
      // false.
      val inUse: Boolean = preferences.filter(p => p.config.contains(img.title)).size > 0
      sender ! ImgInSitePreferenceUse(img, inUse)
    }
  }
}

case class FindImgInSitePreference(img: Image, preferences: List[ExpandoValue])
