/*
 * Finds a host's orphan images: it loads the host's content from the database and sends each image
 * through a chain of inspector actors (web content, template, structure, site preference, layout,
 * portlet). The chain stops at the first inspector that reports the image in use. Images that no
 * inspector claims are recorded by folder path. A counter tracks images whose chain is still
 * running, and when it reaches zero the orphan list goes to the actor that sent FindOrphanImgs. A
 * second flow loads layout info, asks a LayoutInspector for redundant layouts and answers with
 * RedundantLayoutsDetected.
 */
package ua.talvelor

import java.sql.Connection

import akka.actor.Actor
import akka.actor.Props
import ua.pelroro.db.Select
import ua.pelroro.inspectors.CheckRedundantLayouts
import ua.pelroro.inspectors.FindImgInLayout
import ua.pelroro.inspectors.LayoutInspector
import ua.pelroro.inspectors.RedundantLayouts

class HostProcessor extends Actor {

	/**
	 * Set by each request message and read again when inspector replies arrive.
	 */
	var host: Host = null

	var webContents: List[WebContentData] = Nil
	var images: List[Image] = Nil
	var templates: List[Template] = Nil
	var structures: List[Structure] = Nil
	var dlFolders: List[DlFolder] = Nil
	var expandoValues: List[ExpandoValue] = Nil
	var layouts: List[Layout] = Nil
	var portletPrefs: List[PortletPrefs] = Nil

	/**
	 * Holds paths of images that every inspector reported as unused; entries are added only in the
	 * ImgInPortletUse handler.
	 */
	var orphans: collection.mutable.ListBuffer[String] = new collection.mutable.ListBuffer()
	/**
	 * Counts images whose chain has not ended. For example, with 3 images where one is found in
	 * web content and two pass the portlet stage unused, the count goes 3, 2, 1, 0, and the reply
	 * then carries two paths.
	 */
	var stopProcessingNum = 0
	var receivedMsgs = 0

	// request sender
	var requestor: akka.actor.ActorRef = null

	override def receive: Receive = {
		case FindOrphanImgs(h, dbConn, expVals) => {

			this.host = h
			expandoValues = expVals
			// Saved here because later messages come from child inspectors, so sender at that
			// point is no longer the requester.
			requestor = sender

			println("Taking images form DB for host: " + host.name)
			images = Select.images(dbConn, host)
			println("Received images form DB for host: " + host.name)
			println("Taking web contents form DB for host: " + host.name)
			webContents = Select.webContent(dbConn, host)
			println("Received web contents form DB for host: " + host.name)

			println("Taking templates form DB for host: " + host.name)
			templates = Select.templates(dbConn, host)
			println("Received templates form DB for host: " + host.name)

			println("Taking structures form DB for host: " + host.name)
			structures = Select.structures(dbConn, host)
			println("Received structures form DB for host: " + host.name)

			println("Taking dlFolders form DB for host: " + host.name)
			dlFolders = Select.dlFolders(dbConn, host)
			println("Received dlFolders form DB for host: " + host.name)

			println("Taking layouts form DB for host: " + host.name)
			layouts = Select.layouts(dbConn, host)
			println("Received layouts form DB for host: " + host.name)

			println("Taking portletPreferences form DB for host: " + host.name)
			portletPrefs = Select.portletPreferences(dbConn, host)
			println("Received portletPreferences form DB for host: " + host.name)

			println
			println("Processing images for " + host.name)

			// Set before any inspector is started, so the count covers every image before replies
			// begin.
			stopProcessingNum = images.size
			images.foreach(img => {
				val actor = context.actorOf(Props[WebContentInspector])
				actor ! FindImgInWebContent(img, webContents)
			})
			// With no images no inspector answers, so the empty result goes out at once.
			if (isAllImgsProcessed) {
				requestor ! OrphanImgs(host, orphans.toList)
			}
		}

		// Each stage works the same way: in use ends that image's chain and lowers the count,
		// while unused forwards the image to the next inspector without lowering it.
		case ImgInWebContentUse(img, inUse) => {
			if (inUse) stopProcessingNum -= 1
			else {
				val actor = context.actorOf(Props[TemplateInspector])
				actor ! FindImgInTemplate(img, templates)
			}
			if (isAllImgsProcessed) {
				requestor ! OrphanImgs(host, orphans.toList)
			}
		}

		case ImgInTemplateUse(img, inUse) => {
			if (inUse) stopProcessingNum -= 1
			else {
				val actor = context.actorOf(Props[StructureInspector])
				actor ! FindImgInStructure(img, structures)
			}
			if (isAllImgsProcessed) {
				requestor ! OrphanImgs(host, orphans.toList)
			}
		}

		case ImgInStructureUse(img, inUse) => {
			if (inUse) stopProcessingNum -= 1
			else {
				val actor = context.actorOf(Props[SitePreferenceInspector])
				actor ! FindImgInSitePreference(img, expandoValues)
			}
			if (isAllImgsProcessed) {
				requestor ! OrphanImgs(host, orphans.toList)
			}
		}

		case ImgInSitePreferenceUse(img, inUse) => {
			if (inUse) stopProcessingNum -= 1
			else {
				val actor = context.actorOf(Props[LayoutInspector])
				actor ! FindImgInLayout(img, layouts)
			}
			if (isAllImgsProcessed) {
				requestor ! OrphanImgs(host, orphans.toList)
			}
		}

		case ImgInLayoutUse(img, inUse) => {
			if (inUse) stopProcessingNum -= 1
			else {
				val actor = context.actorOf(Props[PortletInspector])
				actor ! FindImgInPortlet(img, portletPrefs)
			}
			if (isAllImgsProcessed) {
				requestor ! OrphanImgs(host, orphans.toList)
			}
		}

		// This is the last stage, so both branches lower the count; only an unused image adds its
		// path to orphans.
		case ImgInPortletUse(img, inUse) => {
			if (inUse) stopProcessingNum -= 1
			else {
				stopProcessingNum -= 1
				orphans += imgPath(img)
			}
			if (isAllImgsProcessed) {
				requestor ! OrphanImgs(host, orphans.toList)
			}
		}

		case FindHostRdntLayouts(h, dbConn) => {
			host = h
			requestor = sender

			println("Taking layouts form DB for host: " + host.name)
			layouts = Select.layoutInfo(dbConn, host)
			println("Received layouts form DB for host: " + host.name)

			val actor = context.actorOf(Props[LayoutInspector])
			actor ! CheckRedundantLayouts(host, layouts)

		}

		// The pattern binds host again, hiding the field; the reply to the requester carries no
		// layout list.
		case RedundantLayouts(host, redundantLayouts) => {
			println(host.name + " has " + redundantLayouts.size + " redundant layouts")

			requestor ! RedundantLayoutsDetected()
		}
	}

	/**
	 * Returns folder names from this folder up to the one whose parent id is 0. Each parent is
	 * found in dlFolders, and head throws if the parent is not there.
	 */
	private def folderPath(folder: DlFolder): List[String] = {

		val parentId = folder.getParentFolderId
		if (0 == parentId)
			return List(folder.name)

		List(folder.name) ++ folderPath(dlFolders.filter(f => f.getFolderId == parentId).head)
	}

	/**
	 * For an image titled p.png in folder b, whose parent is a, folderPath gives List(b, a),
	 * reversed to a/b, giving a/b/p.png. Folder id 0 or an unknown folder gives the bare title.
	 */
	private def imgPath(img: Image): String = {
		val folderId = img.getFolderId
		if (0 == folderId)
			return img.title

		val filteredFolders = dlFolders.filter(p => p.getFolderId == folderId)
		if (filteredFolders.size > 0) {
			val path = folderPath(filteredFolders.head)

			return path.reverse.mkString("/") + "/" + img.title
		}

		return img.title
	}

	private def isAllImgsProcessed: Boolean = {
		stopProcessingNum == 0
	}
}

/**
 * dbConn is an Option and is passed straight to Select.
 */
case class FindOrphanImgs(h: Host, dbConn: Option[Connection], expandoValues: List[ExpandoValue])

case class FindHostRdntLayouts(h: Host, dbConn: Option[Connection])

/**
 * Reply types from the inspectors; inUse true means the image was found at that stage.
 */
case class ImgInWebContentUse(img: Image, inUse: Boolean)

case class ImgInTemplateUse(img: Image, inUse: Boolean)

case class ImgInStructureUse(img: Image, inUse: Boolean)

case class ImgInSitePreferenceUse(img: Image, inUse: Boolean)

case class ImgInLayoutUse(img: Image, inUse: Boolean)

case class ImgInPortletUse(img: Image, inUse: Boolean)
