/*
 * Immutable records whose fields all arrive as strings, with a few accessors that convert them
 * into longs, dates or a localized name. Null numeric ids become 0, and null dates stay null.
 */
package ua.talvelor
import java.text.SimpleDateFormat

case class Host(name:String, groupId:String)

case class WrapLayout(fUrl:String, path:String);

case class Layout(groupId:String, createDate:String, modifiedDate:String, privateLayout:String, layoutId:String, parentLayoutId:String, name:String, title:String, description:String, _type:String, typeSettings:String, hidden:String, friendlyUrl:String, priority:String, css:String){
	/**
	 * True only for the exact text "1", so null, "0" or "true" all count as visible.
	 */
	def isHidden = "1".equals(hidden);
	/**
	 * A null id becomes 0, but non-numeric text throws NumberFormatException from toLong.
	 */
	def getParentLayoutId() = if(parentLayoutId == null) 0 else parentLayoutId.toLong;
	def getLayoutId() = if(layoutId == null) 0 else layoutId.toLong;
	def getCreateDate() = strToDate(createDate)
	def getModifiedDate() = strToDate(modifiedDate)
	/**
	 * The name holds XML whose root names its default-locale. The result joins the text of every
	 * Name child with a matching language-id, so default-locale="en_US" with <Name
	 * language-id="en_US">Home</Name> gives "Home". If nothing matches, the result is "".
	 */
	def getDefaultName() = {
	    // parser without DOCTYPE support, so external entities are never resolved
	    val factory = javax.xml.parsers.SAXParserFactory.newInstance();
	    // Input that carries a DOCTYPE makes loadString throw instead of being parsed.
	    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    val xml = scala.xml.XML.withSAXParser(factory.newSAXParser()).loadString(name);
	    val defaultLocale = xml \@ "default-locale";
		(xml \ "Name" filter(n => (n \@ "language-id") == defaultLocale)).text
	}
	
	/**
	 * Expects the "yyyy-MM-dd HH:mm:ss" layout. Text that does not fit throws ParseException.
	 */
	private def strToDate(d:String) = if(d == null) null else new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(d)
}

case class ConnectionConfig(driver:String, dbUrl:String, dbUser:String, dbPass:String);

case class WebContentData(articleId:String, version:String, content:String, expirationDate:String)

case class Image(folderId:String, title:String){
	def getFolderId() = if(folderId == null) 0 else folderId.toLong;
}

case class Template(id:String, groupId:String, createDate:String, modifiedDate:String, templateId:String, structureId:String, name:String, config:String)
case class Structure(id:String, groupId:String, createDate:String, modifiedDate:String, structureId:String, parentStructureId:String, name:String, config:String)
case class ExpandoValue(plid:String,config:String)
case class PortletPrefs(id:String, prefs:String)
case class DlFolder(folderId:String, groupId:String, createDate:String, modifiedDate:String, parentFolderId:String, name:String){
	def getFolderId() = if (folderId==null) 0 else folderId.toLong
	def getParentFolderId() = if(parentFolderId==null) 0 else parentFolderId.toLong
}

case class BonusConfig(code:String, listViewWc:String, tAcWc:String, detailedViewWc:String, buyInWc:String)
