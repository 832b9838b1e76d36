/*
 * Builds a MySQL ConnectionConfig for an environment name: dbConnectionConfig reads a properties
 * file chosen by dbConfigFile through loadProperties, then fills in the URL, user and password.
 */
package ua.pelroro.db

import scala.util.control.Exception._
import java.io._
import java.util.Properties
import ua.talvelor.ConnectionConfig

object Config {

  def dbConnectionConfig(env: String): Option[ConnectionConfig] = {

    loadProperties(env) match {
      case None => None
      case Some(ps) =>
        // Any exception becomes None, for instance a missing db.url or db.name, which makes the
        // replace call throw.
        catching(classOf[Exception]) opt {
          new ConnectionConfig(
            "com.mysql.jdbc.Driver", ps.getProperty("db.url").replace("${db.name}", ps.getProperty("db.name")),
            ps.getProperty("db.user"), ps.getProperty("db.password")
          )
        }
    }

  }

  private def loadProperties(env: String): Option[Properties] = {
    val properties = new Properties()
    try {
      val in: FileInputStream = new FileInputStream(dbConfigFile(env))
      try properties.load(in) finally in.close()
    }
    catch {
      case e @ (_: IOException | _: IllegalArgumentException) =>
        println(e.getMessage)
        None
    }
    Some(properties)
  }

  /**
   * Only "local" selects the relative file; every other name, unknown ones included, gets the
   * fixed absolute path.
   */
  private def dbConfigFile(env: String): String = env match {
    case "local" => "../dev.db.properties"
    case _ => "/opt/local/apps/sample-web-platform/conf/current/build.properties"
  }

}
