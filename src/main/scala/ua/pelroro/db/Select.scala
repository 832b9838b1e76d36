/*
 * Reads one host's records from a portal database over JDBC. Each public method takes an optional
 * connection and returns an empty list, or 0, when it is absent; otherwise it hands off to a
 * private overload of the same name. That overload runs one SQL string kept as a field at the
 * bottom of the object, binds the host's groupId, maps each row to a case class and returns the
 * rows as an immutable List. Query exceptions reach the caller, except in bonusConf, which catches
 * them.
 */
package ua.pelroro.db

import ua.talvelor._
import java.sql.Connection
import scala.collection.mutable.ListBuffer

object Select {
  /**
   * Every wrapper below has this shape: None never touches the database, and Some calls the
   * private overload, which overload resolution picks because its parameter is a plain Connection.
   */
  def hosts(conn: Option[Connection]): List[Host] = conn match {
    case None => List()
    case Some(cn) => hosts(cn)
  }

  def layoutInfo(conn: Option[Connection], h: Host): List[Layout] = conn match {
    case None => List()
    case Some(cn) => layoutInfo(cn, h)
  }

  /**
   * Differs from layoutInfo only in its query: this one keeps just the layouts whose css mentions
   * /library or /documents, while layoutInfo returns all of the group's layouts.
   */
  def layouts(conn: Option[Connection], h: Host): List[Layout] = conn match {
    case None => List()
    case Some(cn) => layouts(cn, h)
  }

  def portletPreferences(conn: Option[Connection], h: Host): List[PortletPrefs] = conn match {
    case None => List()
    case Some(cn) => portletPreferences(cn, h)
  }

  def webContent(conn: Option[Connection], h: Host): List[WebContentData] = conn match {
    case None => List()
    case Some(cn) => webContent(cn, h)
  }

  def images(conn: Option[Connection], h: Host): List[Image] = conn match {
    case None => List()
    case Some(cn) => images(cn, h)
  }

  def templates(conn: Option[Connection], h: Host): List[Template] = conn match {
    case None => List()
    case Some(cn) => templates(cn, h)
  }

  def structures(conn: Option[Connection], h: Host): List[Structure] = conn match {
    case None => List()
    case Some(cn) => structures(cn, h)
  }

  def expandoValues(conn: Option[Connection], h: Host): List[ExpandoValue] = conn match {
    case None => List()
    case Some(cn) => expandoValues(cn, h)
  }

  def dlFolders(conn: Option[Connection], h:Host): List[DlFolder] = conn match {
    case None => List()
    case Some(cn) => dlFolders(cn, h)
  }

  def bonusConf(conn: Option[Connection], h: Host): List[BonusConfig] = conn match {
    case None => List()
    case Some(cn) => bonusConf(cn, h)
  }

  /**
   * Returns 0 without a connection, so callers cannot tell "no database" from "no references".
   */
  def countWcUsage(conn: Option[Connection], h: Host, wc: WebContentData): Int = conn match {
    case None => 0
    case Some(cn) => countWcUsage(cn, h, wc)
  }

  /**
   * Takes no host and needs no parameter, so it uses a plain Statement; it returns every virtual
   * hostname in all groups, paired with the groupId of its layout set.
   */
  private def hosts(conn: Connection): List[Host] = {
    var hosts = new ListBuffer[Host]()
    val statement = conn.createStatement()
    val resultSet = statement.executeQuery("select hostname, lsi.groupId from VirtualHost vh, LayoutSet lsi where lsi.layoutSetId = vh.layoutSetId")
    while (resultSet.next) {
      hosts += Host(resultSet.getString("hostname"), resultSet.getString("groupId"))
    }
    statement.close()
    hosts.toList
  }

  /**
   * Maps the same fifteen columns, in the same order, as the layouts overload below.
   */
  private def layoutInfo(conn: Connection, h: Host): List[Layout] = {
    var layouts = new ListBuffer[Layout]()
    val stmt = conn.prepareStatement(Select.select_all_layouts)
    stmt.setString(1, h.groupId)
    val resultSet = stmt.executeQuery()
    while (resultSet.next) {
      layouts += Layout(
        resultSet.getString("groupId"),
        resultSet.getString("createDate"),
        resultSet.getString("modifiedDate"),
        resultSet.getString("privateLayout"),
        resultSet.getString("layoutId"),
        resultSet.getString("parentLayoutId"),
        resultSet.getString("name"),
        resultSet.getString("title"),
        resultSet.getString("description"),
        resultSet.getString("type_"),
        resultSet.getString("typeSettings"),
        resultSet.getString("hidden_"),
        resultSet.getString("friendlyUrl"),
        resultSet.getString("priority"),
        resultSet.getString("css")
      )
    }
    stmt.close()
    layouts.toList
  }

  /**
   * Yields at most one entry per articleId, the newest version without a template or structure, as
   * described on select_web_contents.
   */
  private def webContent(conn: Connection, h: Host): List[WebContentData] = {
    var webContents = new ListBuffer[WebContentData]()
    val statement = conn.prepareStatement(Select.select_web_contents)
    statement.setString(1, h.groupId)
    val resultSet = statement.executeQuery()

    while (resultSet.next) {
      webContents += WebContentData(
        resultSet.getString("articleId"),
        resultSet.getString("version"),
        resultSet.getString("content"),
        resultSet.getString("expirationDate")
      )
    }
    statement.close()

    webContents.toList
  }

  /**
   * The query selects eight columns, but only folderId and title are kept; the rest are read by
   * the database and dropped.
   */
  private def images(conn: Connection, h: Host): List[Image] = {
    var images = new ListBuffer[Image]()

    val statement = conn.prepareStatement(Select.select_images)
    statement.setString(1, h.groupId)
    val resultSet = statement.executeQuery()

    while (resultSet.next) {
      images += Image(
        resultSet.getString("folderId"),
        resultSet.getString("title")
      )
    }
    statement.close()

    images.toList
  }

  /**
   * Templates and structures each return every row of the group, with the full xsl or xsd text
   * kept as a String.
   */
  private def templates(conn: Connection, h: Host): List[Template] = {
    var templs = new ListBuffer[Template]()

    val statement = conn.prepareStatement(Select.select_templates)
    statement.setString(1, h.groupId)
    val resultSet = statement.executeQuery()

    while (resultSet.next) {
      templs += Template(
        resultSet.getString("id_"),
        resultSet.getString("groupId"),
        resultSet.getString("createDate"),
        resultSet.getString("modifiedDate"),
        resultSet.getString("templateId"),
        resultSet.getString("structureId"),
        resultSet.getString("name"),
        resultSet.getString("xsl")
      )
    }
    statement.close()
    templs.toList
  }

  private def structures(conn: Connection, h: Host): List[Structure] = {
    var structs = new ListBuffer[Structure]()
    val statement = conn.prepareStatement(Select.select_structures)
    statement.setString(1, h.groupId)
    val resultSet = statement.executeQuery()

    while (resultSet.next) {
      structs += Structure(
        resultSet.getString("id_"),
        resultSet.getString("groupId"),
        resultSet.getString("createDate"),
        resultSet.getString("modifiedDate"),
        resultSet.getString("structureId"),
        resultSet.getString("parentStructureId"),
        resultSet.getString("name"),
        resultSet.getString("xsd")      
      )
    }
    statement.close()
    structs.toList
  }

  /**
   * plid here is the alias the query gives to ExpandoValue.classPK, the layout the value belongs
   * to.
   */
  private def expandoValues(conn: Connection, h: Host): List[ExpandoValue] = {
    var values = new ListBuffer[ExpandoValue]()
    val statement = conn.prepareStatement(Select.select_expando_values)
    statement.setString(1, h.groupId)
    val resultSet = statement.executeQuery()

    while (resultSet.next) {
      values += ExpandoValue(resultSet.getString("plid"), resultSet.getString("config"))
    }
    statement.close()
    values.toList
  }

  private def dlFolders(conn: Connection, h: Host): List[DlFolder] = {
    var result = new ListBuffer[DlFolder]()
    val statement = conn.prepareStatement(Select.select_dlFolders)
    statement.setString(1, h.groupId)
    val resultSet = statement.executeQuery()

    while (resultSet.next) {
      result += DlFolder(
        resultSet.getString("folderId"),
        resultSet.getString("groupId"),
        resultSet.getString("createDate"),
        resultSet.getString("modifiedDate"),
        resultSet.getString("parentFolderId"),
        resultSet.getString("name")
      )
    }
    statement.close()
    result.toList
  }

  private def layouts(conn: Connection, h: Host): List[Layout] = {
    var result = new ListBuffer[Layout]()
    val statement = conn.prepareStatement(Select.select_layouts_with_library)
    statement.setString(1, h.groupId)
    val resultSet = statement.executeQuery()

    while (resultSet.next) {
      result += Layout(
        resultSet.getString("groupId"),
        resultSet.getString("createDate"),
        resultSet.getString("modifiedDate"),
        resultSet.getString("privateLayout"),
        resultSet.getString("layoutId"),
        resultSet.getString("parentLayoutId"),
        resultSet.getString("name"),
        resultSet.getString("title"),
        resultSet.getString("description"),
        resultSet.getString("type_"),
        resultSet.getString("typeSettings"),
        resultSet.getString("hidden_"),
        resultSet.getString("friendlyUrl"),
        resultSet.getString("priority"),
        resultSet.getString("css")
      )
    }
    statement.close()
    result.toList
  }

  /**
   * Only preferences longer than one character come back, because of the filter in
   * select_portlet_prefs.
   */
  private def portletPreferences(conn: Connection, h: Host): List[PortletPrefs] = {
    var result = new ListBuffer[PortletPrefs]()
    val statement = conn.prepareStatement(Select.select_portlet_prefs)
    statement.setString(1, h.groupId)
    val resultSet = statement.executeQuery()

    while (resultSet.next) {
      result += PortletPrefs(resultSet.getString("portletId"), resultSet.getString("preferences"))
    }
    statement.close()
    result.toList
  }

  /**
   * Unlike the other readers, failures here are printed and swallowed. If the bonus_configuration
   * table is missing, the result is an empty list; if reading fails after two rows, those two rows
   * are returned.
   */
  private def bonusConf(conn: Connection, h: Host): List[BonusConfig] = {
    var result = new ListBuffer[BonusConfig]()
    try {
    val statement = conn.prepareStatement(Select.select_bonus_config)
    statement.setString(1, h.groupId)
    val resultSet  = statement.executeQuery()

    while (resultSet.next) {
      result += BonusConfig(
        resultSet.getString("bonusCode"),
        resultSet.getString("listViewWebContentId"),
        resultSet.getString("termAndConditionWebContentId"),
        resultSet.getString("detailedViewWebContentId"),
        resultSet.getString("buyInWebContentId")
      )
    }
    statement.close()
    } catch {
      case e : Exception => println("Couldn't take bonus config, because of : " + e.getMessage)
    }
    result.toList
  }

  /**
   * Counts how often an article id appears as a substring in stored configuration. Article 12345
   * gives the pattern %12345%, which also matches text containing 123456. The ExpandoValue half of
   * the query is not limited to the host's group, while the PortletPreferences half is.
   */
  private def countWcUsage(conn: Connection, h: Host, wc: WebContentData): Int = {
      var total = 0
      // bound as a parameter, so the LIKE pattern carries no SQL quotes
      val like_wc = "%" + wc.articleId + "%"
      val statement = conn.prepareStatement(Select.count_web_content_in_expando_and_portlet_prefs)
      // The parameter positions follow the question marks in the SQL: 1 and 3 are the LIKE pattern
      // and 2 is the groupId between them.
      statement.setString(1, like_wc)
      statement.setString(2, h.groupId)
      statement.setString(3, like_wc)
      val resultSet = statement.executeQuery()

      while (resultSet.next) {
        // Each union branch returns exactly one count row, so the loop adds two numbers;
        // ExpandoValue 2 plus PortletPreferences 5 gives 7.
        total += resultSet.getInt("total")
      }
      statement.close()
    total
  }

  /**
   * Uses union all, not union, because union would merge equal counts: 3 and 3 would become one
   * row and total 3 instead of 6.
   */
  val count_web_content_in_expando_and_portlet_prefs = "select count(*) as total from ExpandoValue where data_ like ? union all select count(*) as total from PortletPreferences pp, Layout l where l.plid = pp.plid and l.groupId = ? and pp.preferences like ?"

  /**
   * Only articles with an empty templateId and structureId are included, one row per articleId:
   * its highest version, with that version's content and expiration date.
   */
  val select_web_contents = "select articleId, version, content, expirationDate from JournalArticle ja where groupId = ?" +
        " and templateId = '' and structureId = '' and version = (select max(version) from JournalArticle" +
        " where groupId = ja.groupId and articleId = ja.articleId and templateId = '' and structureId = '')"

  /**
   * The mime type prefix keeps any image type, such as image/png or image/jpeg, and drops other
   * document files.
   */
  val select_images = "select fileEntryId, groupId, createDate, modifiedDate, folderId, title, version, size_ from DLFileEntry where " +
        "mimeType like 'image%' and groupId = ?"

  val select_templates = "select id_, groupId, createDate, modifiedDate, templateId, structureId, name, xsl from JournalTemplate " +
        "where groupId = ?"

  val select_structures = "select id_, groupId, createDate, modifiedDate, structureId, parentStructureId, name, xsd from JournalStructure " +
    "where groupId = ?"

  val select_dlFolders = "select folderId, groupId, createDate, modifiedDate, parentFolderId, name from DLFolder where groupId = ?"

  /**
   * Takes no parameter and spans all groups: it returns each distinct data_ text that mentions a
   * /library or /documents path.
   */
  val select_count_expando_values = "select distinct(data_) from ExpandoValue where data_ like '%/library%' or data_ like '%/documents%'"

  /**
   * HAVING without GROUP BY acts as a row filter in MySQL here, keeping only values whose data_ is
   * longer than one character, so empty and single-character entries are skipped.
   */
  val select_expando_values = "select ev.classPK as plid, ev.data_ as config from ExpandoValue ev, Layout l where l.plid = ev.classPK" +
        " and l.groupId = ? having length(ev.data_) > 1"

  /**
   * The css match uses substring patterns, so any path containing /library or /documents
   * qualifies, wherever it occurs in the css text.
   */
  val select_layouts_with_library = "select groupId, createDate, modifiedDate, privateLayout, layoutId, parentLayoutId," +
        " name, title, description, type_, typeSettings, hidden_, friendlyUrl, priority, css from Layout " +
        "where (css like '%/library%' or css like '%/documents%') and groupId = ?"

  val select_all_layouts = "select groupId, createDate, modifiedDate, privateLayout, layoutId, parentLayoutId," +
        " name, title, description, type_, typeSettings, hidden_, friendlyUrl, priority, css from Layout where groupId = ?"

  /**
   * As with select_expando_values, HAVING drops preferences of length zero or one.
   */
  val select_portlet_prefs = "select pp.portletId, pp.preferences from PortletPreferences pp, Layout l " +
    "where l.plid = pp.plid and l.groupId = ? having length(pp.preferences) > 1 "

  /**
   * Reads a table outside the portal's own schema; bonusConf tolerates its absence by catching the
   * failure.
   */
  val select_bonus_config = "select bonusCode, listViewWebContentId, termAndConditionWebContentId, " +
    "detailedViewWebContentId, buyInWebContentId from bonus_configuration where groupId = ?"

}
