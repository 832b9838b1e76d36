/*
 * Loads database settings from a properties file chosen by environment name, builds a
 * ConnectionConfig, starts an actor system and sends one DetectRedundantLayouts message to a
 * Pelroro actor, optionally limited to the host given as the first argument.
 */
package ua.talvelor

import akka.actor.{ActorSystem, Props}
import java.util.Properties
import java.io.FileInputStream

object Main {
  def main2(args: Array[String]) {

    val hostName: Option[String] = requestedHost(args)

    // "portal-admin" is not "local", so the absolute build.properties path is always read.
    val properties = dbConnectionProperties("portal-admin")

    val connConfig: ConnectionConfig = ConnectionConfig(
      //TODO: do not use plain string
      driver = "com.mysql.jdbc.Driver",
      //TODO: isn't very pretty, rewrite
      dbUrl = properties.getProperty("db.url").replace("${db.name}", properties.getProperty("db.name")),
      dbUser = properties.getProperty("db.user"),
      dbPass = properties.getProperty("db.password")
    )

    println ("Connecting to " + properties.getProperty("db.name"))
    println

    val system = ActorSystem("detective-system")

    val pelroro = system.actorOf(Props[Pelroro], name = "pelroro")

    pelroro ! DetectRedundantLayouts(connConfig, hostName)

  }

  private def requestedHost(args: Array[String]): Option[String] = {
    if (args.size > 0)
      Option(args(0))
    else
      None
  }

  private def getConfigFilePath(env: String) = {
    if ("local" == env)
      "../dev.db.properties"
    else
      "/opt/local/apps/sample-web-platform/conf/current/build.properties"

  }

  private def dbConnectionProperties(env: String): Properties = {
    val properties: Properties = new Properties()
    val in: FileInputStream = new FileInputStream(getConfigFilePath(env))
    // The finally block closes the stream even when load throws.
    try properties.load(in) finally in.close()
    properties
  }

}
